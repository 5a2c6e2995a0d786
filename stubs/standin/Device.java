/*
 * Stand-in for the thermostat cloud and the thermostats, which can't be had here.
 * One thermostat as the cloud knows it: identity, binding, work mode, set-points, boost, holiday,
 * lock, program mode and day schedules. Every value the stand-in sends is computed from this state.
 */
package standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Device {

    /** How the app treats the device (HeatDevicesListActivity's branching order). */
    public enum Family { EU, T22, T53, S725, US }

    /** How an unbound device can be reached for binding. */
    public enum Wait { BARCODE, SMARTLINK, AP }

    public static final int PARKED = 2880;

    final String id;
    final String gateway;
    final String type;
    final String superType;
    final Family family;
    String name;
    final String mac;
    String ip;
    int version;
    int latestVersion;

    // binding and connection
    String owner;                 // e-mail of the owning account, null while unbound
    Wait wait;                    // seeded way of reaching the device while unbound
    boolean connected;            // joined a WiFi network and reachable by the cloud
    boolean online;
    String staSsid;               // WiFi it was provisioned to

    // thermostat state (temperatures in tenths of the device unit)
    final boolean fahrenheit;
    int room;
    String workMode = "0";
    int tempSp, manualSp, offSp, boostSp, holidaySp;
    long tempUntil;
    String boostBase = "0";
    long boostStart;
    int boostMinutes;
    boolean holidayRecord;
    long holidayFrom, holidayTo;
    String preHolidayMode = "0";
    boolean lock;
    int programMode;
    int eventCount;
    int clockOffset;              // minutes added to server time to get the device's clock
    int s725Mode = 1;             // S725: 0 off, 1 heat, 2 cool, 3 emergency heat
    boolean fanOn;
    boolean cool53;
    // US (type 39 and sub-types)
    int sysMode;                  // 0 heat, 1 off, 2 cool, 3 auto(heat), 4 auto(cool), 5 em heat
    int fanMode;                  // 0 auto, 1 on
    int heatSp, coolSp;
    int offeredModes = 5;
    final int[] cmd2 = new int[8];

    final TreeMap<Integer, List<int[]>> schedules = new TreeMap<Integer, List<int[]>>();
    int lastScheduleDay = -1;
    String lastControlMsgId;
    String lastScheduleMsgId;

    // firmware upgrade progress
    boolean upgrading;
    long upgradeStart;
    int upgradePolls;

    boolean mute;                 // a mute device takes no commands and answers nothing

    Device(String id, String type, String superType, String name, String mac, boolean fahrenheit) {
        this.id = id;
        this.gateway = id.substring(0, 10);
        this.type = type;
        this.superType = superType;
        this.name = name;
        this.mac = mac.toUpperCase();
        this.fahrenheit = fahrenheit;
        this.family = familyOf(type, superType);
        factoryDefaults();
    }

    static Family familyOf(String type, String superType) {
        if (is(type, superType, "07")) return Family.S725;
        if (is(type, superType, "53")) return Family.T53;
        if (is(type, superType, "22")) return Family.T22;
        if (is(type, superType, "39")) return Family.US;
        return Family.EU;
    }

    private static boolean is(String type, String superType, String code) {
        return code.equals(type) || code.equals(superType);
    }

    /** Settings and schedules as shipped (also what resetDevice restores). */
    void factoryDefaults() {
        workMode = "0";
        holidayRecord = false;
        boostMinutes = 0;
        lock = false;
        programMode = 0;
        eventCount = family == Family.S725 ? 4 : 6;
        cool53 = false;
        s725Mode = 1;
        fanOn = false;
        sysMode = 0;
        fanMode = 0;
        manualSp = deg(21.0, 70);
        tempSp = manualSp;
        offSp = family == Family.S725 ? deg(7.0, 44) : deg(5.0, 41);
        boostSp = deg(25.0, 77);
        holidaySp = deg(15.0, 59);
        heatSp = deg(21.0, 70);
        coolSp = deg(25.0, 78);
        java.util.Arrays.fill(cmd2, 0);
        if (family == Family.US) {
            cmd2[0] = fahrenheit ? 0x40 : 0x00;
            cmd2[3] = 320 / 5;
            cmd2[4] = 900 / 5;
            cmd2[5] = 160 / 5;
            cmd2[6] = 600 / 5;
            cmd2[7] = 0x01;           // 12 h display
        } else if (family == Family.T53) {
            cmd2[3] = 0x01;           // heating
        }
        schedules.clear();
    }

    /** A temperature in tenths of the device unit. */
    int deg(double celsius, int fahrenheitWhole) {
        return fahrenheit ? fahrenheitWhole * 10 : (int) Math.round(celsius * 10);
    }

    boolean isUs() {
        return family == Family.US;
    }

    // ------------------------------------------------------------------ clock

    /** The device's own clock (server time plus the offset set by setDeviceTime). */
    long deviceTime(long now) {
        return now + clockOffset * 60000L;
    }

    private Calendar cal(long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(deviceTime(now));
        return c;
    }

    int minuteOfDay(long now) {
        Calendar c = cal(now);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /** The heating day code in force now (1..7 Mon..Sun, 8/9 weekdays/weekend, 10 every day; S725 1..3). */
    int baseDay(long now) {
        int dow = cal(now).get(Calendar.DAY_OF_WEEK);       // 1 Sunday .. 7 Saturday
        int monFirst = dow == Calendar.SUNDAY ? 7 : dow - 1;
        if (family == Family.S725) {
            if (programMode == 2) return 1;
            if (programMode == 1) return monFirst <= 5 ? 1 : 2;
            return monFirst <= 5 ? 1 : (monFirst == 6 ? 2 : 3);
        }
        if (programMode == 1) return monFirst <= 5 ? 8 : 9;
        if (programMode == 2) return 10;
        return monFirst;
    }

    /** The day code whose schedule drives the device now (cooling / auto offsets included). */
    int activeDay(long now) {
        int d = baseDay(now);
        switch (family) {
            case S725: return s725Mode == 2 ? d + 5 : d;
            case T53: return cool53 ? d + 10 : d;
            case US:
                if (sysMode == 2) return d + 10;
                if (sysMode == 3 || sysMode == 4) return d + 20;
                return d;
            default: return d;
        }
    }

    /** The day shown after {@code day} in P frames and c002 / c008 frames. */
    int nextDay(int day) {
        if (family == Family.S725) {
            int base = day > 5 ? 5 : 0;
            int d = day - base;
            return base + (d >= 3 ? 1 : d + 1);
        }
        int offset = (day - 1) / 10 * 10;
        int d = day - offset;
        if (d <= 7) return offset + (d == 7 ? 1 : d + 1);
        if (d == 8) return offset + 9;
        if (d == 9) return offset + 8;
        return offset + 10;
    }

    /** Number of slots a day holds on this device. */
    int slots() {
        return family == Family.US ? 9 : 6;
    }

    // ------------------------------------------------------------------ schedules

    /** The stored periods of a day ([start minute, temp(, cool temp)]), created with defaults. */
    List<int[]> day(int code) {
        List<int[]> l = schedules.get(code);
        if (l == null) {
            l = defaultDay(code);
            schedules.put(code, l);
        }
        return l;
    }

    /** Stores a day as posted (slot order kept, as the thermostat keeps its slots). */
    void setDay(int code, List<int[]> periods) {
        List<int[]> l = new ArrayList<int[]>();
        for (int[] p : periods) {
            int[] e = new int[]{p[0], p.length > 1 ? p[1] : 0, p.length > 2 ? p[2] : (p.length > 1 ? p[1] : 0)};
            l.add(e);
        }
        while (l.size() > slots()) l.remove(l.size() - 1);
        schedules.put(code, l);
        lastScheduleDay = code;
    }

    /** Exactly n slots of a day, padded with parked slots. */
    List<int[]> padded(int code, int n) {
        List<int[]> src = day(code);
        List<int[]> out = new ArrayList<int[]>();
        for (int i = 0; i < src.size() && i < n; i++) out.add(src.get(i));
        while (out.size() < n) out.add(new int[]{PARKED, 0, 0});
        return out;
    }

    private List<int[]> defaultDay(int code) {
        int[][] d;
        switch (family) {
            case S725: {
                boolean cool = code > 5;
                int[][] four = cool
                        ? new int[][]{{360, deg(24, 76)}, {480, deg(27, 82)}, {1020, deg(24, 76)}, {1320, deg(26, 80)}}
                        : new int[][]{{360, deg(21, 70)}, {480, deg(18, 64)}, {1020, deg(21.5, 70)}, {1320, deg(16, 62)}};
                d = new int[][]{four[0], four[1], four[2], four[3], {PARKED, 0}, {PARKED, 0}};
                break;
            }
            case T22:
            case T53: {
                boolean cool = code > 10;
                d = cool
                        ? new int[][]{{360, 240}, {480, 270}, {1020, 240}, {1320, 260}, {PARKED + 720, 250}, {PARKED + 840, 250}}
                        : new int[][]{{360, 210}, {480, 180}, {1020, 215}, {1320, 160}, {PARKED + 720, 200}, {PARKED + 840, 180}};
                break;
            }
            case US: {
                int kind = (code - 1) / 10;                   // 0 heat, 1 cool, 2 auto
                int[] heat = {deg(21, 70), deg(17, 62), deg(21, 70), deg(17, 62)};
                int[] cool = {deg(25.5, 78), deg(29.5, 85), deg(25.5, 78), deg(26.5, 80)};
                int[] starts = {360, 480, 1080, 1320};
                List<int[]> l = new ArrayList<int[]>();
                for (int i = 0; i < 4; i++) {
                    int t = kind == 1 ? cool[i] : heat[i];
                    l.add(new int[]{starts[i], t, kind == 2 ? cool[i] : t});
                }
                int[] parked = {600, 720, 840, 960, 1200};
                for (int p : parked) {
                    int t = kind == 1 ? cool[0] : heat[0];
                    l.add(new int[]{PARKED + p, t, kind == 2 ? cool[0] : t});
                }
                return l;
            }
            default:
                d = new int[][]{{360, 210}, {480, 180}, {720, 200}, {840, 180}, {1020, 215}, {1320, 160}};
        }
        List<int[]> l = new ArrayList<int[]>();
        for (int[] p : d) l.add(new int[]{p[0], p[1], p[1]});
        return l;
    }

    /** The period in force at a minute of the day; before the first start the day's last one still runs. */
    private int[] periodAt(int code, int minute) {
        List<int[]> l = day(code);
        int n = family == Family.S725 ? Math.min(eventCount, l.size()) : l.size();
        int[] found = null, last = null;
        for (int i = 0; i < n; i++) {
            int[] p = l.get(i);
            if (p[0] >= 1440) continue;
            if (last == null || p[0] > last[0]) last = p;
            if (p[0] <= minute && (found == null || p[0] > found[0])) found = p;
        }
        return found != null ? found : last;
    }

    /** When the current period ends (the next active start), for temporary overrides. */
    long nextBoundary(long now) {
        int minute = minuteOfDay(now);
        int next = 1440;
        for (int[] p : day(activeDay(now))) if (p[0] < 1440 && p[0] > minute && p[0] < next) next = p[0];
        return now + (next - minute) * 60000L;
    }

    int scheduleTemp(long now) {
        int[] p = periodAt(activeDay(now), minuteOfDay(now));
        return p == null ? manualSp : p[1];
    }

    int scheduleCool(long now) {
        if (!isUs()) return scheduleTemp(now);
        int d = baseDay(now);
        int code = (sysMode == 3 || sysMode == 4) ? d + 20 : d + 10;
        int[] p = periodAt(code, minuteOfDay(now));
        if (p == null) return coolSp;
        return code > 20 ? p[2] : p[1];
    }

    int scheduleHeat(long now) {
        if (!isUs()) return scheduleTemp(now);
        int d = baseDay(now);
        int code = (sysMode == 3 || sysMode == 4) ? d + 20 : d;
        int[] p = periodAt(code, minuteOfDay(now));
        return p == null ? heatSp : p[1];
    }

    // ------------------------------------------------------------------ modes

    static boolean isBoost(String mode) {
        return "3".equals(mode) || "7".equals(mode) || "8".equals(mode) || "9".equals(mode);
    }

    /** Lets time act: ends temporary overrides, boosts and holidays, starts a scheduled holiday. */
    void normalize(long now) {
        if ("1".equals(workMode) && now >= tempUntil) workMode = "0";
        if (isBoost(workMode) && now >= boostStart + boostMinutes * 60000L) {
            workMode = boostBase;
            boostMinutes = 0;
        }
        if (holidayRecord) {
            if (now >= holidayTo) {
                holidayRecord = false;
                if ("6".equals(workMode)) workMode = preHolidayMode;
            } else if (now >= holidayFrom && !"6".equals(workMode)) {
                preHolidayMode = baseMode();
                workMode = "6";
            }
        }
        if (upgrading && upgradeStep(now) > 4) {
            upgrading = false;
            version = latestVersion;
        }
    }

    /** The work mode without boost or holiday. */
    String baseMode() {
        if (isBoost(workMode)) return boostBase;
        if ("6".equals(workMode)) return preHolidayMode;
        return workMode;
    }

    /** The set-point in force (the value the device reports as current_temprature). */
    int setPoint(long now) {
        if (isUs()) {
            boolean program = "0".equals(workMode);
            if (sysMode == 2) return program ? scheduleCool(now) : coolSp;
            return program ? scheduleHeat(now) : heatSp;
        }
        String m = workMode;
        if ("1".equals(m)) return tempSp;
        if ("4".equals(m)) return offSp;
        if ("5".equals(m) || "2".equals(m)) return manualSp;
        if ("6".equals(m)) return holidaySp;
        if (isBoost(m)) return boostSp;
        return scheduleTemp(now);
    }

    /** The second set-point (autoTemp): schedule temperature, or the cooling set-point for US. */
    int autoTemp(long now) {
        if (isUs()) return "0".equals(workMode) ? scheduleCool(now) : coolSp;
        return scheduleTemp(now);
    }

    boolean cooling() {
        return (family == Family.S725 && s725Mode == 2) || (family == Family.T53 && cool53);
    }

    /** Heating / cooling relay. */
    boolean relay(long now) {
        if (isUs()) {
            int heat = "0".equals(workMode) ? scheduleHeat(now) : heatSp;
            int cool = autoTemp(now);
            switch (sysMode) {
                case 0: case 5: return room < heat;
                case 2: return room > cool;
                case 3: case 4: return room < heat || room > cool;
                default: return false;
            }
        }
        if (family == Family.S725 && s725Mode == 0) return false;
        if (isBoost(workMode)) return true;
        if ("4".equals(workMode)) return false;
        int sp = setPoint(now);
        return cooling() ? room > sp : room < sp;
    }

    /** The US system mode as reported: auto shows as 4 while cooling is what auto needs. */
    int reportedSysMode(long now) {
        if (sysMode == 3 || sysMode == 4) return room > autoTemp(now) ? 4 : 3;
        return sysMode;
    }

    String disOnOff(long now) {
        if (isUs()) return Frames.hex2((fanMode << 4) | reportedSysMode(now));
        if (family == Family.S725) {
            int v = 0x01 | (fahrenheit ? 0x08 : 0) | (relay(now) ? 0x10 : 0);
            return Frames.hex2(v);
        }
        return fahrenheit ? "09" : "01";
    }

    String reserved(long now) {
        if (isUs()) {
            boolean r = relay(now);
            boolean fan = fanMode == 1 || r;
            return Frames.hex2(offeredModes) + (fan ? "1" : "0") + (r ? "1" : "0") + "00";
        }
        if (family == Family.S725) return Frames.hex2(s725Mode | (fanOn ? 0x10 : 0)) + "0000";
        if (family == Family.T53) return cool53 ? "020000" : "010000";
        return "010000";
    }

    String commandType2() {
        if (family == Family.T53) cmd2[3] = cool53 ? 0x02 : 0x01;
        StringBuilder sb = new StringBuilder();
        for (int b : cmd2) sb.append(Frames.hex2(b));
        return sb.toString();
    }

    /** The date the L / c001 / 2 frames carry: boost start, holiday end, else the device's clock. */
    long frameDate(long now) {
        if ("6".equals(workMode) || (holidayRecord && !isBoost(workMode))) return deviceTime(holidayTo);
        if (isBoost(workMode)) return deviceTime(boostStart);
        return deviceTime(now);
    }

    int frameBoostMinutes() {
        return isBoost(workMode) ? boostMinutes : 0;
    }

    // ------------------------------------------------------------------ commands

    void setWorkMode(String mode, int temp, long now) {
        if ("6".equals(workMode)) {          // leaving an active holiday ends it; a scheduled one stays
            holidayRecord = false;
            workMode = preHolidayMode;
        }
        if (isBoost(mode)) {
            if (isBoost(workMode)) {
                if (temp > 0) boostSp = temp;
                workMode = mode;
                boostBase = baseOfBoost(mode, boostBase);
            } else {
                boost(mode, temp, 60 * 60, now);
            }
            return;
        }
        if (isBoost(workMode)) boostMinutes = 0;
        if ("1".equals(mode)) {
            if (temp > 0) tempSp = temp;
            tempUntil = nextBoundary(now);
        } else if ("4".equals(mode)) {
            if (temp > 0) offSp = temp;
        } else if ("5".equals(mode) || "2".equals(mode)) {
            if (temp > 0) manualSp = temp;
        }
        workMode = mode;
    }

    private static String baseOfBoost(String mode, String fallback) {
        if ("8".equals(mode)) return "0";
        if ("9".equals(mode)) return "5";
        if ("7".equals(mode)) return "4";
        return fallback;
    }

    void boost(String mode, int temp, int seconds, long now) {
        if (seconds <= 0) {
            boostMinutes = 0;
            workMode = isBoost(mode) ? baseOfBoost(mode, boostBase) : mode;
            return;
        }
        boostBase = baseOfBoost(mode, baseMode());
        if (!isBoost(mode)) {
            mode = "0".equals(boostBase) ? "8" : "5".equals(boostBase) ? "9" : "4".equals(boostBase) ? "7" : "3";
        }
        if ("6".equals(workMode)) {
            holidayRecord = false;
        }
        boostStart = now;
        boostMinutes = Math.max(1, (seconds + 59) / 60);
        if (temp > 0) boostSp = temp;
        workMode = mode;
    }

    void holiday(int temp, long minutes, long now) {
        if (minutes <= 0) {
            holidayRecord = false;
            if ("6".equals(workMode)) workMode = preHolidayMode;
            return;
        }
        holidayPeriod(now, now + minutes * 60000L, temp, now);
    }

    void holidayPeriod(long from, long to, int temp, long now) {
        if (!"6".equals(workMode)) preHolidayMode = baseMode();
        holidayRecord = true;
        holidayFrom = from;
        holidayTo = to;
        if (temp > 0) holidaySp = temp;
        if (isBoost(workMode)) boostMinutes = 0;
        workMode = now >= from && now < to ? "6" : preHolidayMode;
    }

    /** Converts a temperature given in °C (celsius=true) or °F tenths to this device's unit. */
    int toUnit(int tenths, boolean celsius) {
        if (celsius == !fahrenheit) return tenths;
        return celsius ? cToF(tenths) : fToC(tenths);
    }

    static int cToF(int c) {
        return round5(c * 9.0 / 5.0 + 320);
    }

    static int fToC(int f) {
        return round5((f - 320) * 5.0 / 9.0);
    }

    static int round5(double v) {
        return (int) Math.round(v / 5.0) * 5;
    }

    // ------------------------------------------------------------------ firmware

    int upgradeStep(long now) {
        int byTime = (int) ((now - upgradeStart) / 10000L);
        return Math.max(upgradePolls, byTime);
    }

    boolean upgradeAvailable() {
        return latestVersion > version;
    }

    // ------------------------------------------------------------------ JSON (ThermostatBean fields)

    Map<String, Object> json(long now) {
        normalize(now);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("device_id", id);
        m.put("device_name", name);
        m.put("device_type", type);
        if (superType != null) m.put("superDeviceType", superType);
        m.put("online", online);
        m.put("inside_temparature", room);
        m.put("current_temprature", setPoint(now));
        m.put("autoTemp", autoTemp(now));
        m.put("work_mode", workMode);
        m.put("th_work", relay(now) ? "1" : "0");
        m.put("program_mode", String.valueOf(programMode));
        m.put("event_count", eventCount);
        m.put("boost_start", Frames.longDate(frameDate(now)));
        m.put("boost_duration", frameBoostMinutes());
        m.put("deviceTime", String.valueOf(clockOffset));
        m.put("disOnOff", disOnOff(now));
        m.put("reservedText", reserved(now));
        m.put("command_type1", isUs() ? Frames.hex2(cmd2[0]) + "00" : "0000");
        m.put("command_type2", commandType2());
        m.put("lockScreen", lock);
        m.put("holidayRecord", holidayRecord);
        m.put("holidayTemparature", fahrenheit ? fToC(holidaySp) : holidaySp);   // the holiday screen is °C only
        if (holidayRecord) {
            m.put("departure_time", Frames.hexDate(deviceTime(holidayFrom)));
            m.put("return_time", Frames.hexDate(deviceTime(holidayTo)));
        }
        m.put("device_mac", mac);
        m.put("device_version", String.valueOf(version));
        m.put("new_version", String.valueOf(Math.max(latestVersion, version)));
        if (upgrading) {
            int step = Math.min(4, Math.max(1, upgradeStep(now)));
            m.put("downloadRatio", (step * 25) + "%");
        }
        m.put("device_ipAddress", ip);
        m.put("device_sn", id);
        return m;
    }

    // ------------------------------------------------------------------ read access for tests

    public String id() { return id; }
    public String type() { return type; }
    public String superType() { return superType; }
    public Family family() { return family; }
    public String mac() { return mac; }
    public boolean fahrenheit() { return fahrenheit; }
    public String name() { synchronized (Store.LOCK) { return name; } }
    public String owner() { synchronized (Store.LOCK) { return owner; } }
    public boolean isOnline() { synchronized (Store.LOCK) { return online; } }
    public boolean isConnected() { synchronized (Store.LOCK) { return connected; } }
    public String workMode() { synchronized (Store.LOCK) { normalize(Store.now()); return workMode; } }
    public int setPoint() { synchronized (Store.LOCK) { long n = Store.now(); normalize(n); return setPoint(n); } }
    public int coolSetPoint() { synchronized (Store.LOCK) { long n = Store.now(); normalize(n); return autoTemp(n); } }
    public int roomTemperature() { synchronized (Store.LOCK) { return room; } }
    public boolean locked() { synchronized (Store.LOCK) { return lock; } }
    public int programMode() { synchronized (Store.LOCK) { return programMode; } }
    public int eventCount() { synchronized (Store.LOCK) { return eventCount; } }
    public int clockOffsetMinutes() { synchronized (Store.LOCK) { return clockOffset; } }
    public boolean holidayRecord() { synchronized (Store.LOCK) { normalize(Store.now()); return holidayRecord; } }
    public int holidayTemperature() { synchronized (Store.LOCK) { return holidaySp; } }
    public int boostMinutes() { synchronized (Store.LOCK) { normalize(Store.now()); return frameBoostMinutes(); } }
    public int systemMode() { synchronized (Store.LOCK) { return sysMode; } }
    public int fanMode() { synchronized (Store.LOCK) { return fanMode; } }
    public boolean coolingMode() { synchronized (Store.LOCK) { return cooling(); } }
    public String commandType2Hex() { synchronized (Store.LOCK) { return commandType2(); } }
    public int firmwareVersion() { synchronized (Store.LOCK) { normalize(Store.now()); return version; } }
    public boolean upgrading() { synchronized (Store.LOCK) { normalize(Store.now()); return upgrading; } }

    /** A copy of a day's periods: each [start minute, temperature, cool/auto temperature]. */
    public List<int[]> schedule(int dayCode) {
        synchronized (Store.LOCK) {
            List<int[]> out = new ArrayList<int[]>();
            for (int[] p : day(dayCode)) out.add(p.clone());
            return out;
        }
    }

    @Override
    public String toString() {
        return id + " type " + type + (superType != null ? "/" + superType : "") + " \"" + name + "\"";
    }
}
