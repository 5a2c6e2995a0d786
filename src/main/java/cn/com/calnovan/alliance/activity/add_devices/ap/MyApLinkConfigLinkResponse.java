package cn.com.calnovan.alliance.activity.add_devices.ap;

import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks HTTP to the thermostat's own access point while the phone is joined to it: reads its
 * status page and posts the home WiFi settings to its command page. Blocking; called from the
 * AP link task's background thread.
 */
public class MyApLinkConfigLinkResponse {
    private static final int TIMEOUT_MS = 8000;

    /** Reads the device's status page; returns its text, or null when the device can't be reached. */
    public static String getApConfig(String statusUrl, String baseUrl) {
        try {
            HttpURLConnection connection = open(statusUrl);
            String status = read(connection);
            LogUtil.i("ApLink", "status from " + baseUrl + ": " + status);
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? status : null;
        } catch (Exception e) {
            LogUtil.e("ApLink", "status not read", e);
            return null;
        }
    }

    /** Posts the WiFi form to the device; true once it accepted it and still answers its status page. */
    public static boolean sendWifiToDevice(String cmdUrl, String statusUrl, StringBuffer formBody) {
        try {
            HttpURLConnection connection = open(cmdUrl);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(formBody.toString().getBytes("UTF-8"));
            out.close();
            String answer = read(connection);
            LogUtil.i("ApLink", "command answer: " + answer);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            return getApConfig(statusUrl, cmdUrl) != null;
        } catch (Exception e) {
            LogUtil.e("ApLink", "WiFi settings not sent", e);
            return false;
        }
    }

    /** Opens the URL, on this machine's server instead when the address setting is given. */
    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ConstantsAPI.localUrl(url)).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) return "";
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int n;
            while ((n = in.read(buffer)) > 0) body.write(buffer, 0, n);
            return body.toString("UTF-8");
        } catch (Exception e) {
            connection.disconnect();
            throw e;
        } finally {
            in.close();
        }
    }
}
