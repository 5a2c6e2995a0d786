/*
 * Stand-in for the thermostat cloud and the thermostats, which can't be had here.
 * Builders for the push frames, laid out exactly as push/DispatchPushMessage reads them:
 * "##" + two hex digits of total length (counting everything) + type + body, at most 255 chars.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class Frames {

    private Frames() {
    }

    /** Wraps a body: total length = 4 + type + body. */
    public static String frame(String type, String body) {
        int len = 4 + type.length() + body.length();
        if (len > 255) throw new IllegalArgumentException("frame too long: " + len);
        return "##" + hex2(len) + type + body;
    }

    static String hex2(int v) {
        return String.format("%02X", v & 0xFF);
    }

    static String hex1(int v) {
        return Integer.toHexString(v & 0xF).toUpperCase();
    }

    static String hex3(int v) {
        return String.format("%03X", Math.max(0, Math.min(0xFFF, v)));
    }

    /** "T2": tenths of a degree divided by 5, two hex digits. */
    static String t2(int tenths) {
        return hex2(Math.max(0, Math.min(255, Math.round(tenths / 5f))));
    }

    /** "I3": tenths of a degree, three hex digits. */
    static String i3(int tenths) {
        return hex3(tenths);
    }

    /** A time of day (or a parked slot beyond 24 h) as hour byte + minute byte. */
    static String time(int minutes) {
        int m = Math.max(0, Math.min(255 * 60 + 59, minutes));
        return hex2(m / 60) + hex2(m % 60);
    }

    /** yyMMddHHmm in decimal digits. */
    static String date(long wallMillis) {
        return new SimpleDateFormat("yyMMddHHmm").format(new Date(wallMillis));
    }

    /** yyyy/MM/dd HH:mm:ss, the form the app uses for device times. */
    static String longDate(long wallMillis) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(wallMillis));
    }

    /** yyMMddHHmm with each two-digit field written as two hex digits (HolidayBean.converHex). */
    static String hexDate(long wallMillis) {
        String d = date(wallMillis);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i += 2) sb.append(String.format("%02x", Integer.parseInt(d.substring(i, i + 2))));
        return sb.toString();
    }

    /** Signed minutes, eight characters, as Integer.parseInt reads them ("-0000060"). */
    static String offset8(int minutes) {
        return String.format("%08d", minutes);
    }

    static String msgId(String id) {
        return id != null && id.length() == 4 ? id.toLowerCase() : "0000";
    }

    // ------------------------------------------------------------------ device list frames

    private static String record(Device d, long now, int kind) {
        StringBuilder sb = new StringBuilder();
        sb.append(d.id.charAt(11)).append(d.online ? '1' : '0').append(d.relay(now) ? '1' : '0');
        sb.append(i3(d.room)).append(t2(d.setPoint(now)));
        if (kind >= 10) sb.append(d.type);
        if (kind >= 12) sb.append(d.disOnOff(now));
        if (kind >= 18) sb.append(d.reserved(now));
        return sb.toString();
    }

    /** List frame of one gateway: type "1" (8-char records), "H" (10), "M" (12) or "N" (18). */
    public static String list(String type, String gateway, List<Device> devices, long now) {
        int kind = "1".equals(type) ? 8 : "H".equals(type) ? 10 : "M".equals(type) ? 12 : 18;
        StringBuilder sb = new StringBuilder(gateway);
        for (Device d : devices) sb.append(record(d, now, kind));
        return frame(type, sb.toString());
    }

    /** "6": a device (or the gateway, suffix 00) going on or off line. */
    public static String online(String deviceId, boolean online) {
        return frame("6", deviceId + (online ? "1" : "0"));
    }

    /** "7": the gateway was unbound. */
    public static String unbound(String gateway) {
        return frame("7", gateway);
    }

    /** "E": the gateway was bound (with its MAC). */
    public static String bound(String gateway, String mac) {
        return frame("E", gateway + (mac == null ? "" : mac));
    }

    /** "O": a device command result (33 = factory reset). */
    public static String result(String deviceId, String command, String msgId) {
        return frame("O", deviceId + command + msgId(msgId));
    }

    /** "K": work mode, set-point and boost of a device, with its display flag (as in "L") at [33,35). */
    public static String mode(Device d, long now) {
        return frame("K", d.id + d.workMode + t2(d.setPoint(now)) + hex3(d.frameBoostMinutes()) + date(d.frameDate(now))
                + d.disOnOff(now));
    }

    /** "3": program mode and events per day (short, so the fall-through into P parsing stops). */
    public static String programMode(Device d) {
        return frame("3", d.id + d.programMode + Math.min(9, d.eventCount));
    }

    /** "L": full status of an EU / 22 / 53 / S725 device, 60 characters. */
    public static String status(Device d, long now, String msgId) {
        StringBuilder sb = new StringBuilder(d.id);
        sb.append(d.workMode).append(d.relay(now) ? '1' : '0').append(t2(d.setPoint(now)));
        sb.append(date(d.frameDate(now))).append(hex3(d.frameBoostMinutes()));
        sb.append(d.programMode).append(Math.min(9, d.eventCount)).append(t2(d.autoTemp(now)));
        sb.append(d.disOnOff(now)).append(offset8(d.clockOffset)).append(d.reserved(now));
        sb.append(d.lock ? '1' : '0').append('0').append(msgId(msgId));
        return frame("L", sb.toString());
    }

    /** "P": one day and the next, 6 points each, with the message id at 94. */
    public static String schedule(Device d, int day, String msgId) {
        int next = d.nextDay(day);
        List<int[]> points = new ArrayList<int[]>(d.padded(day, 6));
        points.addAll(d.padded(next, 6));
        StringBuilder temps = new StringBuilder(), times = new StringBuilder();
        for (int[] p : points) {
            temps.append(t2(p[1]));
            times.append(time(p[0]));
        }
        int count = d.family == Device.Family.S725 ? d.eventCount : 6;
        String body = d.id + hex1(day) + hex1(next) + hex1(count) + hex1(d.programMode)
                + temps + times + "0" + msgId(msgId);
        return frame("P", body);
    }

    /** One day of a US device: week, 9 times, °C, °F, auto °C, auto °F temperatures. */
    private static String usDay(Device d, int day) {
        List<int[]> points = d.padded(day, 9);
        StringBuilder times = new StringBuilder(), c = new StringBuilder(), f = new StringBuilder();
        StringBuilder ac = new StringBuilder(), af = new StringBuilder();
        for (int[] p : points) {
            times.append(time(p[0]));
            int heat = p[1], cool = p[2];
            c.append(t2(d.fahrenheit ? Device.fToC(heat) : heat));
            f.append(t2(d.fahrenheit ? heat : Device.cToF(heat)));
            ac.append(t2(d.fahrenheit ? Device.fToC(cool) : cool));
            af.append(t2(d.fahrenheit ? cool : Device.cToF(cool)));
        }
        return hex2(day).toLowerCase() + times + c + f + ac + af;
    }

    private static String usTail(Device d, long now) {
        return d.workMode + hex2(d.cmd2[0]) + d.disOnOff(now) + d.programMode;
    }

    /** "c000": one US schedule day, 146 characters. */
    public static String usSchedule(Device d, int day, long now, String msgId) {
        String body = d.id + usDay(d, day) + "000000" + usTail(d, now) + msgId(msgId);
        return frame("c000", body);
    }

    /** "c008": two US schedule days, 250 characters. */
    public static String usScheduleTwoDays(Device d, int day, long now, String msgId) {
        String body = d.id + usDay(d, day) + usDay(d, d.nextDay(day)) + usTail(d, now) + msgId(msgId);
        return frame("c008", body);
    }

    /** "c001": full status of a US device, 88 characters. */
    public static String usStatus(Device d, long now, String msgId) {
        StringBuilder sb = new StringBuilder(d.id);
        sb.append(d.workMode).append(d.relay(now) ? '1' : '0').append(t2(d.setPoint(now)));
        sb.append(date(d.frameDate(now))).append(hex3(d.frameBoostMinutes()));
        sb.append(d.programMode).append(Math.min(9, d.eventCount)).append(t2(d.autoTemp(now)));
        sb.append(d.disOnOff(now)).append("00").append(hex2(d.cmd2[0])).append("00");
        sb.append(d.reserved(now)).append(d.lock ? '1' : '0').append('0').append(msgId(msgId));
        sb.append(d.commandType2()).append(i3(d.room)).append(offset8(d.clockOffset));
        return frame("c001", sb.toString());
    }

    /** One c002 group: length 0x24, "21", week, 6 times, 6 temperatures. */
    private static String group(Device d, int day) {
        StringBuilder times = new StringBuilder(), temps = new StringBuilder();
        for (int[] p : d.padded(day, 6)) {
            times.append(time(p[0]));
            temps.append(t2(p[1]));
        }
        return "24" + "21" + hex2(day).toLowerCase() + times + temps;
    }

    /** "c002": a type-53 schedule day and the next, 126 characters. */
    public static String newSchedule(Device d, int day, String msgId) {
        String body = d.id + msgId(msgId) + "0" + d.programMode + d.commandType2()
                + group(d, day) + group(d, d.nextDay(day));
        return frame("c002", body);
    }
}
