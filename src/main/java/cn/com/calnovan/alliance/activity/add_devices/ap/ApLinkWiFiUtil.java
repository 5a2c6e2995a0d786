package cn.com.calnovan.alliance.activity.add_devices.ap;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import cn.com.calnovan.alliance.utils.LogUtil;

import java.util.List;

/**
 * The phone's saved WiFi networks: once a device is provisioned, its access point is dropped
 * from the list so the phone goes back to the home network.
 */
public class ApLinkWiFiUtil {
    private static ApLinkWiFiUtil instance;
    private final WifiManager wifiManager;

    private ApLinkWiFiUtil(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static ApLinkWiFiUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ApLinkWiFiUtil(context);
        }
        return instance;
    }

    /** Removes every saved network whose SSID starts with the prefix; returns how many. */
    public int removeWiFi(String ssidPrefix) {
        int removed = 0;
        if (wifiManager == null || ssidPrefix == null) return removed;
        try {
            List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
            if (networks == null) return removed;
            for (WifiConfiguration network : networks) {
                String ssid = network.SSID == null ? "" : network.SSID.replace("\"", "");
                if (ssid.startsWith(ssidPrefix) && wifiManager.removeNetwork(network.networkId)) {
                    removed++;
                }
            }
            wifiManager.saveConfiguration();
        } catch (SecurityException e) {
            LogUtil.e("ApLinkWiFiUtil", "saved networks not readable", e);
        }
        return removed;
    }
}
