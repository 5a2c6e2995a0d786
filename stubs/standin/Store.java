/*
 * Stand-in for the thermostat cloud and the thermostats, which can't be had here.
 * In-memory accounts and devices, read at start from a small seed file (stubs/standin/seed.txt).
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds its state through load, which reads the seed line by line, skips blank and # lines,
 * splits each line with tokens and passes it to seedLine, where the first word picks an account, a
 * setting or a device, and a failing line is rethrown with its line number. An account line gives
 * e-mail, then password, then username. A device line gives a 12-character id followed by
 * key=value pairs, and must name an existing owner or a wait state; fw, latest, room and ip fall
 * back to defaults when they are absent. Accounts are keyed by lower-case e-mail, and each device
 * holds its owner's e-mail, so devicesOf matches owners without regard to case. Most Account
 * getters read under the shared LOCK, and headPicture returns a copy of the picture bytes.
 */
public final class Store {

    /** One lock for all cloud and thermostat state. */
    static final Object LOCK = new Object();

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Real wall-clock time (through java.time, so an instrumenting test class loader can't fake it). */
    static long now() {
        return java.time.Instant.now().toEpochMilli();
    }

    static final class ResetCode {
        final String code;
        long issued;
        boolean used;

        ResetCode(String code, long issued) {
            this.code = code;
            this.issued = issued;
        }
    }

    /** A user account. */
    public static final class Account {
        final String id;
        final String email;
        String username;
        String password;
        String token;
        byte[] headPic;
        int headPicVersion;
        final List<ResetCode> resetCodes = new ArrayList<ResetCode>();

        Account(String id, String email, String username, String password) {
            this.id = id;
            this.email = email;
            this.username = username;
            this.password = password;
            this.token = newToken();
        }

        public String id() { synchronized (LOCK) { return id; } }
        public String email() { return email; }
        public String username() { synchronized (LOCK) { return username; } }
        public String password() { synchronized (LOCK) { return password; } }
        public String token() { synchronized (LOCK) { return token; } }
        public byte[] headPicture() { synchronized (LOCK) { return headPic == null ? null : headPic.clone(); } }
    }

    private Store() {
    }

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();   // by lower-case e-mail
    final Map<String, Device> devices = new LinkedHashMap<String, Device>();
    int nextUserId = 1001;
    int appVersion = 2;
    String appDescribe = "Bug fixes and a faster device list.";
    long resetCodeLifetime = 30 * 60 * 1000L;

    static String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append("0123456789abcdef".charAt(RANDOM.nextInt(16)));
        return sb.toString();
    }

    static String newResetCode() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    Account addAccount(String email, String username, String password) {
        Account a = new Account(String.valueOf(nextUserId++), email, username, password);
        accounts.put(email.toLowerCase(), a);
        return a;
    }

    Account account(String email) {
        return email == null ? null : accounts.get(email.trim().toLowerCase());
    }

    Account accountById(String id) {
        if (id == null) return null;
        for (Account a : accounts.values()) if (a.id.equals(id.trim())) return a;
        return null;
    }

    Account accountByToken(String token) {
        if (token == null) return null;
        for (Account a : accounts.values()) if (a.token.equals(token)) return a;
        return null;
    }

    /** The bound devices of an account, sorted as the app sorts them (online first, then id). */
    List<Device> devicesOf(Account a) {
        List<Device> l = new ArrayList<Device>();
        for (Device d : devices.values()) if (a.email.equalsIgnoreCase(String.valueOf(d.owner))) l.add(d);
        java.util.Collections.sort(l, new java.util.Comparator<Device>() {
            public int compare(Device x, Device y) {
                if (x.online != y.online) return x.online ? -1 : 1;
                return x.id.compareTo(y.id);
            }
        });
        return l;
    }

    List<Device> gateway(String gw) {
        List<Device> l = new ArrayList<Device>();
        for (Device d : devices.values()) if (d.gateway.equals(gw)) l.add(d);
        return l;
    }

    // ------------------------------------------------------------------ seed

