// Stand-in for HiFlying's SmartLink v7 MulticastSmartLinker (com.hiflying.smartlink, which no
// registry serves). The real one multicasts the Wi-Fi credentials for a thermostat to sniff; that
// radio path can't be had here, so this one talks plain UDP to the stand-in thermostat/cloud:
//
//   Where:    HOST:HTTP_PORT taken from the system property `alliance.server`
//             (HOST:HTTP_PORT:PUSH_PORT, e.g. 127.0.0.1:18080:18800), UDP.
//             Property unset: nothing is sent and the run just times out.
//   Request:  one datagram, UTF-8 text  `smartlink|<ssid>|<password>`  (the values as given,
//             '|' not escaped), sent from an ephemeral local port and re-sent every second
//             until a reply comes, stop() is called, or the run times out.
//   Reply:    a datagram back to that source port whose UTF-8 text holds the device's MAC as
//             12 hex digits (the first such run counts; "AA:BB:CC:DD:EE:FF" also accepted and
//             stripped to 12 digits), e.g. `smartlink-ok|ACCF23A1B2C3`.
//             Then onLinked(SmartLinkedModule(mac, reply's source address)) and onCompleted().
//   Timeout:  system property `smartlink.timeout.ms` (default 60000 ms) → onTimeOut().
//
// Callbacks come on the linker's worker thread; none come after stop(). setMixType is recorded
// only (the broadcast/multicast mix has no meaning here). start() while running restarts.
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.util.Log;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MulticastSmartLinker implements ISmartLinker {

    private static final String TAG = "MulticastSmartLinker";
    public static final String SERVER_PROPERTY = "alliance.server";
    public static final String TIMEOUT_PROPERTY = "smartlink.timeout.ms";
    static final long DEFAULT_TIMEOUT_MS = 60000;
    static final long RESEND_MS = 1000;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern MAC12 = Pattern.compile("(?<![0-9A-Fa-f])[0-9A-Fa-f]{12}(?![0-9A-Fa-f])");
    private static final Pattern MAC_SEP = Pattern.compile("[0-9A-Fa-f]{2}([:-][0-9A-Fa-f]{2}){5}");

    private static MulticastSmartLinker instance;

    private volatile OnSmartLinkListener listener;
    private volatile int mixType;
    private Run current;

    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    protected MulticastSmartLinker() {
    }

    public void setMixType(int mixType) {
        this.mixType = mixType;
    }

    public int getMixType() {
        return mixType;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start(Context context, String password, String ssid) throws Exception {
        stop();
        current = new Run(ssid == null ? "" : ssid, password == null ? "" : password, timeoutMs());
        current.start();
    }

    @Override
    public synchronized void stop() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    @Override
    public synchronized boolean isSmartLinking() {
        return current != null && current.running;
    }

    static long timeoutMs() {
        String s = System.getProperty(TIMEOUT_PROPERTY);
        if (s != null) {
            try {
                long v = Long.parseLong(s.trim());
                if (v > 0) {
                    return v;
                }
            } catch (NumberFormatException ignored) {
                // default below
            }
        }
        return DEFAULT_TIMEOUT_MS;
    }

    /** {host, port} from `alliance.server`, or null when it is unset. */
    static String[] target() {
        String spec = System.getProperty(SERVER_PROPERTY);
        if (spec == null || spec.trim().isEmpty()) {
            return null;
        }
        String[] parts = spec.trim().split(":");
        return parts.length < 2 ? null : new String[]{parts[0], parts[1]};
    }

    /** The MAC (12 hex digits) in a reply, or null. */
    static String findMac(String text) {
        Matcher m = MAC12.matcher(text);
        if (m.find()) {
            return m.group();
        }
        m = MAC_SEP.matcher(text);
        if (m.find()) {
            return m.group().replace(":", "").replace("-", "");
        }
        return null;
    }

    private final class Run extends Thread {
        private final String ssid;
        private final String password;
        private final long timeoutMs;
        volatile boolean running = true;
        private volatile boolean cancelled;
        private volatile DatagramSocket socket;

        Run(String ssid, String password, long timeoutMs) {
            super("SmartLinker");
            setDaemon(true);
            this.ssid = ssid;
            this.password = password;
            this.timeoutMs = timeoutMs;
        }

        void cancel() {
            cancelled = true;
            DatagramSocket s = socket;
            if (s != null) {
                s.close();
            }
            interrupt();
        }

        @Override
        public void run() {
            long deadline = System.currentTimeMillis() + timeoutMs;
            try {
                InetSocketAddress to = null;
                String[] hp = target();
                if (hp != null) {
                    try {
                        to = new InetSocketAddress(InetAddress.getByName(hp[0]), Integer.parseInt(hp[1]));
                    } catch (IOException e) {
                        Log.w(TAG, "cannot resolve " + hp[0], e);
                    } catch (NumberFormatException e) {
                        Log.w(TAG, "bad port in " + SERVER_PROPERTY + ": " + hp[1]);
                    }
                }
                if (to == null) {
                    while (!cancelled && System.currentTimeMillis() < deadline) {
                        try {
                            Thread.sleep(Math.min(250, Math.max(1, deadline - System.currentTimeMillis())));
                        } catch (InterruptedException e) {
                            if (cancelled) {
                                return;
                            }
                        }
                    }
                } else if (link(to, deadline)) {
                    return;
                }
                if (!cancelled) {
                    OnSmartLinkListener l = listener;
                    if (l != null) {
                        l.onTimeOut();
                    }
                }
            } finally {
                running = false;
                DatagramSocket s = socket;
                if (s != null) {
                    s.close();
                }
            }
        }

        /** Sends until a reply with a MAC comes; true when linked (or cancelled). */
        private boolean link(InetSocketAddress to, long deadline) {
            byte[] payload = ("smartlink|" + ssid + "|" + password).getBytes(UTF8);
            try {
                socket = new DatagramSocket();
                socket.setSoTimeout(200);
            } catch (IOException e) {
                Log.w(TAG, "cannot open a UDP socket", e);
                return false;
            }
            byte[] buf = new byte[1024];
            long nextSend = 0;
            while (!cancelled && System.currentTimeMillis() < deadline) {
                try {
                    long now = System.currentTimeMillis();
                    if (now >= nextSend) {
                        socket.send(new DatagramPacket(payload, payload.length, to));
                        nextSend = now + RESEND_MS;
                    }
                    DatagramPacket reply = new DatagramPacket(buf, buf.length);
                    socket.receive(reply);
                    String text = new String(reply.getData(), reply.getOffset(), reply.getLength(), UTF8);
                    String mac = findMac(text);
                    if (mac == null) {
                        continue;
                    }
                    if (cancelled) {
                        return true;
                    }
                    OnSmartLinkListener l = listener;
                    if (l != null) {
                        l.onLinked(new SmartLinkedModule(mac, reply.getAddress().getHostAddress()));
                    }
                    l = listener;
                    if (!cancelled && l != null) {
                        l.onCompleted();
                    }
                    return true;
                } catch (SocketTimeoutException e) {
                    // no reply yet
                } catch (IOException e) {
                    if (cancelled) {
                        return true;
                    }
                    // e.g. ICMP port unreachable while the server is not up yet: keep trying
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ie) {
                        if (cancelled) {
                            return true;
                        }
                    }
                }
            }
            return cancelled;
        }
    }
}
