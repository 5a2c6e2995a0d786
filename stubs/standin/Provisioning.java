/*
 * Stand-in for the thermostat cloud and the thermostats, which can't be had here.
 * WiFi provisioning as a waiting thermostat sees it: the SmartLink replacement's UDP datagram
 * "smartlink|<ssid>|<password>" (answered with the thermostat's MAC), and the thermostat's own
 * access point pages status.html and do_cmd.html.
 */
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Map;

final class Provisioning {

    final Store store;
    final DatagramSocket udp;
    volatile Device lastAp;
    volatile long lastApTime;

    Provisioning(Store store, int port) throws IOException {
        this.store = store;
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(port));
        Thread t = new Thread(new Runnable() {
            public void run() {
                loop();
            }
        }, "standin-smartlink");
        t.setDaemon(true);
        t.start();
    }

    private void loop() {
        byte[] buf = new byte[2048];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String text = new String(p.getData(), p.getOffset(), p.getLength(), "UTF-8");
                String mac = smartLink(text);
                if (mac != null) {
                    byte[] reply = mac.getBytes("UTF-8");
                    udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                if (udp.isClosed()) return;
            }
        }
    }

    /** The first thermostat waiting for SmartLink joins the WiFi; returns its MAC (null if none waits). */
    String smartLink(String text) {
        String[] parts = text.split("\\|", -1);
        if (parts.length < 2 || !"smartlink".equals(parts[0])) return null;
        synchronized (Store.LOCK) {
            for (Device d : store.devices.values()) {
                if (d.owner == null && d.wait == Device.Wait.SMARTLINK && !d.connected) {
                    join(d, parts[1]);
                    System.out.println("[standin] SmartLink: " + d.id + " joined \"" + parts[1] + "\", MAC " + d.mac);
                    return d.mac;
                }
            }
        }
        System.out.println("[standin] SmartLink: no thermostat is waiting");
        return null;
    }

    private static void join(Device d, String ssid) {
        d.connected = true;
        d.online = true;
        d.staSsid = ssid;
    }

    /** The SSID of a thermostat's own access point. */
    static String apSsid(Device d) {
        return "therm_" + d.mac;
    }

    /** The thermostat whose access point is up: the one just provisioned (while it restarts) or the first waiting. */
    private Device apDevice() {
        if (lastAp != null && Store.now() - lastApTime < 5000) return lastAp;
        for (Device d : store.devices.values()) {
            if (d.owner == null && d.wait == Device.Wait.AP && !d.connected) return d;
        }
        return null;
    }

    /** status.html: a small page of key=value lines. */
    CloudServer.Reply status() {
        synchronized (Store.LOCK) {
            Device d = apDevice();
            if (d == null) return CloudServer.Reply.text(404, "text/html", "<html><body>no access point</body></html>");
            String page = "<html><head><title>Thermostat</title></head><body><pre>\n"
                    + "ap_ssid=" + apSsid(d) + "\n"
                    + "mac=" + d.mac + "\n"
                    + "device_type=" + d.type + "\n"
                    + "fw_version=" + d.version + "\n"
                    + "wifi_mode=" + (d.connected ? "STA" : "AP") + "\n"
                    + "sta_ssid=" + (d.staSsid == null ? "" : d.staSsid) + "\n"
                    + "sta_status=" + (d.connected ? "connected" : "disconnected") + "\n"
                    + "</pre></body></html>\n";
            return CloudServer.Reply.text(200, "text/html", page);
        }
    }

    /** do_cmd.html: takes sta_setting_ssid / sta_setting_wpakey and joins that WiFi. */
    CloudServer.Reply command(Map<String, String> p) {
        synchronized (Store.LOCK) {
            Device d = apDevice();
            String ssid = p.get("sta_setting_ssid");
            if (d == null) return CloudServer.Reply.text(404, "text/html", "<html><body>no access point</body></html>");
            if (ssid == null || ssid.length() == 0) {
                return CloudServer.Reply.text(400, "text/html", "<html><body>sta_setting_ssid missing</body></html>");
            }
            join(d, ssid);
            lastAp = d;
            lastApTime = Store.now();
            System.out.println("[standin] AP: " + d.id + " joined \"" + ssid + "\", MAC " + d.mac);
            return CloudServer.Reply.text(200, "text/html",
                    "<html><body>OK, restarting in " + (p.containsKey("restart_time") ? p.get("restart_time") : "0")
                            + " ms</body></html>");
        }
    }

    void stop() {
        udp.close();
    }
}