    /** Reads the seed file; without one, the store starts empty. */
    static Store load(String path) {
        Store s = new Store();
        InputStream in = null;
        try {
            File f = new File(path == null ? "stubs/standin/seed.txt" : path);
            if (f.isFile()) {
                in = new FileInputStream(f);
            } else {
                in = Store.class.getResourceAsStream("seed.txt");
                if (in == null) {
                    System.out.println("[standin] no seed file at " + f.getAbsolutePath() + ", starting empty");
                    return s;
                }
            }
            BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            int no = 0;
            while ((line = r.readLine()) != null) {
                no++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) continue;
                try {
                    s.seedLine(tokens(line));
                } catch (RuntimeException e) {
                    throw new IllegalArgumentException("seed line " + no + ": " + e.getMessage(), e);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + path, e);
        } finally {
            if (in != null) try { in.close(); } catch (IOException ignored) { }
        }
        return s;
    }

    /** Splits on blanks; double quotes group words, also after "key=". */
    static List<String> tokens(String line) {
        List<String> out = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false, any = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (any) out.add(cur.toString());
                cur.setLength(0);
                any = false;
            } else {
                cur.append(c);
                any = true;
            }
        }
        if (any) out.add(cur.toString());
        return out;
    }

    private void seedLine(List<String> t) {
        String kind = t.get(0);
        if ("account".equals(kind)) {
            addAccount(t.get(1), t.get(3), t.get(2));
        } else if ("setting".equals(kind)) {
            if ("app_version".equals(t.get(1))) appVersion = Integer.parseInt(t.get(2));
            else if ("app_describe".equals(t.get(1))) appDescribe = t.get(2);
            else throw new IllegalArgumentException("unknown setting " + t.get(1));
        } else if ("device".equals(kind)) {
            Map<String, String> kv = new LinkedHashMap<String, String>();
            for (int i = 2; i < t.size(); i++) {
                String w = t.get(i);
                int eq = w.indexOf('=');
                if (eq < 0) throw new IllegalArgumentException("expected key=value: " + w);
                kv.put(w.substring(0, eq), w.substring(eq + 1));
            }
            addDevice(t.get(1), kv);
        } else {
            throw new IllegalArgumentException("unknown line kind " + kind);
        }
    }

    private void addDevice(String id, Map<String, String> kv) {
        if (id.length() != 12) throw new IllegalArgumentException("device id must be 12 chars: " + id);
        String mac = kv.get("mac");
        if (mac == null || !mac.matches("[0-9A-Fa-f]{12}")) throw new IllegalArgumentException("mac must be 12 hex: " + mac);
        Device d = new Device(id, req(kv, "type"), kv.get("super"), kv.containsKey("name") ? kv.get("name") : id,
                mac, "F".equalsIgnoreCase(kv.get("unit")));
        d.version = Integer.parseInt(kv.containsKey("fw") ? kv.get("fw") : "100");
        d.latestVersion = Integer.parseInt(kv.containsKey("latest") ? kv.get("latest") : String.valueOf(d.version));
        d.room = Integer.parseInt(kv.containsKey("room") ? kv.get("room") : String.valueOf(d.deg(20.5, 69)));
        d.ip = kv.containsKey("ip") ? kv.get("ip") : "192.168.1." + (20 + devices.size());
        if (kv.containsKey("modes")) d.offeredModes = Integer.parseInt(kv.get("modes"));
        String owner = kv.get("owner");
        String wait = kv.get("wait");
        if (owner != null) {
            if (account(owner) == null) throw new IllegalArgumentException("unknown owner " + owner);
            d.owner = account(owner).email;
            d.wait = Device.Wait.BARCODE;
            d.connected = true;
        } else if (wait != null) {
            d.wait = Device.Wait.valueOf(wait.toUpperCase());
            d.connected = d.wait == Device.Wait.BARCODE;
        } else {
            throw new IllegalArgumentException("device needs owner= or wait=");
        }
        d.online = d.connected && !"0".equals(kv.get("online"));
        devices.put(id, d);
    }

    private static String req(Map<String, String> kv, String key) {
        String v = kv.get(key);
        if (v == null) throw new IllegalArgumentException("missing " + key + "=");
        return v;
    }
}
