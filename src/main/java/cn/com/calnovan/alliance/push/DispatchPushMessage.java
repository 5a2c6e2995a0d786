/*
 * Decodes text push messages from a gateway and turns each one into a local broadcast that the
 * rest of the app reads. dispatchMessage checks the frame and uses the character after the length
 * field to pick a layout. It then cuts fixed-width fields out of the string into ThermostatBean,
 * ScheduleDayBean or ScheduleUSA objects, or into plain strings. Every result goes out through
 * sendBroadcast as a Bundle tagged with "message_type". The "M" type is handed to parseM, the
 * extended "c" family to handNewMessge, and schedule point strings to convertHttpRequest. Numbers
 * are read as hex unless noted, and set-point temperatures are multiplied by 5.
 */
package cn.com.calnovan.alliance.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.calnovan.alliance.bean.ProgrammeBean;
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ScheduleUSA;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stateless helper: every member is static, so the only shared inputs are the message string and
 * the Context used to reach the local broadcast manager.
 */
public class DispatchPushMessage {
    public static final int program_item_count = 9;

    /**
     * Wraps the whole Bundle as one extra under "pushKey" on a fixed action. LocalBroadcastManager
     * only delivers to receivers registered in this process, so listeners must register with the
     * same action string and unpack "pushKey" themselves.
     */
    public static void sendBroadcast(Context context,Bundle extras){
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("cn.com.ocstat.home.tcp.updata");
        intent.putExtra("pushKey", extras);
        bm.sendBroadcast(intent);
    }

