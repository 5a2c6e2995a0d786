/*
 * Stand-in for the thermostat cloud and the thermostats, which can't be had here.
 * One plain server: the HTTP API (form POSTs, routed on the last path segment, so any host or
 * prefix the app's URLs name works once the address setting points them here), the TCP push
 * channel, the SmartLink UDP port (same number as the HTTP port) and the thermostat's access
 * point pages. State lives in memory, seeded from stubs/standin/seed.txt.
 *
 * Start: mvn -q -B compile exec:java -Dexec.mainClass=standin.CloudServer [-Dexec.args="8080 8800"]
 * then run the app with -Dalliance.server=<the printed value>.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class CloudServer {

    /** An HTTP answer. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(String json) {
            return text(200, "application/json; charset=utf-8", json);
        }

        static Reply text(int code, String type, String text) {
            try {
                return new Reply(code, type, text.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        static Reply bytes(int code, String type, byte[] body) {
            return new Reply(code, type, body);
        }
    }

    /** One HTTP request as the stand-in received it (for tests). */
    public static final class Request {
        public final String endpoint;
        public final Map<String, String> params;

        Request(String endpoint, Map<String, String> params) {
            this.endpoint = endpoint;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return endpoint + " " + params;
        }
    }

    final Store store;
    final Api api;
    final PushHub hub;
    final Provisioning provisioning;
    private final HttpServer http;
    private final ExecutorService httpPool;
    private final ScheduledExecutorService timer;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    volatile long replyDelay = 300;
    private volatile byte[] apk;
    private volatile boolean verbose = Boolean.getBoolean("standin.verbose");

    private CloudServer(Store store, int httpPort, int pushPort) throws IOException {
        this.store = store;
        ThreadFactory daemons = new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }
        };
        timer = Executors.newSingleThreadScheduledExecutor(daemons);
        httpPool = Executors.newCachedThreadPool(daemons);
        http = HttpServer.create(new InetSocketAddress(httpPort), 50);
        try {
            provisioning = new Provisioning(store, http.getAddress().getPort());
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        api = new Api(this);
        try {
            hub = new PushHub(pushPort, new PushHub.Cloud() {
                public String verifyLogin(String userId, String token) {
                    synchronized (Store.LOCK) {
                        Store.Account a = null;
                        try {
                            a = CloudServer.this.store.accountById(String.valueOf(Integer.parseInt(userId)));
                        } catch (NumberFormatException ignored) {
                        }
                        return a != null && a.token.equals(token) ? a.id : null;
                    }
                }

                public List<String> answer(String userId, String request) {
                    return api.answer(userId, request);
                }
            }, timer);
        } catch (IOException e) {
            provisioning.stop();
            http.stop(0);
            throw e;
        }
        hub.verbose = verbose;
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.setExecutor(httpPool);
        http.start();
    }

    // ================================================================== start / stop

    /** Starts on the given ports (0 = any free port) with the seed file of -Dstandin.seed or stubs/standin/seed.txt. */
    public static CloudServer start(int httpPort, int pushPort) {
        return start(httpPort, pushPort, System.getProperty("standin.seed"));
    }

    /** Starts with a given seed file. */
    public static CloudServer start(int httpPort, int pushPort, String seedPath) {
        Store store = Store.load(seedPath);
        IOException last = null;
        // the UDP SmartLink port must have the HTTP port's number; with port 0 that can clash, so retry
        for (int attempt = 0; attempt < (httpPort == 0 ? 5 : 1); attempt++) {
            try {
                return new CloudServer(store, httpPort, pushPort);
            } catch (IOException e) {
                last = e;
            }
        }
        throw new IllegalStateException("stand-in server could not start: " + last, last);
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int pushPort() {
        return hub.port();
    }

    /** The value for -Dalliance.server: 127.0.0.1:HTTP_PORT:PUSH_PORT. */
    public String address() {
        return "127.0.0.1:" + httpPort() + ":" + pushPort();
    }

    String baseUrl() {
        return "http://127.0.0.1:" + httpPort();
    }

    public void stop() {
        hub.stop();
        provisioning.stop();
        http.stop(0);
        timer.shutdownNow();
        httpPool.shutdownNow();
    }

    public static void main(String[] args) {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int pushPort = args.length > 1 ? Integer.parseInt(args[1]) : 8800;
        CloudServer s = start(httpPort, pushPort);
        System.out.println("[standin] thermostat cloud stand-in: HTTP " + s.httpPort() + " (SmartLink UDP on the same number), push TCP " + s.pushPort());
        synchronized (Store.LOCK) {
            for (Store.Account a : s.store.accounts.values()) {
                System.out.println("[standin] account " + a.email + " / " + a.password + " (id " + a.id + ", "
                        + s.store.devicesOf(a).size() + " devices)");
            }
        }
        System.out.println("alliance.server=" + s.address());
        System.out.println("[standin] run the app with -Dalliance.server=" + s.address() + "; Ctrl-C stops");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }

    // ================================================================== HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String seg = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = Api.parseForm(ex.getRequestURI().getRawQuery());
            Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.toLowerCase().startsWith("multipart/")) {
                multipart(body, ctype, params, files);
            } else {
                params.putAll(Api.parseForm(new String(body, "UTF-8")));
            }
            Reply r;
            if (path.contains("/headpic/")) {
                r = api.headPicFile(seg);
            } else if (path.contains("/apk/")) {
                r = Reply.bytes(200, "application/vnd.android.package-archive", apk());
            } else if ("status.html".equals(seg)) {
                r = provisioning.status();
            } else if ("do_cmd.html".equals(seg)) {
                r = provisioning.command(params);
            } else {
                r = api.call(seg, params, files);
            }
            requests.add(new Request(seg, params));
            if (verbose) System.out.println("[standin] " + seg + " " + params + " -> " + r.code + " " + new String(r.body, "UTF-8"));
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
            OutputStream os = ex.getResponseBody();
            os.write(r.body);
            os.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] b = "{\"status\":false}".getBytes("UTF-8");
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
            ex.getResponseBody().close();
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) out.write(b, 0, n);
        return out.toByteArray();
    }

    /** multipart/form-data: text fields into params, file parts into files. */
    static void multipart(byte[] body, String ctype, Map<String, String> params, Map<String, byte[]> files)
            throws UnsupportedEncodingException {
        int bi = ctype.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ctype.substring(bi + 9).trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.indexOf('"', 1));
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, "UTF-8");
            int dataStart = headEnd + 4;
            int dataEnd = next - 2;                         // the CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) files.put(name, data);
                else params.put(name, new String(data, "UTF-8"));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        String k = key + "=\"";
        int i = -1, from = 0;
        while ((i = head.indexOf(k, from)) >= 0) {
            if (i == 0 || !Character.isLetter(head.charAt(i - 1))) break;
            from = i + 1;
        }
        if (i < 0) return null;
        int end = head.indexOf('"', i + k.length());
        return end < 0 ? null : head.substring(i + k.length(), end);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The offered APK: set by a test, else a small generated zip. */
    private byte[] apk() {
        byte[] a = apk;
        if (a != null) return a;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ZipOutputStream z = new ZipOutputStream(bo);
            z.putNextEntry(new ZipEntry("README.txt"));
            z.write(("Stand-in update package, version " + store.appVersion + "\n").getBytes("UTF-8"));
            z.closeEntry();
            byte[] filler = new byte[16 * 1024];
            for (int i = 0; i < filler.length; i++) filler[i] = (byte) (i * 31);
            z.putNextEntry(new ZipEntry("assets/filler.bin"));
            z.write(filler);
            z.closeEntry();
            z.close();
            return bo.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================== for tests: observe

    /** The reset code a real server would have e-mailed (latest one), or null. */
    public String lastResetCode(String email) {
        synchronized (Store.LOCK) {
            Store.Account a = store.account(email);
            return a == null || a.resetCodes.isEmpty() ? null : a.resetCodes.get(a.resetCodes.size() - 1).code;
        }
    }

    /** Makes the issued reset codes of an account expired (error 30 on use). */
    public void expireResetCodes(String email) {
        synchronized (Store.LOCK) {
            Store.Account a = store.account(email);
            if (a != null) for (Store.ResetCode c : a.resetCodes) c.issued = 0;
        }
    }

    public Device device(String id) {
        synchronized (Store.LOCK) {
            return store.devices.get(id);
        }
    }

    public List<Device> devices() {
        synchronized (Store.LOCK) {
            return new ArrayList<Device>(store.devices.values());
        }
    }

    /** The bound devices of an account, in the order the device list sends them. */
    public List<Device> devicesOf(String email) {
        synchronized (Store.LOCK) {
            Store.Account a = store.account(email);
            return a == null ? new ArrayList<Device>() : store.devicesOf(a);
        }
    }

    public Store.Account account(String email) {
        synchronized (Store.LOCK) {
            return store.account(email);
        }
    }

    /** Every HTTP request received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    /** The requests received for one endpoint (last path segment). */
    public List<Request> requests(String endpoint) {
        List<Request> l = new ArrayList<Request>();
        for (Request r : requests()) if (r.endpoint.equals(endpoint)) l.add(r);
        return l;
    }

    /** Whether a push client with this tcp_id (7-digit user id + 13-char phone id) is logged in. */
    public boolean pushOnline(String tcpId) {
        return hub.online(tcpId);
    }

    /** Number of logged-in push sessions of an account. */
    public int pushSessions(String email) {
        Store.Account a = account(email);
        return a == null ? 0 : hub.sessionsOf(a.id).size();
    }

    /** The SSID of a waiting thermostat's own access point ("therm_" + MAC). */
    public String apSsid(String deviceId) {
        Device d = device(deviceId);
        return d == null ? null : Provisioning.apSsid(d);
    }

    // ================================================================== for tests: drive

    /** Delay between a command's HTTP answer and the device's confirming frame (default 300 ms). */
    public void setReplyDelay(long ms) {
        replyDelay = ms;
    }

    /** The app version checkUpdate offers (0 or less: no update), and its release text. */
    public void setOfferedApp(int version, String describe) {
        synchronized (Store.LOCK) {
            store.appVersion = version;
            if (describe != null) store.appDescribe = describe;
        }
    }

    /** The bytes served as the offered APK (null: a small generated zip). */
    public void setApk(byte[] bytes) {
        apk = bytes;
    }

    /** A mute thermostat takes commands over HTTP but never applies or confirms them. */
    public void setMute(String deviceId, boolean mute) {
        synchronized (Store.LOCK) {
            device(deviceId).mute = mute;
        }
    }

    /** Closes the push sessions of an account (all accounts when email is null); the app reconnects. */
    public int closePushSessions(String email) {
        if (email == null) return hub.close(null);
        Store.Account a = account(email);
        return a == null ? 0 : hub.close(a.id);
    }

    /**
     * The cloud loses the logins of an account's push sessions while their sockets stay open (a
     * half-open link): no frames reach the app and queryClientTcpOnline answers false until the app
     * sends its login again.
     */
    public int forgetPushLogins(String email) {
        Store.Account a = account(email);
        return a == null ? 0 : hub.forget(a.id);
    }

    /** Sends a raw frame to every push session of an account. */
    public void pushRaw(String email, String frame) {
        Store.Account a = account(email);
        if (a != null) hub.sendToUser(a.id, 0, frame);
    }

    private void send(Device d, String... frames) {
        hub.sendToUser(api.ownerId(d), 0, frames);
    }

    /** As if from the thermostat's keypad: new work mode and set-point; sends L (c001) and K. */
    public void keypad(String deviceId, String workMode, int setPoint) {
        synchronized (Store.LOCK) {
            Device d = device(deviceId);
            long now = Store.now();
            d.normalize(now);
            if (d.isUs()) {
                if (d.sysMode == 2) d.coolSp = setPoint;
                else d.heatSp = setPoint;
                d.workMode = workMode;
                send(d, Frames.usStatus(d, now, null));
            } else {
                d.setWorkMode(workMode, setPoint, now);
                send(d, Frames.status(d, now, null), Frames.mode(d, now));
            }
        }
    }

    /** As if from the keypad of an S725: system mode (0 off, 1 heat, 2 cool, 3 em heat) and fan. */
    public void keypadS725(String deviceId, int systemMode, boolean fanOn) {
        synchronized (Store.LOCK) {
            Device d = device(deviceId);
            long now = Store.now();
            d.s725Mode = systemMode;
            d.fanOn = fanOn;
            send(d, Frames.status(d, now, null), Frames.list("N", d.gateway, store.gateway(d.gateway), now));
        }
    }

    /** As if from the keypad: a schedule day changed; sends the day's P, c002 or c000 frame. */
    public void keypadSchedule(String deviceId, int dayCode, int[][] periods) {
        synchronized (Store.LOCK) {
            Device d = device(deviceId);
            List<int[]> l = new ArrayList<int[]>();
            for (int[] p : periods) l.add(p.clone());
            d.setDay(dayCode, l);
            send(d, Api.scheduleFrame(d, dayCode, Store.now(), null));
        }
    }

    /** As if from the keypad: program mode (0 7-day, 1 5+2, 2 24 h) and events per day; sends 3. */
    public void keypadProgram(String deviceId, int programMode, int eventCount) {
        synchronized (Store.LOCK) {
            Device d = device(deviceId);
            d.programMode = programMode;
            d.eventCount = eventCount;
            send(d, Frames.programMode(d));
        }
    }

    /** The room temperature changes; sends the gateway's N list frame. */
    public void setRoomTemperature(String deviceId, int tenths) {
        synchronized (Store.LOCK) {
            Device d = device(deviceId);
            d.room = tenths;
            send(d, Frames.list("N", d.gateway, store.gateway(d.gateway), Store.now()));
        }
    }

    /** A device (or, with a gateway id + "00", the whole gateway) goes on or off line; sends 6. */
    public void setOnline(String deviceId, boolean online) {
        synchronized (Store.LOCK) {
            boolean gateway = deviceId.endsWith("00") && device(deviceId) == null;
            List<Device> ds = gateway ? store.gateway(deviceId.substring(0, 10)) : new ArrayList<Device>();
            if (!gateway) ds.add(device(deviceId));
            for (Device d : ds) d.online = online && d.connected;
            if (!ds.isEmpty()) send(ds.get(0), Frames.online(deviceId, online));
        }
    }

    /** The gateway is unbound elsewhere (another phone, the installer); sends 7 to its former owner. */
    public void unbindElsewhere(String deviceId) {
        synchronized (Store.LOCK) {
            Device d = device(deviceId);
            String owner = api.ownerId(d);
            for (Device g : store.gateway(d.gateway)) {
                g.owner = null;
                g.wait = Device.Wait.BARCODE;
            }
            hub.sendToUser(owner, 0, Frames.unbound(d.gateway));
        }
    }

    /** Sends a device's current status frame (L or c001) and its gateway's N list frame. */
    public void pushStatus(String deviceId) {
        synchronized (Store.LOCK) {
            Device d = device(deviceId);
            long now = Store.now();
            d.normalize(now);
            send(d, Api.statusFrame(d, now, null), Frames.list("N", d.gateway, store.gateway(d.gateway), now));
        }
    }

    /** Sends a gateway's list frame of the given type ("1", "H", "M" or "N"). */
    public void pushList(String deviceId, String type) {
        synchronized (Store.LOCK) {
            Device d = device(deviceId);
            send(d, Frames.list(type, d.gateway, store.gateway(d.gateway), Store.now()));
        }
    }

    /** Sends a US device's two-day c008 schedule frame. */
    public void pushUsTwoDays(String deviceId, int dayCode) {
        synchronized (Store.LOCK) {
            Device d = device(deviceId);
            send(d, Frames.usScheduleTwoDays(d, dayCode, Store.now(), null));
        }
    }

    /** A waiting thermostat receives WiFi credentials by SmartLink; returns its MAC or null. */
    public String smartLink(String ssid, String password) {
        return provisioning.smartLink("smartlink|" + ssid + "|" + password);
    }
}
