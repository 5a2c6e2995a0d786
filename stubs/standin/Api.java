/*
 * Stand-in for the thermostat cloud and the thermostats, which can't be had here.
 * The HTTP endpoints (form POSTs, routed on the last path segment). Every answer is computed from
 * the in-memory accounts and devices; a device command is answered {"status":true} and confirmed
 * shortly after by a push frame carrying the command's messageId, as the real thermostat would.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Api {

    // error codes the app knows (ConstantsAPI.ErrorCode, ForgetPasswordActivity)
    static final int ACCOUNT_EXISTS = 1, WRONG_LOGIN = 2, BIND_NOT_ALLOWED = 22, BOUND_OTHER = 23,
            BOUND_SELF = 24, EMAIL_UNKNOWN = 27, CODE_EXPIRED = 30, CODE_WRONG = 130, CODE_USED = 3000;
    // error codes of the stand-in itself (the app treats them as plain failures)
    static final int NOT_CONNECTED = 0, BAD_TOKEN = 10, NO_DEVICE = 11, OFFLINE = 12, BAD_PARAM = 13;

    final CloudServer srv;
    final Store store;
    final Gson gson = new Gson();

    Api(CloudServer srv) {
        this.srv = srv;
        this.store = srv.store;
    }

    CloudServer.Reply call(String name, Map<String, String> p, Map<String, byte[]> files) {
        synchronized (Store.LOCK) {
            long now = Store.now();
            for (Device d : store.devices.values()) d.normalize(now);
            Object r = dispatch(name, p, files, now);
            if (r instanceof CloudServer.Reply) return (CloudServer.Reply) r;
            return CloudServer.Reply.json(gson.toJson(r));
        }
    }

    private Object dispatch(String name, Map<String, String> p, Map<String, byte[]> files, long now) {
        switch (name) {
            // account
            case "register": return register(p);
            case "login": return login(p, now);
            case "getHeadPic": return headPic(p);
            case "modifyHeadPic": return modifyHeadPic(p, files);
            case "resetPwdGetIdentifyingCode": return resetCode(p, now);
            case "resetpwd": return resetPwd(p, now);
            case "modifyPassword": return modifyPassword(p);
            case "modifyusername": return modifyUsername(p);
            case "deleteUser": return deleteUser(p);
            // devices
            case "getDeviceList": return deviceList(p, now);
            case "getSpecifyDeviceList": return specifyDeviceList(p, now);
            case "getHolidayDeviceList": return holidayDeviceList(p, now);
            case "getDeviceByDid": return deviceByDid(p, now);
            case "bindingDevice": return bind(p, now);
            case "unbindingDevice": return unbind(p);
            case "getDeviceSettingInfo": return settingInfo(p, now);
            case "modifyDeviceName": return rename(p);
            case "setDeviceTime": return setDeviceTime(p, now);
            case "upgrade": return upgrade(p, now);
            case "resetDevice": return resetDevice(p, now);
            case "queryClientTcpOnline": return tcpOnline(p);
            case "checkUpdate": return checkUpdate(p);
            // holiday
            case "setholiday": return setHoliday(p, now);
            case "getholiday": return getHoliday(p, now);
            // device control (confirmed by push)
            case "setThermostatWorkModeNew":
            case "setThermostatBoostModeNew":
            case "setDeviceHoliday":
            case "setDeviceLockScreen":
            case "usMoreNew":
            case "setThermostatWorkModeUS":
            case "systemModeAndFanMode":
            case "usMore":
                return control(name, p, now);
            case "setProgrammeMode":
            case "setProgrammeItemCountMode":
                return programSettings(name, p, now);
            case "getProgrammeByMode": return programmeByMode(p);
            // one bare push frame as the answer
            case "getDeviceStatus": return deviceStatus(p, now);
            case "getScheduleTcp":
            case "getScheduleTcpNew":
            case "getUSSchudelTcp":
            case "getUSSchudelTcpNew":
                return scheduleFrame(name, p, now);
            // schedule changes
            case "setProgrammeByDay":
            case "setProgrammeByDayNew":
            case "setProgrammeByDayUS":
            case "setProgrammeByMode":
                return setProgramme(p, now);
            case "copyProgrammeNew":
            case "copyProgrammeUS":
            case "copyCommonMessage":
                return copyProgramme(name, p, now);
            default:
                return fail(-1);
        }
    }

    // ================================================================== helpers

    static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", true);
        m.put("error_code", 0);
        return m;
    }

    static Map<String, Object> fail(int code) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", false);
        if (code >= 0) m.put("error_code", code);
        return m;
    }

    static boolean empty(String s) {
        return s == null || s.trim().length() == 0;
    }

    static int intParam(Map<String, String> p, String key, int def) {
        try {
            return (int) Math.round(Double.parseDouble(p.get(key).trim()));
        } catch (Exception e) {
            return def;
        }
    }

    /** The account named by token + user_id, or null. */
    Store.Account auth(Map<String, String> p) {
        Store.Account a = store.accountByToken(p.get("token"));
        if (a == null) return null;
        String uid = p.get("user_id");
        if (uid != null && !uid.trim().equals(a.id) && !"-1".equals(uid.trim())) return null;
        return a;
    }

    /** A device of the account, or null. */
    Device owned(Store.Account a, String id) {
        Device d = id == null ? null : store.devices.get(id.trim());
        return d != null && a.email.equalsIgnoreCase(String.valueOf(d.owner)) ? d : null;
    }

    String ownerId(Device d) {
        Store.Account a = store.account(d.owner);
        return a == null ? null : a.id;
    }

    void push(Device d, List<String> frames) {
        srv.hub.sendToUser(ownerId(d), srv.replyDelay, frames);
    }

    static List<String> frames(String... f) {
        List<String> l = new ArrayList<String>();
        for (String s : f) if (s != null) l.add(s);
        return l;
    }

    /** The status frame of a device: c001 for US devices, L for the others. */
    static String statusFrame(Device d, long now, String msgId) {
        return d.isUs() ? Frames.usStatus(d, now, msgId) : Frames.status(d, now, msgId);
    }

    /** The schedule frame of a device's day: c000 (US), c002 (53) or P. */
    static String scheduleFrame(Device d, int day, long now, String msgId) {
        if (d.isUs()) return Frames.usSchedule(d, day, now, msgId);
        if (d.family == Device.Family.T53) return Frames.newSchedule(d, day, msgId);
        return Frames.schedule(d, day, msgId);
    }

    static boolean validDay(Device d, int day) {
        switch (d.family) {
            case US: return day >= 1 && day <= 30;
            case T53: return day >= 1 && day <= 20;
            case S725: return (day >= 1 && day <= 3) || (day >= 6 && day <= 8);
            default: return day >= 1 && day <= 10;
        }
    }

    /** Day codes travel as two hex digits for US and type 53 devices, as decimals for the others. */
    static int parseDay(Device d, String s) {
        if (empty(s)) return -1;
        try {
            boolean hex = d.isUs() || d.family == Device.Family.T53;
            return Integer.parseInt(s.trim(), hex ? 16 : 10);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    List<Map<String, Object>> json(List<Device> l, long now) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Device d : l) out.add(d.json(now));
        return out;
    }

    Map<String, Object> deviceBeans(List<Device> page, int count, long now) {
        Map<String, Object> m = ok();
        m.put("devicesCount", count);
        m.put("devices", json(page, now));
        return m;
    }

    static List<Device> page(List<Device> all, int from, int size) {
        List<Device> l = new ArrayList<Device>();
        for (int i = Math.max(0, from); i < all.size() && i < from + size; i++) l.add(all.get(i));
        return l;
    }

    static boolean typeMatches(Device d, String csv) {
        if (empty(csv)) return true;
        for (String t : csv.split(",")) {
            t = t.trim();
            if (t.equals(d.type) || t.equals(d.superType)) return true;
        }
        return false;
    }

    // ================================================================== account

    private Object register(Map<String, String> p) {
        String email = p.get("email"), pwd = p.get("password"), name = p.get("username");
        if (empty(email) || empty(pwd)) return fail(BAD_PARAM);
        if (store.account(email) != null) return fail(ACCOUNT_EXISTS);
        store.addAccount(email.trim(), empty(name) ? email.trim() : name.trim(), pwd);
        return ok();
    }

    private Object login(Map<String, String> p, long now) {
        Store.Account a = store.account(p.get("email"));
        if (a == null || !a.password.equals(p.get("password"))) return fail(WRONG_LOGIN);
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        u.put("id", a.id);
        u.put("username", a.username);
        u.put("email", a.email);
        u.put("token", a.token);
        if (a.headPic != null) u.put("headPic", headPicUrl(a));
        u.put("loginTime", Frames.longDate(now));
        Map<String, Object> m = ok();
        m.put("user", u);
        return m;
    }

    String headPicUrl(Store.Account a) {
        return srv.baseUrl() + "/headpic/" + a.id + "_" + a.headPicVersion + ".jpg";
    }

    private Object headPic(Map<String, String> p) {
        Store.Account a = store.account(p.get("email"));
        if (a == null || a.headPic == null) return CloudServer.Reply.text(404, "text/plain", "");
        return CloudServer.Reply.bytes(200, "image/jpeg", a.headPic);
    }

    /** The picture served at /headpic/<userId>_<n>.jpg. */
    CloudServer.Reply headPicFile(String fileName) {
        synchronized (Store.LOCK) {
            int cut = fileName.indexOf('_');
            Store.Account a = store.accountById(cut > 0 ? fileName.substring(0, cut) : "");
            if (a == null || a.headPic == null) return CloudServer.Reply.text(404, "text/plain", "not found");
            return CloudServer.Reply.bytes(200, "image/jpeg", a.headPic);
        }
    }

    private Object modifyHeadPic(Map<String, String> p, Map<String, byte[]> files) {
        Store.Account a = store.accountById(p.get("userId"));
        byte[] pic = files.get("myFile");
        if (a == null || pic == null || pic.length == 0) return fail(BAD_PARAM);
        a.headPic = pic;
        a.headPicVersion++;
        Map<String, Object> m = ok();
        m.put("message", headPicUrl(a));
        return m;
    }

    private Object resetCode(Map<String, String> p, long now) {
        Store.Account a = store.account(p.get("email"));
        if (a == null) return fail(EMAIL_UNKNOWN);
        Store.ResetCode c = new Store.ResetCode(Store.newResetCode(), now);
        a.resetCodes.add(c);
        System.out.println("[standin] password reset code for " + a.email + ": " + c.code);
        return ok();
    }

    private Object resetPwd(Map<String, String> p, long now) {
        Store.Account a = store.account(p.get("email"));
        if (a == null) return fail(EMAIL_UNKNOWN);
        String code = p.get("identifying") == null ? "" : p.get("identifying").trim();
        Store.ResetCode match = null;
        for (Store.ResetCode c : a.resetCodes) if (c.code.equals(code)) match = c;
        if (match == null) return fail(CODE_WRONG);
        if (match.used) return fail(CODE_USED);
        if (now - match.issued > store.resetCodeLifetime) return fail(CODE_EXPIRED);
        if (empty(p.get("password"))) return fail(BAD_PARAM);
        match.used = true;
        a.password = p.get("password");
        return ok();
    }

    private Object modifyPassword(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        if (!a.password.equals(p.get("current_password")) || empty(p.get("new_password"))) return fail(BAD_PARAM);
        a.password = p.get("new_password");
        return ok();
    }

    private Object modifyUsername(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        if (empty(p.get("new_username"))) return fail(BAD_PARAM);
        a.username = p.get("new_username").trim();
        return ok();
    }

    private Object deleteUser(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        for (Device d : store.devicesOf(a)) release(d);
        store.accounts.remove(a.email.toLowerCase());
        srv.hub.close(a.id);
        return ok();
    }

    // ================================================================== device list, binding, settings

    private Object deviceList(Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        List<Device> all = new ArrayList<Device>();
        for (Device d : store.devicesOf(a)) if (typeMatches(d, p.get("device_type"))) all.add(d);
        int size = Math.max(1, intParam(p, "pageSize", 12));
        int num = Math.max(1, intParam(p, "pageNum", 1));
        return deviceBeans(page(all, (num - 1) * size, size), all.size(), now);
    }

    private Object specifyDeviceList(Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        List<Device> all = new ArrayList<Device>();
        for (Device d : store.devicesOf(a)) if (typeMatches(d, p.get("device_type"))) all.add(d);
        int start = Math.max(0, intParam(p, "startIndex", 0));
        Map<String, Object> m = deviceBeans(page(all, start, Math.max(1, intParam(p, "totalSize", 12))), all.size(), now);
        m.put("startIndex", start);
        return m;
    }

    private Object holidayDeviceList(Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        List<Device> all = store.devicesOf(a);
        int size = Math.max(1, intParam(p, "pageSize", 6));
        int num = Math.max(1, intParam(p, "pageNum", 1));
        List<Device> shown = page(all, (num - 1) * size, size);
        Map<String, Object> m = deviceBeans(shown, all.size(), now);
        // the holiday screen is °C only, and a device on holiday holds the holiday set-point
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> rows = (List<Map<String, Object>>) m.get("devices");
        for (int i = 0; i < rows.size(); i++) {
            Device d = shown.get(i);
            Map<String, Object> j = rows.get(i);
            int current = "6".equals(d.workMode) ? d.holidaySp : d.setPoint(now);
            j.put("current_temprature", d.fahrenheit ? Device.fToC(current) : current);
            j.put("autoTemp", d.fahrenheit ? Device.fToC(d.autoTemp(now)) : d.autoTemp(now));
            j.put("inside_temparature", d.fahrenheit ? Device.fToC(d.room) : d.room);
        }
        return m;
    }

    private Object deviceByDid(Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        Device d = owned(a, p.get("device_id"));
        if (d == null) return fail(NO_DEVICE);
        List<Device> one = new ArrayList<Device>();
        one.add(d);
        return deviceBeans(one, 1, now);
    }

    /** bindingDevice: by barcode (10-char gateway id + "00"), else by MAC, else by the last 4 MAC digits. */
    private Object bind(Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        Device target = null;
        String barcode = p.get("barcode") == null ? "" : p.get("barcode").trim();
        if (barcode.length() == 12) {
            List<Device> gw = store.gateway(barcode.substring(0, 10));
            if (!gw.isEmpty()) target = gw.get(0);
        }
        String mac = p.get("mac");
        if (target == null && !empty(mac)) {
            for (Device d : store.devices.values()) if (d.mac.equalsIgnoreCase(mac.trim())) target = d;
        }
        String tow = p.get("towMac");
        if (target == null && !empty(tow)) {
            for (Device d : store.devices.values()) {
                if (target == null && d.connected && d.owner == null && d.mac.toUpperCase().endsWith(tow.trim().toUpperCase())) target = d;
            }
        }
        if (target == null) return fail(BIND_NOT_ALLOWED);
        if (target.owner != null) return fail(a.email.equalsIgnoreCase(target.owner) ? BOUND_SELF : BOUND_OTHER);
        if (!target.connected) {
            Map<String, Object> m = fail(NOT_CONNECTED);
            m.put("message", "the thermostat has not joined a network yet");
            return m;
        }
        for (Device d : store.gateway(target.gateway)) {
            d.owner = a.email;
            d.connected = true;
            d.online = true;
        }
        srv.hub.sendToUser(a.id, srv.replyDelay, Frames.bound(target.gateway, target.mac));
        return ok();
    }

    /** Unbinds a device: it stays connected and can be bound again by barcode or MAC. */
    private void release(Device d) {
        d.owner = null;
        d.wait = Device.Wait.BARCODE;
        d.holidayRecord = false;
        if ("6".equals(d.workMode)) d.workMode = d.preHolidayMode;
    }

    private Object unbind(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        Device d = owned(a, p.get("device_id"));
        if (d == null) return fail(NO_DEVICE);
        for (Device g : store.gateway(d.gateway)) if (a.email.equalsIgnoreCase(String.valueOf(g.owner))) release(g);
        srv.hub.sendToUser(a.id, srv.replyDelay, Frames.unbound(d.gateway));
        return ok();
    }

    private Object settingInfo(Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        Device d = owned(a, p.get("device_id"));
        if (d == null) return fail(NO_DEVICE);
        if (d.upgrading) {
            d.upgradePolls++;
            d.normalize(now);
        }
        List<Device> one = new ArrayList<Device>();
        one.add(d);
        return deviceBeans(one, 1, now);
    }

    private Object rename(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        Device d = owned(a, p.get("device_id"));
        if (d == null) return fail(NO_DEVICE);
        if (empty(p.get("new_device_name"))) return fail(BAD_PARAM);
        d.name = p.get("new_device_name").trim();
        return ok();
    }

    private Object setDeviceTime(Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        Device d = owned(a, p.get("device_id"));
        if (d == null) return fail(NO_DEVICE);
        if (!d.online) return fail(OFFLINE);
        long wall;
        try {
            wall = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(p.get("localDate").trim()).getTime();
        } catch (Exception e) {
            return fail(BAD_PARAM);
        }
        d.clockOffset = (int) Math.round((wall - now) / 60000.0);
        push(d, frames(statusFrame(d, now, null)));
        return ok();
    }

    private Object upgrade(Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        List<Device> targets = new ArrayList<Device>();
        String id = p.get("device_id");
        if ("-1".equals(id == null ? null : id.trim())) {
            targets.addAll(store.devicesOf(a));
        } else {
            Device d = owned(a, id);
            if (d == null) return fail(NO_DEVICE);
            targets.addAll(store.gateway(d.gateway));
        }
        int started = 0;
        for (Device d : targets) {
            if (d.online && (d.upgrading || d.upgradeAvailable())) {
                if (!d.upgrading) {
                    d.upgrading = true;
                    d.upgradeStart = now;
                    d.upgradePolls = 0;
                }
                started++;
            }
        }
        return started > 0 ? ok() : fail(BAD_PARAM);
    }

    private Object resetDevice(Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        Device d = owned(a, p.get("device_id"));
        if (d == null) return fail(NO_DEVICE);
        if (!d.online) return fail(OFFLINE);
        if (d.mute) return ok();
        d.factoryDefaults();
        String msg = p.get("messageId");
        d.lastControlMsgId = msg;
        push(d, frames(Frames.result(d.id, "33", msg), statusFrame(d, now, null)));
        return ok();
    }

    private Object tcpOnline(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        String tcp = p.get("tcp_id");
        boolean on = empty(tcp) ? !srv.hub.sessionsOf(a.id).isEmpty() : srv.hub.online(tcp.trim());
        return on ? ok() : fail(-1);
    }

    private Object checkUpdate(Map<String, String> p) {
        if ("3".equals(p.get("type"))) {
            Store.Account a = store.accountByToken(p.get("token"));
            if (a == null) return fail(BAD_TOKEN);
            Map<String, List<Device>> gateways = new TreeMap<String, List<Device>>();
            for (Device d : store.devicesOf(a)) {
                if (!gateways.containsKey(d.gateway)) gateways.put(d.gateway, new ArrayList<Device>());
                gateways.get(d.gateway).add(d);
            }
            int least = 0, latest = 0, upgradeable = 0, waiting = 0, upgraded = 0;
            for (List<Device> gw : gateways.values()) {
                boolean can = false, busy = false;
                for (Device d : gw) {
                    least = least == 0 ? d.version : Math.min(least, d.version);
                    latest = Math.max(latest, Math.max(d.version, d.latestVersion));
                    can |= d.upgradeAvailable() && !d.upgrading;
                    busy |= d.upgrading;
                }
                if (busy) waiting++;
                else if (can) upgradeable++;
                else upgraded++;
            }
            Map<String, Object> m = ok();
            m.put("gatewayCount", gateways.size());
            m.put("leastVersion", least);
            m.put("appVersion", latest);
            m.put("upgradeable", upgradeable);
            m.put("WaitingUpgrades", waiting);
            m.put("upgraded", upgraded);
            m.put("appType", 3);
            m.put("projectName", p.get("project_name"));
            return m;
        }
        if (store.appVersion <= 0) return fail(-1);
        Map<String, Object> m = ok();
        m.put("appVersion", store.appVersion);
        m.put("appType", 1);
        m.put("appVescribe", store.appDescribe);
        m.put("url", srv.baseUrl() + "/apk/alliance-" + store.appVersion + ".apk");
        m.put("projectName", p.get("project_name"));
        return m;
    }

    // ================================================================== holiday

    /** Reads the 10-hex yyMMddHHmm form of HolidayBean.converHex as a wall-clock time. */
    static long hexDate(String hex) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2000 + Integer.parseInt(hex.substring(0, 2), 16), Integer.parseInt(hex.substring(2, 4), 16) - 1,
                Integer.parseInt(hex.substring(4, 6), 16), Integer.parseInt(hex.substring(6, 8), 16),
                Integer.parseInt(hex.substring(8, 10), 16));
        return c.getTimeInMillis();
    }

    private Object setHoliday(Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        boolean enable = "1".equals(p.get("enable")) || "1".equals(p.get("edit"));
        long from = 0, to = 0;
        if (enable) {
            try {
                from = hexDate(p.get("departure_time").trim());
                to = hexDate(p.get("return_time").trim());
            } catch (Exception e) {
                return fail(BAD_PARAM);
            }
            if (to <= from) return fail(BAD_PARAM);
        }
        int temp = intParam(p, "temperature", 0);
        List<Device> devices = new ArrayList<Device>();
        for (Device d : store.devicesOf(a)) if (d.family != Device.Family.S725) devices.add(d);
        if (devices.isEmpty()) return fail(NO_DEVICE);
        for (Device d : devices) {
            if (enable) {
                long shift = d.clockOffset * 60000L;
                d.holidayPeriod(from - shift, to - shift, temp > 0 ? d.toUnit(temp, true) : 0, now);
            } else {
                d.holiday(0, 0, now);
            }
            push(d, frames(d.isUs() ? Frames.usStatus(d, now, null) : Frames.mode(d, now)));
        }
        return ok();
    }

    private Object getHoliday(Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        Map<String, Object> m = ok();
        m.put("user_id", a.id);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Device d : store.devicesOf(a)) {
            if (!empty(p.get("device_id")) && !d.id.equals(p.get("device_id").trim())) continue;
            Map<String, Object> e = new LinkedHashMap<String, Object>();
            e.put("device_id", d.id);
            e.put("departure_time", Frames.hexDate(d.deviceTime(d.holidayRecord ? d.holidayFrom : now)));
            e.put("return_time", Frames.hexDate(d.deviceTime(d.holidayRecord ? d.holidayTo : now)));
            e.put("temperature", d.holidaySp);
            e.put("enable", d.holidayRecord ? 1 : 0);
            list.add(e);
            if (d.holidayRecord) {
                m.put("departure_time", d.deviceTime(d.holidayFrom));
                m.put("return_time", d.deviceTime(d.holidayTo));
            }
        }
        m.put("device", list);
        return m;
    }

    // ================================================================== device control

    private Object control(String name, Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        Device d = owned(a, p.get("device_id"));
        if (d == null) return fail(NO_DEVICE);
        if (!d.online) return fail(OFFLINE);
        if (d.mute) return ok();
        String msg = p.get("messageId");
        List<String> out = new ArrayList<String>();
        switch (name) {
            case "setThermostatWorkModeNew":
                if (d.isUs()) {
                    usWorkMode(d, p.get("work_mode"), intParam(p, "current_temprature", 0), d.coolSp, now);
                } else {
                    d.setWorkMode(p.get("work_mode") == null ? "0" : p.get("work_mode").trim(),
                            intParam(p, "current_temprature", 0), now);
                }
                break;
            case "setThermostatBoostModeNew":
                d.boost(p.get("work_mode") == null ? "3" : p.get("work_mode").trim(),
                        intParam(p, "current_temprature", 0), intParam(p, "duration", 0), now);
                break;
            case "setDeviceHoliday":
                d.holiday(intParam(p, "temperature", 0), intParam(p, "duration", 0), now);
                break;
            case "setDeviceLockScreen":
                d.lock = "1".equals(p.get("lock_screen"));
                break;
            case "usMoreNew":
                if (d.family == Device.Family.T53) {
                    d.cool53 = intParam(p, "KEY_50_fg4", 1) == 2 || "02".equals(p.get("KEY_50_fg4"));
                } else {
                    usMore(d, p);
                }
                break;
            case "setThermostatWorkModeUS": {
                boolean celsius = !"01".equals(p.get("temp_f_c"));
                int heat = d.toUnit(intParam(p, "current_temprature", 0), celsius);
                int cool = d.toUnit(intParam(p, "auto_temprature", 0), celsius);
                usWorkMode(d, p.get("work_mode"), heat, cool, now);
                break;
            }
            case "systemModeAndFanMode":
                if (p.containsKey("system_mode")) d.sysMode = Math.max(0, Math.min(5, intParam(p, "system_mode", d.sysMode)));
                if (p.containsKey("fan_mode")) d.fanMode = Math.max(0, Math.min(2, intParam(p, "fan_mode", d.fanMode)));
                break;
            case "usMore":
                usMore(d, p);
                break;
            default:
                break;
        }
        if (msg != null) d.lastControlMsgId = msg;
        d.normalize(now);
        out.add(statusFrame(d, now, msg));
        if (!d.isUs() && !"setDeviceLockScreen".equals(name)) out.add(Frames.mode(d, now));
        if ("usMoreNew".equals(name) && d.family == Device.Family.T53) {
            out.add(Frames.newSchedule(d, d.activeDay(now), msg));
        }
        push(d, out);
        return ok();
    }

    private void usWorkMode(Device d, String mode, int heat, int cool, long now) {
        mode = mode == null ? "0" : mode.trim();
        if (!"0".equals(mode)) {
            if (d.sysMode == 2) {
                if (heat > 0) d.coolSp = heat;
            } else {
                if (heat > 0) d.heatSp = heat;
                if (cool > 0) d.coolSp = cool;
            }
        }
        if ("1".equals(mode)) {
            d.workMode = "1";
            d.tempUntil = d.nextBoundary(now);
        } else {
            d.workMode = mode;
        }
    }

    /** The US "more" settings, written into command_type2. */
    private static void usMore(Device d, Map<String, String> p) {
        int[] c = d.cmd2;
        if (p.containsKey("KEY_50_fg1_bit_01")) c[0] = (c[0] & ~0x03) | ("1".equals(p.get("KEY_50_fg1_bit_01")) ? 0x01 : 0);
        if (p.containsKey("KEY_50_fg1_bit_02")) c[0] = (c[0] & ~0x0C) | ("1".equals(p.get("KEY_50_fg1_bit_02")) ? 0x04 : 0);
        if (p.containsKey("KEY_50_fg1_bit_04")) c[0] = (c[0] & ~0x0C) | ("1".equals(p.get("KEY_50_fg1_bit_04")) ? 0x04 : 0);
        if (p.containsKey("KEY_50_fg2")) c[1] = intParam(p, "KEY_50_fg2", 0) & 0xFF;
        if (p.containsKey("KEY_50_fg4")) c[3] = Math.min(255, intParam(p, "KEY_50_fg4", 0) / 5);
        if (p.containsKey("KEY_50_fg5")) c[4] = Math.min(255, intParam(p, "KEY_50_fg5", 0) / 5);
        if (p.containsKey("KEY_50_fg6")) c[5] = Math.min(255, intParam(p, "KEY_50_fg6", 0) / 5);
        if (p.containsKey("KEY_50_fg7")) c[6] = Math.min(255, intParam(p, "KEY_50_fg7", 0) / 5);
        if (p.containsKey("KEY_50_fg8")) {
            try {
                c[7] = Integer.parseInt(p.get("KEY_50_fg8").trim(), 16) & 0x7F;
            } catch (NumberFormatException ignored) {
            }
        }
    }

    private Object programSettings(String name, Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        Device d = owned(a, p.get("device_id"));
        if (d == null) return fail(NO_DEVICE);
        if (!d.online) return fail(OFFLINE);
        if (d.mute) return ok();
        List<String> out = new ArrayList<String>();
        if ("setProgrammeMode".equals(name)) {
            int mode = intParam(p, "mode", -1);
            if (mode < 0 || mode > 2) return fail(BAD_PARAM);
            d.programMode = mode;
        } else {
            int count = intParam(p, "item_count", -1);
            if (count != 4 && count != 6) return fail(BAD_PARAM);
            d.eventCount = count;
        }
        out.add(Frames.programMode(d));
        int day = parseDay(d, p.get("day"));
        if (!"setProgrammeMode".equals(name) && validDay(d, day) && !d.isUs()) out.add(scheduleFrame(d, day, now, null));
        out.add(statusFrame(d, now, null));
        push(d, out);
        return ok();
    }

    private Object programmeByMode(Map<String, String> p) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        Device d = owned(a, p.get("device_id"));
        if (d == null) return fail(NO_DEVICE);
        int mode = intParam(p, "mode", d.programMode);
        int[] days;
        if (d.family == Device.Family.S725) days = mode == 2 ? new int[]{1} : mode == 1 ? new int[]{1, 2} : new int[]{1, 2, 3};
        else days = mode == 2 ? new int[]{10} : mode == 1 ? new int[]{8, 9} : new int[]{1, 2, 3, 4, 5, 6, 7};
        List<List<List<Integer>>> prog = new ArrayList<List<List<Integer>>>();
        for (int day : days) {
            List<List<Integer>> l = new ArrayList<List<Integer>>();
            for (int[] e : d.day(day)) {
                List<Integer> pt = new ArrayList<Integer>();
                pt.add(e[0]);
                pt.add(e[1]);
                l.add(pt);
            }
            prog.add(l);
        }
        Map<String, Object> m = ok();
        m.put("device_id", d.id);
        m.put("progrmme", prog);
        return m;
    }

    // ================================================================== frames as answers

    private Object deviceStatus(Map<String, String> p, long now) {
        Store.Account a = auth(p);
        Device d = a == null ? null : owned(a, p.get("device_id"));
        if (d == null || !d.online) return CloudServer.Reply.text(200, "text/plain", "");
        // a mute device confirmed nothing: its frame keeps the last id it did confirm
        String msg = p.containsKey("messageId") && !d.mute ? p.get("messageId") : d.lastControlMsgId;
        return CloudServer.Reply.text(200, "text/plain", statusFrame(d, now, msg));
    }

    private Object scheduleFrame(String name, Map<String, String> p, long now) {
        Store.Account a = auth(p);
        Device d = a == null ? null : owned(a, p.get("device_id"));
        if (d == null || !d.online) return CloudServer.Reply.text(200, "text/plain", "");
        String raw = "getScheduleTcpNew".equals(name) ? p.get("device_message_id") : p.get("week");
        int day;
        try {
            day = empty(raw) ? -1 : Integer.parseInt(raw.trim(), "getScheduleTcp".equals(name) ? 10 : 16);
        } catch (NumberFormatException e) {
            day = -1;
        }
        if (!validDay(d, day)) day = validDay(d, d.lastScheduleDay) ? d.lastScheduleDay : d.activeDay(now);
        String msg = p.containsKey("messageId") && !d.mute ? p.get("messageId") : d.lastScheduleMsgId;
        return CloudServer.Reply.text(200, "text/plain", scheduleFrame(d, day, now, msg));
    }

    /** Answers to the push client's requests (&&111 status, &&122 / &&136 / &&155 schedule days). */
    List<String> answer(String userId, String request) {
        synchronized (Store.LOCK) {
            List<String> out = new ArrayList<String>();
            if (request.length() < 17) return out;
            Store.Account a = store.accountById(userId);
            Device d = a == null ? null : owned(a, request.substring(5, 17));
            if (d == null || !d.online || d.mute) return out;
            long now = Store.now();
            d.normalize(now);
            String cmd = request.substring(2, 5);
            String arg = request.substring(17);
            try {
                if ("111".equals(cmd)) {
                    out.add(statusFrame(d, now, d.lastControlMsgId));
                } else if ("122".equals(cmd) || "136".equals(cmd) || "155".equals(cmd)) {
                    int day = Integer.parseInt("155".equals(cmd) ? arg.substring(0, 2) : arg, 16);
                    if (validDay(d, day)) out.add(scheduleFrame(d, day, now, d.lastScheduleMsgId));
                }
            } catch (RuntimeException ignored) {
                // a malformed request gets no answer, as from the real cloud
            }
            return out;
        }
    }

    // ================================================================== schedules

    /** Reads programme JSON: [[start,temp(,auto)],…], or {"progrmme":[[[…]]]} (first day). */
    static List<int[]> programme(String json) {
        List<int[]> out = new ArrayList<int[]>();
        if (empty(json)) return out;
        JsonElement e = new JsonParser().parse(json);
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            e = o.has("progrmme") ? o.get("progrmme") : new JsonArray();
        }
        JsonArray arr = e.getAsJsonArray();
        if (arr.size() > 0 && arr.get(0).isJsonArray() && arr.get(0).getAsJsonArray().size() > 0
                && arr.get(0).getAsJsonArray().get(0).isJsonArray()) {
            arr = arr.get(0).getAsJsonArray();
        }
        for (JsonElement pe : arr) {
            JsonArray pa = pe.getAsJsonArray();
            int[] pt = new int[pa.size()];
            for (int i = 0; i < pa.size(); i++) pt[i] = (int) Math.round(pa.get(i).getAsDouble());
            if (pt.length >= 1) out.add(pt);
        }
        return out;
    }

    private Object setProgramme(Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        Device d = owned(a, p.get("device_id"));
        if (d == null) return fail(NO_DEVICE);
        if (!d.online) return fail(OFFLINE);
        int day = parseDay(d, p.get("day"));
        if (!validDay(d, day)) return fail(BAD_PARAM);
        List<int[]> prog;
        try {
            prog = programme(p.get("programme"));
        } catch (RuntimeException e) {
            return fail(BAD_PARAM);
        }
        if (prog.isEmpty()) return fail(BAD_PARAM);
        if (d.mute) return ok();
        if (d.isUs()) {
            boolean celsius = !"0".equals(p.get("celsius"));
            for (int[] pt : prog) for (int i = 1; i < pt.length; i++) pt[i] = d.toUnit(pt[i], celsius);
        }
        d.setDay(day, prog);
        String msg = p.get("messageId");
        if (msg != null) d.lastScheduleMsgId = msg;
        d.normalize(now);
        push(d, frames(scheduleFrame(d, day, now, msg), statusFrame(d, now, null)));
        return ok();
    }

    private Object copyProgramme(String name, Map<String, String> p, long now) {
        Store.Account a = auth(p);
        if (a == null) return fail(BAD_TOKEN);
        Device d = owned(a, p.get("device_id"));
        if (d == null) return fail(NO_DEVICE);
        if (!d.online) return fail(OFFLINE);
        int radix = "copyProgrammeNew".equals(name) ? 10 : 16;
        int from;
        Set<Integer> to = new HashSet<Integer>();
        List<Integer> order = new ArrayList<Integer>();
        try {
            from = Integer.parseInt(p.get("fromday").trim(), radix);
            for (String s : p.get("todays").split("\\|")) {
                if (empty(s)) continue;
                int t = Integer.parseInt(s.trim(), radix);
                if (validDay(d, t) && t != from && to.add(t)) order.add(t);
            }
        } catch (RuntimeException e) {
            return fail(BAD_PARAM);
        }
        if (!validDay(d, from) || order.isEmpty()) return fail(BAD_PARAM);
        if (d.mute) return ok();
        String msg = p.get("messageId");
        if (msg != null) d.lastScheduleMsgId = msg;
        List<String> out = new ArrayList<String>();
        for (int t : order) {
            List<int[]> copy = new ArrayList<int[]>();
            for (int[] e : d.day(from)) copy.add(e.clone());
            d.setDay(t, copy);
            out.add(scheduleFrame(d, t, now, msg));
        }
        d.normalize(now);
        out.add(statusFrame(d, now, null));
        push(d, out);
        return ok();
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (body == null || body.length() == 0) return m;
        for (String pair : body.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            try {
                String k = java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                m.put(k, v);
            } catch (Exception ignored) {
            }
        }
        return m;
    }
}