    /**
     * Valid frames are "##", a two-hex-digit total length at chars 2..3, then a one-character type
     * at char 4. Anything else is dropped without a broadcast. Parse errors thrown inside any
     * branch reach the outer catch and are only printed. A branch that already broadcast before
     * failing keeps that broadcast. Unknown type characters fall out of the switch and do nothing.
     */
    public static void dispatchMessage(Context context, String messageStr) {
        try {
            if (messageStr == null) {
                return;
            }
            if (!messageStr.matches("^##.*")) {
                return;
            }
            // Frames of 12 characters or fewer are rejected before any substring is taken. This
            // guarantees at least the header and type character exist.
            if (messageStr.length() <= 12) {

                return;
            }
            String message_length_str = messageStr.substring(2, 4);
            // The declared length is hex and counts the whole string, "##" included. For example
            // "1F" means exactly 31 characters. Two hex digits cap a frame at 255 characters.
            int message_length = Integer.parseInt(message_length_str,16);
            // A mismatch between the declared and actual length discards the frame. All later
            // offsets are fixed positions that rely on this check.
            if (messageStr.length() != message_length) {
                return;
            }
            String message_type = messageStr.substring(4, 5);
            switch (message_type) {
                case "1": {
                    // The gateway id is 10 characters at 5..14, and device records start at 15.
                    String gatewayId = messageStr.substring(5, 15);
                    // Each device record is 8 characters, and integer division drops any leftover
                    // tail. A frame of length 0x27 = 39 gives (39-15)/8 = 3 devices. A length of
                    // 40 also gives 3, and its last character is ignored.
                    int device_count = (message_length - 15) / 8;
                    ArrayList<ThermostatBean> thermostatBeanArrayList = new ArrayList<>();
                    for (int i = 0; i < device_count; i++) {
                        int s = 15 + i * 8;
                        String TCP_Gateway_device = messageStr.substring(s, s + 1);
                        String device_Left_group = messageStr.substring(s + 1, s + 2);
                        String TCP_Device_Operation = messageStr.substring(s + 2, s + 3);
                        String device_inside_temperature = messageStr.substring(s + 3, s + 6);
                        // The inside temperature is kept as the raw 3-hex-digit value, with no
                        // scaling applied.
                        int intTemp = Integer.parseInt(device_inside_temperature, 16);
                        String TCP_Device_setting_temperature = messageStr.substring(s + 6, s + 8);
                        // The 2-hex-digit set temperature is scaled by 5. "2D" = 45 becomes 225.
                        int intAutoTemp = Integer.parseInt(TCP_Device_setting_temperature, 16) * 5;
                        ThermostatBean thermostatBean = new ThermostatBean();
                        // Builds a 12-character device id from the 10-character gateway id, a
                        // literal "0" and the one-character slot. This matches the 12-character
                        // ids that other message types carry directly.
                        thermostatBean.setDevice_id(gatewayId + "0" + TCP_Gateway_device);
                        // The online flag is parsed as a decimal digit and true only for 1. A
                        // non-digit throws and aborts the whole frame, so no broadcast is sent.
                        thermostatBean.setOnline(Integer.parseInt(device_Left_group) == 1);
                        thermostatBean.setTh_work(TCP_Device_Operation);
                        thermostatBean.setInside_temparature(intTemp);
                        thermostatBean.setAutoTemp(intAutoTemp);
                        thermostatBeanArrayList.add(thermostatBean);
                    }
                    Bundle extras = new Bundle();
                    extras.putParcelableArrayList("ListDevice", thermostatBeanArrayList);
                    extras.putString("message_type", message_type);
                    sendBroadcast(context,extras);
                    break;
                }
                case "7": {
                    // Everything after the type character is passed on as the gateway id, with no
                    // fixed width.
                    String gatewayId = messageStr.substring(5);
                    Bundle extras = new Bundle();
                    extras.putString("gatewayId", gatewayId);
                    extras.putString("message_type", "7");
                    sendBroadcast(context,extras);
                    break;
                }
                case "O":{
                    // The layout is a 12-character device id, then a 2-character command, then a
                    // message id running to the end. The id is lowercased, presumably so listeners
                    // can match ids without caring about case.
                    String deviceId = messageStr.substring(5, 17);
                    String command = messageStr.substring(17, 19);
                    String message_Id = messageStr.substring(19);
                    Bundle extras = new Bundle();
                    extras.putString("deviceId", deviceId);
                    extras.putString("command", command);
                    extras.putString("tcp_message_id", message_Id.toLowerCase());
                    extras.putString("message_type", message_type);
                    sendBroadcast(context,extras);
                    break;
                }
                case "M": {
                    // The "M" layout uses 12-character records and is handled in parseM.
                    parseM(context,messageStr, message_length, message_type);
                    break;
                }
                case "H":
                case "N": {
                    String gatewayId = messageStr.substring(5, 15);
                    // "H" records are 10 characters and "N" records are 18. The same header rules
                    // as type "1" apply, and leftovers are dropped by integer division.
                    int singl_lenght = 10;
                    if ("N".equals(message_type)){
                        singl_lenght = 18;
                    }
                    int device_count = (message_length - 15) / singl_lenght;
                    ArrayList<ThermostatBean> thermostatBeanArrayList = new ArrayList<>();
                    for (int i = 0; i < device_count; i++) {
                        int s = 15 + i * singl_lenght;
                        String TCP_Gateway_device = messageStr.substring(s, s + 1);
                        String device_Left_group = messageStr.substring(s + 1, s + 2);
                        String TCP_Device_Operation = messageStr.substring(s + 2, s + 3);
                        String device_inside_temperature = messageStr.substring(s + 3, s + 6);
                        int intTemp = Integer.parseInt(device_inside_temperature, 16);
                        String TCP_Device_setting_temperature = messageStr.substring(s + 6, s + 8);
                        int intAutoTemp = Integer.parseInt(TCP_Device_setting_temperature, 16) * 5;
                        // The two characters after the set temperature are stored as the device
                        // type for both "H" and "N".
                        String mac = messageStr.substring(s + 8, s + 10);
                        ThermostatBean thermostatBean = new ThermostatBean();
                        thermostatBean.setDevice_id(gatewayId + "0" + TCP_Gateway_device);
                        thermostatBean.setOnline(Integer.parseInt(device_Left_group) == 1);
                        thermostatBean.setTh_work(TCP_Device_Operation);
                        thermostatBean.setInside_temparature(intTemp);
                        thermostatBean.setAutoTemp(intAutoTemp);
                        // Since singl_lenght is only ever 10 or 18 here, only "N" records enter
                        // this block. It reads 2 characters of display on/off and 6 reserved
                        // characters at offsets 10..17 of the record.
                        if ((singl_lenght == 12) || (singl_lenght == 18)) {
                            String disOnOff = messageStr.substring(s + 10, s + 12);
                            String reservedText = messageStr.substring(s + 12, s + 18);//预留6个字节
                            thermostatBean.setDisOnOff(disOnOff);
                            thermostatBean.setReservedText(reservedText);
                        }
                        thermostatBean.setDevice_type(mac);
                        thermostatBeanArrayList.add(thermostatBean);
                    }
                    Bundle extras = new Bundle();
                    extras.putParcelableArrayList("ListDevice", thermostatBeanArrayList);
                    extras.putString("message_type", message_type);
                    sendBroadcast(context,extras);
                    break;
                }
                case "K":
                case "2": {
                    // "K" and "2" share one layout and are both broadcast as type "2". "K" carries
                    // two extra display on/off characters at 33..34.
                    String device_id = messageStr.substring(5, 17);
                    ThermostatBean thermostatBean = new ThermostatBean();
                    thermostatBean.setDevice_id(device_id);
                    thermostatBean.setWork_mode(messageStr.substring(17, 18));
                    // Char 17 is the work mode, 18..19 is the hex temperature scaled by 5, and
                    // 20..22 is the boost duration as 3 raw hex digits.
                    thermostatBean.setCurrent_temprature(Integer.parseInt(messageStr.substring(18, 20), 16) * 5);
                    thermostatBean.setBoost_duration(Integer.parseInt(messageStr.substring(20, 23), 16));
                    String date_time_string = messageStr.substring(23, 33);
                    // Chars 23..32 hold the boost start as year, month, day, hour and minute, two
                    // digits each. They are reformatted to a four-digit-year "yyyy/MM/dd HH:mm:ss"
                    // string.
                    SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmm");
                    try {
                        Date d=df.parse(date_time_string);
                        SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                        String dd = formater.format(d);
                        thermostatBean.setBoost_start(dd);
                        if ("K".equals(message_type)){
                            String disOnOff = messageStr.substring(33, 35);
                            thermostatBean.setDisOnOff(disOnOff);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Bundle extras = new Bundle();
                    extras.putParcelable("device", thermostatBean);
                    extras.putString("message_type", "2");
                    sendBroadcast(context,extras);
                    break;
                }
                case "6":
                 {
                    String device_id = messageStr.substring(5, 17);
                    ThermostatBean thermostatBean = new ThermostatBean();
                    thermostatBean.setDevice_id(device_id);
                    // The device counts as online only when char 17 is exactly "1". Any other
                    // character means offline, and nothing throws here.
                    thermostatBean.setOnline("1".equals(messageStr.substring(17, 18)));
                    Bundle extras = new Bundle();
                    extras.putParcelable("device", thermostatBean);
                    extras.putString("message_type", "6");
                    sendBroadcast(context,extras);
                    break;
                 }case "5":
                case "J":
                case "j":{
                     // "5", "J" and "j" are all broadcast as type "5". The frame carries a
                     // 12-character device id and a 2-hex-digit temperature scaled by 5.
                     ThermostatBean thermostatBean = new ThermostatBean();
                     thermostatBean.setDevice_id(messageStr.substring(5, 17));
                     thermostatBean.setCurrent_temprature(Integer.parseInt(messageStr.substring(17, 19), 16) * 5);
                     // The work mode is present only in 25-character frames, as the last
                     // character. Shorter frames leave it unset.
                     if (messageStr.length()==25){
                         thermostatBean.setWork_mode(messageStr.substring(24, 25));
                     }
                    Bundle extras = new Bundle();
                    extras.putParcelable("device", thermostatBean);
                    extras.putString("message_type", "5");
                    sendBroadcast(context,extras);
                    break;
                 }
                case "L": {
                    ThermostatBean thermostatBean = new ThermostatBean();
                    thermostatBean.setDevice_id(messageStr.substring(5, 17));
                    thermostatBean.setWork_mode(messageStr.substring(17, 18));
                    // Char 17 is the work mode and char 18 the operation state, followed by the
                    // scaled temperature at 19..20.
                    thermostatBean.setTh_work(messageStr.substring(18, 19));
                    thermostatBean.setCurrent_temprature(Integer.parseInt(messageStr.substring(19, 21), 16) * 5);
                    String date_time_string = messageStr.substring(21, 31);
                    SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmm");
                    try {
                        Date d=df.parse(date_time_string);
                        SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        String dd = formater.format(d);
                        // The same reformatted time is stored as both the boost start and the
                        // return time. A parse failure leaves both unset but does not stop the
                        // rest of the fields.
                        thermostatBean.setBoost_start(dd);
                        thermostatBean.setReturn_time(dd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    thermostatBean.setBoost_duration(Integer.parseInt(messageStr.substring(31, 34), 16));
                    thermostatBean.setProgram_mode(messageStr.substring(34, 35));
                    // The event count is one decimal digit, and a hex letter here throws and drops
                    // the frame.
                    thermostatBean.setEvent_count(Byte.parseByte(messageStr.substring(35, 36)));
                    thermostatBean.setAutoTemp(Integer.parseInt(messageStr.substring(36, 38), 16) * 5);
                    thermostatBean.setDisOnOff(messageStr.substring(38, 40));
                    thermostatBean.setTimeZene(messageStr.substring(40, 48));
                    thermostatBean.setReservedText(messageStr.substring(48, 54));
                    // The screen lock is on only when char 54 is "1".
                    thermostatBean.setLockScreen(messageStr.substring(54, 55).equals("1"));
                    Bundle extras = new Bundle();
                    // Char 55 is skipped, and the message id is the 4 characters at 56..59
                    // lowercased. Frames shorter than 60 characters throw here after all fields
                    // are set, so nothing is broadcast.
                    extras.putString("tcp_message_id", messageStr.substring(56, 60).toLowerCase());
                    extras.putParcelable("device", thermostatBean);
                    extras.putString("message_type", "L");
                    sendBroadcast(context,extras);
                    break;
                }
                case "3": {
                    String device_id = messageStr.substring(5, 17);
                    ThermostatBean thermostatBean = new ThermostatBean();
                    thermostatBean.setDevice_id(device_id);
                    thermostatBean.setProgram_mode(messageStr.substring(17, 18));
                    thermostatBean.setEvent_count(Byte.parseByte(messageStr.substring(18, 19)));
                    Bundle extras = new Bundle();
                    extras.putParcelable("device", thermostatBean);
                    extras.putString("message_type", "3");
                    // The "3" header broadcast is sent first. Execution then falls into the "P"
                    // block, which reparses the same frame as a schedule day. A failure there does
                    // not undo this broadcast.
                    sendBroadcast(context,extras);
                    // continues into the "P" schedule parsing
                }
                case "P": {
                    String device_id = messageStr.substring(5, 17);
                    // The header holds the day of week, next day, point count and programme mode,
                    // each one hex character at 17..20.
                    int day_of_week = Integer.parseInt(messageStr.substring(17, 18), 16);
                    int next_day = Integer.parseInt(messageStr.substring(18, 19), 16);
                    int count = Integer.parseInt(messageStr.substring(19, 20), 16);
                    int pro_mode = Integer.parseInt(messageStr.substring(20, 21), 16);
                    // The layout holds 24 temperature characters (12 points of 2 hex digits) at
                    // 21..44 and 48 time characters (12 points of 4 hex digits) at 45..92. The
                    // count read from the frame is stored but does not limit how many points are
                    // decoded.
                    ScheduleDayBean scheduleDayBean = DispatchPushMessage.convertHttpRequest(messageStr.substring(21, 45), messageStr.substring(45, 93), count, day_of_week);
                    if (scheduleDayBean != null) {
                        scheduleDayBean.setDevice_id(device_id);
                        scheduleDayBean.setNextDay(next_day);
                        scheduleDayBean.setDay(day_of_week);
                        scheduleDayBean.setCount(count);
                        scheduleDayBean.proMode = pro_mode;
                        Bundle extras = new Bundle();
                        // Char 93 is skipped, and the message id is everything from 94 onward,
                        // lowercased. Nothing is broadcast when convertHttpRequest returns null.
                        extras.putString("tcp_message_id", messageStr.substring(94).toLowerCase());
                        extras.putSerializable("ScheduleDayBean", scheduleDayBean);
                        extras.putString("message_type", message_type);
                        sendBroadcast(context,extras);
                    }
                    break;
                }
                case "4":
                case "A":
                case "a":
                case "9": {
                    ScheduleDayBean scheduleDayBean = null;
                    String device_id = messageStr.substring(5, 17);
                    int day_of_week = Integer.parseInt(messageStr.substring(17, 18), 16);
                    String str_temp = null;
                    String str_time = null;
                    int count = 0;
                    // A day value of 0x0a uses its own layouts, while 1..9 use others. Day 0 or
                    // above 0x0a leaves count at 0, and the frame is dropped without a broadcast.
                    if (day_of_week == 0x0a) {
                        //长度 *0x36
                        if (message_length == 0x36) {
                            //6个点
                            count = 6;
                            // For a 54-character frame, the temperatures take 12 characters (6
                            // two-digit values) and the times take the remaining 24 characters (6
                            // four-digit values).
                            str_temp = messageStr.substring(18, 30);
                            str_time = messageStr.substring(30);
                        }
                        //长度 *0x2A
                        else if (message_length == 0x2A) {
                            //4个点
                            count = 4;
                            // For a 42-character frame, the temperatures take 8 characters (4
                            // values) and the times take the remaining 16 (4 values).
                            str_temp = messageStr.substring(18, 26);
                            str_time = messageStr.substring(26);
                        }
                    } else if (day_of_week > 0 && day_of_week < 0x0a) {
                        //长度 *0x42
                        if (message_length == 0x42) {
                            //6个点
                            count = 6;
                            // For a 66-character frame, the temperature slice is 16 characters and
                            // the time slice the remaining 32. The count passed along is 6.
                            str_temp = messageStr.substring(18, 34);
                            str_time = messageStr.substring(34);
                        }
                        //长度 *0x36
                        else if (message_length == 0x36) {
                            //4个点
                            count = 4;
                            // For a 54-character frame with a regular day, the temperature slice
                            // is 12 characters and the time slice 24. The count passed along is 4.
                            str_temp = messageStr.substring(18, 30);
                            str_time = messageStr.substring(30);
                        }
                    }
                    // Unrecognised day/length combinations never call convertHttpRequest, so
                    // scheduleDayBean stays null and the block ends silently.
                    if (count > 0) {
                        scheduleDayBean = DispatchPushMessage.convertHttpRequest(str_temp, str_time, count,day_of_week);
                    }
                    if (scheduleDayBean != null) {
                        scheduleDayBean.setDevice_id(device_id);
                        scheduleDayBean.setDay(day_of_week);
                        scheduleDayBean.setCount(count);
                        Bundle extras = new Bundle();
                        extras.putSerializable("ScheduleDayBean", scheduleDayBean);
                        extras.putString("message_type", message_type);
                        sendBroadcast(context,extras);
                    }
                    // This returns straight out of dispatchMessage. Because nothing follows the
                    // switch but the catch, this behaves like break.
                    return;
                }
                case "c":{
                    // Extended messages use a 4-character subtype starting at the type character,
                    // so dispatch continues in handNewMessge with the same string.
                    handNewMessge(messageStr,context);
                    break;
                }
                case "d":
                case "D": {
                    // The "d"/"D" broadcast carries everything after char 4 as the id. It then
                    // falls into "F", which sends a second broadcast for the same frame.
                    String ble_id = messageStr.substring(5);
                    Bundle extras = new Bundle();
                    extras.putString("gatewayId", ble_id);
                    extras.putString("message_type", "d");
                    sendBroadcast(context,extras);
                    // continues into the "F" handling
                }
                case "F": {
                    // The "F" handler reads only the 10 characters at 5..14 as the gateway id,
                    // whatever the frame length.
                    String ble_id = messageStr.substring(5, 15);
                    Bundle extras = new Bundle();
                    extras.putString("gatewayId", ble_id);
                    // A 17-character frame carries a 2-character device type. A 29-character frame
                    // carries that type plus a 12-character MAC. Other lengths send only the
                    // gateway id.
                    if (messageStr.length()==17) {
                        String TCP_Device_Name = messageStr.substring(15);
                        extras.putString("device_type", TCP_Device_Name);
                    }else if (messageStr.length()==29){
                        String TCP_Device_type = messageStr.substring(15, 17);
                        String TCP_Device_Mac = messageStr.substring(17);
                        extras.putString("device_type", TCP_Device_type);
                        extras.putString("TCP_Device_Mac", TCP_Device_Mac);
                    }
                    extras.putString("message_type", "F");
                    sendBroadcast(context,extras);
                    break;
                }
                case "e":
                case "E": {
                    // "e" and "E" are both broadcast as "E". A MAC is attached only when
                    // characters follow the 10-character id.
                    String ble_id = messageStr.substring(5, 15);
                    Bundle extras = new Bundle();
                    extras.putString("gatewayId", ble_id);
                    if(messageStr.length()>15) {
                        String mac = messageStr.substring(15);
                        extras.putString("TCP_Device_Mac", mac);
                    }
                    extras.putString("message_type", "E");
                    sendBroadcast(context,extras);
                    break;
                }
            }

        } catch (Exception e) {
            // Catches every runtime failure from the slicing and number parsing above, so a
            // malformed push never propagates to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Parses the extended "c" messages; the sub type is at positions 4..8.
     * @param messageStr
     * @param context
     */
    public static void handNewMessge(String messageStr, Context context){
        // The subtype is chars 4..7, which includes the leading "c", so values look like "c000".
        // No length check is done here beyond what dispatchMessage already did, and exceptions
        // propagate to the caller.
        String message_new=messageStr.substring(4,8);
        switch (message_new){
            case "c000": {
                // The schedule layout is a 12-character device id and 2 week characters. Then come
                // 36 time characters and four 18-character temperature strings for Celsius,
                // Fahrenheit and their auto variants. These are kept as raw text, not decoded.
                String device_id = messageStr.substring(8, 20);
                String programme_week  = messageStr.substring(20, 22);
                String schedule_time = messageStr.substring(22, 58);
                String programme_C = messageStr.substring(58, 76);
                String programme_F = messageStr.substring(76, 94);
                String programme_C_Auto = messageStr.substring(94, 112);
                String programme_F_Auto = messageStr.substring(112, 130);
                String setting = messageStr.substring(130, 136);
                String work = messageStr.substring(136, 137);
                String command_type1 = messageStr.substring(137, 139);
                String disOnOff = messageStr.substring(139, 141);
                // The programme mode is one decimal digit, and a non-digit throws before any
                // broadcast. The message id at 142..145 is kept in its original case, unlike in
                // the single-letter types.
                String proMode_str = messageStr.substring(141, 142);
                String tcp_message_id = messageStr.substring(142, 146);

                ScheduleUSA scheduleDayBean = new ScheduleUSA();
                scheduleDayBean.setDevice_id(device_id);
                scheduleDayBean.setScheduleTime(schedule_time);
                scheduleDayBean.setThProgWeek(programme_week);
                scheduleDayBean.setTemparatureC(programme_C);
                scheduleDayBean.setTemparatureF(programme_F);
                scheduleDayBean.setTemparatureCAuto(programme_C_Auto);
                scheduleDayBean.setTemparatureFAuto(programme_F_Auto);
                scheduleDayBean.setSetting(setting);
                scheduleDayBean.setWork(work);
                scheduleDayBean.setCommand_type1(command_type1);
                scheduleDayBean.setDisOnOff(disOnOff);
                scheduleDayBean.setProMode(Integer.parseInt(proMode_str));

                Bundle extras = new Bundle();
                extras.putSerializable("ScheduleDayBean", scheduleDayBean);
                extras.putString("tcp_message_id", tcp_message_id);
                extras.putString("message_type", message_new);
                sendBroadcast(context,extras);
                break;
            }
            // "c008" carries two days back to back. The second copy of week, times and four
            // temperature strings starts at 130, and the shared trailer starts at 240.
            case "c008": {
                String device_id = messageStr.substring(8, 20);
                String programme_week  = messageStr.substring(20, 22);
                String schedule_time = messageStr.substring(22, 58);
                String programme_C = messageStr.substring(58, 76);
                String programme_F = messageStr.substring(76, 94);
                String programme_C_Auto = messageStr.substring(94, 112);
                String programme_F_Auto = messageStr.substring(112, 130);

                String programme_week_next = messageStr.substring(130, 132);
                String schedule_time_next = messageStr.substring(132, 168);
                String programme_C_next = messageStr.substring(168, 186);
                String programme_F_next = messageStr.substring(186, 204);
                String programme_C_Auto_next = messageStr.substring(204, 222);
                String programme_F_Auto_next = messageStr.substring(222, 240);
                String work = messageStr.substring(240, 241);
                String command_type1 = messageStr.substring(241, 243);
                String disOnOff = messageStr.substring(243, 245);
                String proMode_str = messageStr.substring(245, 246);
                String tcp_message_id = messageStr.substring(246, 250);
                LogUtil.i("pushtrace", "dis===========>" + proMode_str + "==>" + tcp_message_id);

                ScheduleUSA scheduleDayBean = new ScheduleUSA();
                scheduleDayBean.setDevice_id(device_id);
                scheduleDayBean.setScheduleTime(schedule_time);
                scheduleDayBean.setThProgWeek(programme_week);
                scheduleDayBean.setTemparatureC(programme_C);
                scheduleDayBean.setTemparatureF(programme_F);
                scheduleDayBean.setTemparatureCAuto(programme_C_Auto);
                scheduleDayBean.setTemparatureFAuto(programme_F_Auto);
                scheduleDayBean.setWork(work);
                scheduleDayBean.setCommand_type1(command_type1);
                scheduleDayBean.setDisOnOff(disOnOff);
                scheduleDayBean.setProMode(Integer.parseInt(proMode_str));

                //下一天
                ScheduleUSA scheduleDayBean_next = new ScheduleUSA();
                scheduleDayBean_next.setDevice_id(device_id);
                scheduleDayBean_next.setScheduleTime(schedule_time_next);
                scheduleDayBean_next.setThProgWeek(programme_week_next);
                scheduleDayBean_next.setTemparatureC(programme_C_next);
                scheduleDayBean_next.setTemparatureF(programme_F_next);
                scheduleDayBean_next.setTemparatureCAuto(programme_C_Auto_next);
                scheduleDayBean_next.setTemparatureFAuto(programme_F_Auto_next);
                scheduleDayBean_next.setWork(work);
                scheduleDayBean_next.setCommand_type1(command_type1);
                scheduleDayBean_next.setDisOnOff(disOnOff);
                scheduleDayBean_next.setProMode(Integer.parseInt(proMode_str));


                Bundle extras = new Bundle();
                extras.putSerializable("ScheduleDayBean", scheduleDayBean);
                extras.putSerializable("ScheduleDayBean_next", scheduleDayBean_next);
                extras.putString("tcp_message_id", tcp_message_id);
                extras.putString("message_type", message_new);
                sendBroadcast(context,extras);
                break;
            }
            case "c001": {
                // The layout mirrors type "L" shifted by three characters, but with a longer
                // trailer.
                String device_id= messageStr.substring(8, 20);
                ThermostatBean thermostatBean = new ThermostatBean();
                thermostatBean.setDevice_id(device_id);
                thermostatBean.setWork_mode(messageStr.substring(20, 21));
                thermostatBean.setTh_work(messageStr.substring(21, 22));
                thermostatBean.setCurrent_temprature(Integer.parseInt(messageStr.substring(22, 24), 16) * 5);
                String date_time_string = messageStr.substring(24, 34);
                SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmm");
                try {
                    Date d=df.parse(date_time_string);
                    SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String dd = formater.format(d);
                    thermostatBean.setBoost_start(dd);
                    thermostatBean.setReturn_time(dd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                thermostatBean.setBoost_duration(Integer.parseInt(messageStr.substring(34, 37), 16));
                thermostatBean.setProgram_mode(messageStr.substring(37, 38));
                thermostatBean.setEvent_count(Byte.parseByte(messageStr.substring(38, 39)));
                thermostatBean.setAutoTemp(Integer.parseInt(messageStr.substring(39, 41), 16) * 5);
                String disOnOff = messageStr.substring(41, 43);
                thermostatBean.setDisOnOff(disOnOff);
                // Chars 43..44 are skipped, and the command type is the 4 characters at 45..48.
                String command_type1 = messageStr.substring(45, 49);
                thermostatBean.setCommand_type1(command_type1);
                String reservedText = messageStr.substring(49, 55);
                thermostatBean.setReservedText(reservedText);
                LogUtil.i("pushtrace", thermostatBean.getReservedText()+"=----" +messageStr);
                boolean lockScreen = messageStr.substring(55, 56).equals("1");
                thermostatBean.setLockScreen(lockScreen);
                String buzzer = messageStr.substring(56, 57);

                // The message id sits at 57..60, after one buzzer character at 56.
                String tcp_message_id = messageStr.substring(57, 61);

                String command_type2 = messageStr.substring(61, 77);
                thermostatBean.setCommand_type2(command_type2);

                // The inside temperature is 3 raw hex digits at 77..79, unscaled. A frame must
                // reach at least 80 characters or this throws and nothing is sent.
                int inside_temperature = Integer.parseInt(messageStr.substring(77, 80), 16);
                thermostatBean.setInside_temparature(inside_temperature);

                // The 8-character time zone is optional and read only when the frame is long
                // enough to hold it.
                if (messageStr.length() >= 88) {
                    String time_zene = messageStr.substring(80, 88);
                    thermostatBean.setTimeZene(time_zene);
                }

                Bundle extras = new Bundle();
                extras.putParcelable("device", thermostatBean);
                extras.putString("message_type", "c001");
                extras.putString("tcp_message_id", tcp_message_id);
                sendBroadcast(context,extras);
                break;
            }
            case "c002": {
                // The device id is at 8..19 and the message id at 20..23. Char 24 is skipped, and
                // everything after the 16-character command type at 26..41 is passed through
                // untouched as Valid_data.
                String TCP_Gateway_devices = messageStr.substring(8, 20);
                String message_Id = messageStr.substring(20, 24);
                String TCP_Program_mode = messageStr.substring(25, 26);
                String Command_type2 = messageStr.substring(26, 42);
                String Valid_data = messageStr.substring(42);
                Bundle extras = new Bundle();
                extras.putString("message_type", "c002");
                extras.putString("Valid_data", Valid_data);
                extras.putString("device_id", TCP_Gateway_devices);
                extras.putString("tcp_message_id", message_Id);
                extras.putString("TCP_Program_mode", TCP_Program_mode);
                extras.putString("Command_type2", Command_type2);
                sendBroadcast(context,extras);
                break;
            }
        }

    }
    /**
     * Decodes parallel strings of schedule points into a single ScheduleDayBean. It returns null
     * unless ProgrammeBean.fromProgrammeBean yields exactly one day. The loop is driven by the
     * length of str_temp, not by count, so str_time must hold two characters for every temperature
     * character.
     */
    public static ScheduleDayBean convertHttpRequest(String str_temp, String str_time, int count, int day) {

        // each point: 2 hex chars of temperature, 4 hex chars of time (hour, minute)
        List<List<Integer>> list = new ArrayList<>();
        // fragment advances by 2 over the temperature string, and the matching time slice starts
        // at 2*fragment and is 4 characters wide. For fragment 2 that is time characters 4..7. An
        // odd-length temperature string throws on its last pair.
        for (int fragment = 0; fragment < str_temp.length(); fragment += 2) {
            List<Integer> daySchedule = new ArrayList<>();
            String time_p = str_time.substring(2 * fragment, 2 * fragment + 4);

            String str_hour = time_p.substring(0, 2);
            int hour = Integer.parseInt(str_hour, 16);
            String str_minute = time_p.substring(2, 4);
            int minute = Integer.parseInt(str_minute, 16);
            // The time is converted to minutes since midnight from two hex bytes. "0630" is hour
            // 0x06 = 6 and minute 0x30 = 48, giving 6*60+48 = 408.
            int time_index = hour * 60 + minute;

            String str_temperature = str_temp.substring(fragment, fragment + 2);
            // Temperature "2D" = 45 is scaled to 225, and each point is stored as the pair
            // [minutes, temperature].
            int temperature = Integer.parseInt(str_temperature, 16) * 5;
            daySchedule.add(time_index);
            daySchedule.add(temperature);
            list.add(daySchedule);
        }
        // The points are wrapped as a single day inside a one-element programme list, which is the
        // shape ProgrammeBean expects.
        List<List<List<Integer>>> listList = new ArrayList<>();
        listList.add(list);
        ProgrammeBean programmeBean = new ProgrammeBean();
        programmeBean.setProgrmme(listList);
        ScheduleDayBean scheduleDayBean = null;
        ArrayList<ScheduleDayBean> scheduleDayBeen = programmeBean.fromProgrammeBean();
        // The count and day from the caller overwrite whatever fromProgrammeBean set, because
        // callers treat these header values as authoritative.
        if (scheduleDayBeen.size() == 1) {
            scheduleDayBeen.get(0).setCount(count);
            scheduleDayBeen.get(0).setDay(day);
            scheduleDayBean = scheduleDayBeen.get(0);
        }
        return scheduleDayBean;
    }

    /**
     * Uses 12-character device records after the same 15-character header as types "1" and
     * "H"/"N". It reads the device type and display on/off from each record and broadcasts the
     * list under the caller's type string.
     */
    public static void parseM(Context context,String messageStr, int message_length, String message_type) {
        String gatewayId = messageStr.substring(5, 15);
        // A frame of length 0x33 = 51 gives (51-15)/12 = 3 devices, and a partial trailing record
        // is ignored.
        int device_count = (message_length - 15) / 12;
        ArrayList<ThermostatBean> thermostatBeanArrayList = new ArrayList<>();
        for (int i = 0; i < device_count; i++) {
            int s = 15 + i * 12;
            String TCP_Gateway_device = messageStr.substring(s, s + 1);
            String device_Left_group = messageStr.substring(s + 1, s + 2);
            String TCP_Device_Operation = messageStr.substring(s + 2, s + 3);
            String device_inside_temperature = messageStr.substring(s + 3, s + 6);
            int intTemp = Integer.parseInt(device_inside_temperature, 16);
            String TCP_Device_setting_temperature = messageStr.substring(s + 6, s + 8);
            int intAutoTemp = Integer.parseInt(TCP_Device_setting_temperature, 16) * 5;
            String BLE_Device_type = messageStr.substring(s + 8, s + 10);
            String disOnOff = messageStr.substring(s + 10, s + 12);
            ThermostatBean thermostatBean = new ThermostatBean();
            thermostatBean.setDevice_id(gatewayId + "0" + TCP_Gateway_device);
            // The group character is parsed as a decimal digit. A non-digit throws out of parseM
            // into dispatchMessage's catch, so no list is broadcast.
            thermostatBean.setOnline(Integer.parseInt(device_Left_group) == 1);
            thermostatBean.setTh_work(TCP_Device_Operation);
            thermostatBean.setInside_temparature(intTemp);
            thermostatBean.setAutoTemp(intAutoTemp);
            thermostatBean.setDevice_type(BLE_Device_type);
            thermostatBean.setDisOnOff(disOnOff);
            thermostatBeanArrayList.add(thermostatBean);
        }
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("ListDevice", thermostatBeanArrayList);
        extras.putString("message_type", message_type);
        sendBroadcast(context,extras);
    }
}
