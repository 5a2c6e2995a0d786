/*
 * Models one thermostat's state, deserialized with Gson and passed between Android components as a
 * Parcelable. It derives display values from that state. Many getters substitute defaults or clamp
 * ranges when a field is null, malformed or out of range, and some write the repaired value back.
 * The hex strings disOnOff, reservedText and command_type2 are decoded bit by bit into on/off,
 * unit, cooling, relay, fan and temperature-limit values for the US-style screens. The time
 * methods rebuild a current server clock from two preference values plus elapsed uptime,
 * optionally shifted by the per-device minute offset, and measure holiday and boost countdowns
 * against it. Nested comparators sort device lists by online state, holiday flag or device id.
 */
package cn.com.calnovan.alliance.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.DateUtil;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import com.bigkoo.alertview.SystemMode;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ThermostatBean  extends BaseMessage implements Parcelable,Cloneable {


    /**
     * Shallow copy through Object.clone, so every reference field of the copy points at the same
     * objects as the original. If CloneNotSupportedException is thrown, the message is printed and
     * null is returned, so callers that cast the result must be ready for null.
     */
    @Override
    public Object clone() {
        Object object = null;
        try {
            object = (ThermostatBean)super.clone();
        }catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return object;
    }

    public String getDownloadRatio() {
        return downloadRatio;
    }

    public void setDownloadRatio(String downloadRatio) {
        this.downloadRatio = downloadRatio;
    }

    public String getNew_version() {
        return new_version;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public long getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(long returnTime) {
        this.returnTime = returnTime;
    }

    public long getSchUpLaTi() {
        return schUpLaTi;
    }

    public void setSchUpLaTi(long schUpLaTi) {
        this.schUpLaTi = schUpLaTi;
    }
    /**
     * These three long fields travel through the parcel in the order departureTime, schUpLaTi,
     * returnTime. Only schUpLaTi takes part in equals.
     */
    private long departureTime;
    private long returnTime;
    private long schUpLaTi;

    private String gatewayStandby;
    private String password;

    public String getGatewayStandby() {
        return gatewayStandby;
    }

    public void setGatewayStandby(String gatewayStandby) {
        this.gatewayStandby = gatewayStandby;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private String device_type;

    /**
     * A null type reads as "02". isBoost, isHolidayMode, getAutoTemp and getCurrent_temprature
     * test the raw field instead of this getter, so for them a null type matches none of their
     * type branches.
     */
    public String getDevice_type() {
        if (device_type==null){
            return "02";
        }
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    private String superDeviceType;

    public String getSuperDeviceType() {
        return superDeviceType;
    }

    public void setSuperDeviceType(String superDeviceType) {
        this.superDeviceType = superDeviceType;
    }

    public String getPresetsTemp() {
        return presetsTemp;
    }

    public void setPresetsTemp(String presetsTemp) {
        this.presetsTemp = presetsTemp;
    }

    /**
     * Takes slot 0 of presetsTemp through cutApart. An empty, "0" or non-numeric slot falls back
     * to MyApplication.homeTemp. Example: "200|160|100" gives 200, while "0|160|100" or "200|160"
     * gives the application default.
     */
    public int getHomeTemp() {
        String v = cutApart(0);
        if (v != null && !v.equals("0") && v.length() != 0) {
            try {
                return Integer.parseInt(v);
            } catch (Exception e) {
                e.printStackTrace();
                return MyApplication.homeTemp;
            }
        } else {
            return MyApplication.homeTemp;
        }
    }

    /**
     * Same rule as getHomeTemp but for slot 1, falling back to MyApplication.sleepTemp. A parse
     * failure is swallowed without a stack trace.
     */
    public int getSleepTemp() {
        String v = cutApart(1);
        if (v != null && !v.equals("0") && v.length() != 0) {
            try {
                return Integer.parseInt(v);
            } catch (Exception e) {
                return MyApplication.sleepTemp;
            }
        } else {
            return MyApplication.sleepTemp;
        }
    }

    /**
     * Slot 2 of presetsTemp, with MyApplication.awayTemp as the fallback for empty, "0" or
     * non-numeric values.
     */
    public int getAwayTemp() {
        String v = cutApart(2);
        if (v != null && !v.equals("0") && v.length() != 0) {
            try {
                return Integer.parseInt(v);
            } catch (Exception e) {
                return MyApplication.awayTemp;
            }
        } else {
            return MyApplication.awayTemp;
        }
    }

    /**
     * Estimates the current server time as the last saved "server_time" plus how far
     * SystemClock.elapsedRealtime has moved since the uptime saved under "elapsedRealtime". If no
     * uptime was saved, the default is the present uptime, so the delta is zero. Example: saved
     * uptime 100000 ms, now 160000 ms, saved server time T gives T + 60000 ms. Any exception on
     * the way returns System.currentTimeMillis instead.
     */
    public static long getServiceTime() {
        try {

            String old = PreferencesUtil.getPreferences(MyApplication.getInstance(), "elapsedRealtime", String.valueOf(SystemClock.elapsedRealtime())).toString();
            String conServerTime = PreferencesUtil.getPreferences(MyApplication.getInstance(), "server_time", "").toString();
            Date time = DateUtil.getDeviceTime(conServerTime);

            long newTime = SystemClock.elapsedRealtime();
            long oldTime = Long.parseLong(old);
            long ztime = newTime - oldTime + (time.getTime());

            return ztime;

        } catch (Exception e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    public void setDevice_Time(String device_Time) {
        this.device_Time = device_Time;
    }

    /***
     * 与服务器时间差
     */
    @SerializedName("deviceTime")
    private String timeZene;
    /**
     * The value comes from the JSON key "deviceTime" and is parsed as an integer number of minutes
     * by getDevice_Timestamp, getDevice_Time_en, getHolidayRemainTime and getBoostDiffer. A
     * non-numeric value makes those methods take their exception fallback.
     */
    public void setTimeZene(String timeZene) {
        this.timeZene = timeZene;
    }
    public String getTimeZene() {
        return timeZene;
    }

    private String scheduleDay;

    public String getScheduleDay() {
        return scheduleDay;
    }

    public void setScheduleDay(String scheduleDay) {
        this.scheduleDay = scheduleDay;
    }

    private byte event_count;

    /**
     * Overwrites the field with 6 on every call, so whatever was set or unparceled is replaced
     * once this getter runs. equals compares the field itself, so two beans can compare
     * differently before and after this call.
     */
    public byte getEvent_count() {
        event_count=6;
        return event_count;
    }

    public void setEvent_count(byte event_count) {
        this.event_count = event_count;
    }

    private String device_mac;

    /**
     * A null MAC reads as an empty string, so callers can use string methods without a null check.
     */
    public String getDevice_mac() {
        if (device_mac==null){
            return "";
        }
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }


    private String device_version;

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }


    /**
     * Stored as given. getHolidayTemparature clamps it when read.
     */
    private int holidayTemparature;//假期温度

    /**
     * Raw holiday flag. isHolidayRecord also reports true whenever work_mode is "6", regardless of
     * this value.
     */
    private boolean holidayRecord;

    public boolean isLockScreen() {
        return lockScreen;
    }

    public void setLockScreen(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }

    /**
     * Carried through the parcel but not compared in equals.
     */
    private boolean lockScreen;




    /***
     * 设备开关状态：末位为 1 表示打开，首位为 1 表示消毒
     */
    private String disOnOff="01";


    /**
     * Repairs a null or empty value to "01" and stores the repair. The string is read two ways:
     * isON and isDisinfect treat it as two characters, while isCentigrade, getUsSystemMode and
     * getUsFanMode parse it as one hex number. Example "01": isON is true, isDisinfect is false,
     * and hex 0x01 gives bit 3 clear (Celsius), US system mode 1 and fan mode 0.
     */
    public String getDisOnOff() {
        if (disOnOff==null||disOnOff.length()==0){
            disOnOff="01";
        }
        return disOnOff;
    }

    /**
     * Accepts null or empty values unchanged. isON and isDisinfect read the field directly and
     * return false for such values until getDisOnOff repairs it.
     */
    public void setDisOnOff(String disOnOff) {
        if (disOnOff==null||disOnOff.length()==0){
            System.out.print("");
        }
        this.disOnOff = disOnOff;
    }


    /**
     * Leaves every field at its Java default except disOnOff, which starts as "01" from its
     * initializer.
     */
    public ThermostatBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Inserting or reordering a field
     * on one side only shifts every later read onto the wrong data. Booleans are stored as bytes,
     * and any nonzero byte reads as true. The BaseMessage error code and status are not parceled,
     * so an unparceled copy has their defaults and can fail equals against its source.
     */
    protected ThermostatBean(Parcel in) {
        device_id = in.readString();
        online = in.readByte() != 0;
        device_name = in.readString();
        current_temprature = in.readInt();
        inside_temparature = in.readInt();
        program_mode = in.readString();
        work_mode = in.readString();
        duration = in.readInt();
        departure_time = in.readString();
        return_time = in.readString();
        departureTime = in.readLong();
        schUpLaTi = in.readLong();
        returnTime = in.readLong();
        boost_duration = in.readLong();
        boost_start = in.readString();
        remaining = in.readInt();
        th_work = in.readString();
        autoTemp = in.readInt();
        device_Time = in.readString();
        scheduleDay = in.readString();
        event_count = in.readByte();
        device_mac = in.readString();
        device_version = in.readString();
        holidayTemparature = in.readInt();
        device_sn = in.readString();
        device_sak = in.readString();
        device_ipAddress = in.readString();
        holidayRecord = in.readByte() != 0;
        presetsTemp = in.readString();
        device_type = in.readString();
        disOnOff=in.readString();
        new_version=in.readString();
        timeZene=in.readString();
        downloadRatio=in.readString();
        lockScreen = in.readByte() != 0;
        superDeviceType=in.readString();
        reservedText=in.readString();
        command_type1=in.readString();
        command_type2=in.readString();
        gatewayStandby=in.readString();
        password=in.readString();
    }

    /**
     * A null value reads as "0000".
     */
    public String getCommand_type1() {
        if (command_type1==null){
            return "0000";
        }
        return command_type1;
    }

    public void setCommand_type1(String command_type1) {
        this.command_type1 = command_type1;
    }

    /**
     * Anything that is not exactly 16 characters becomes sixteen zeros. This lets the US decoders
     * below take substrings up to index 16 without a bounds error. Non-hex characters still reach
     * Integer.parseInt in those callers, and most of them do not catch the exception. Example:
     * "0A" reads as all zeros.
     */
    public String getCommand_type2() {
        if (command_type2==null||command_type2.length()!=16){
            return "0000000000000000";
        }
        return command_type2;
    }

    public void setCommand_type2(String command_type2) {
        this.command_type2 = command_type2;
    }

    /**
     * Hex strings. command_type2 is decoded as eight bytes of two hex characters each, by
     * position: byte 0 holds the early-start, backlight and unit bits, byte 1 the calibration,
     * bytes 3 to 6 the temperature limits, and byte 7 the clock-format bits.
     */
    private String command_type1;
    private String command_type2;

    /**
     * Required by the Parcelable contract. It delegates to the protected Parcel constructor.
     */
    public static final Creator<ThermostatBean> CREATOR = new Creator<ThermostatBean>() {
        @Override
        public ThermostatBean createFromParcel(Parcel in) {
            return new ThermostatBean(in);
        }

        @Override
        public ThermostatBean[] newArray(int size) {
            return new ThermostatBean[size];
        }
    };

    /**
     * Returns the stored value if it is six characters long. Otherwise it builds one from a
     * four-character gatewayStandby and a two-character password and caches it. Failing both, it
     * returns "000000" without storing it. Example: "0312" + "01" gives "031201". Because of the
     * cache, later changes to gatewayStandby or password have no effect until reservedText is set
     * again.
     */
    public String getReservedText() {
        if (reservedText != null && reservedText.length() == 6) {
            return reservedText;
        }
        if (gatewayStandby != null && gatewayStandby.length() == 4 && password != null && password.length() == 2) {
            reservedText = gatewayStandby + password;
            return reservedText;
        }
        return "000000";
    }

    public void setReservedText(String reservedText) {
        this.reservedText = reservedText;
    }

    /**
     * Six hex characters. The first byte carries the cooling/off bits and the offered system-mode
     * set; the second byte carries the relay bits read by the US methods.
     */
    private String reservedText;

    /**
     * True when the second character is "1". "01" and "11" are on, "10" is off. Any value that is
     * not exactly two characters is off.
     */
    public boolean isON() {
        if (disOnOff == null || disOnOff.length() != 2) {
            return false;
        }
        return disOnOff.substring(1).equals("1");
    }

    /**
     * True when the first character is "1", under the same two-character rule as isON.
     */
    public boolean isDisinfect() {
        if (disOnOff == null || disOnOff.length() != 2) {
            return false;
        }
        return disOnOff.substring(0, 1).equals("1");
    }


    /**
     * Mode "6" forces true; otherwise the stored flag decides. ComparatorThermostatBeanByHoliday
     * sorts on this result.
     */
    public boolean isHolidayRecord() {
        if ("6".equals(work_mode)) {
            return true;
        }
        return holidayRecord;
    }

    /***
     * 此方法仅用于 work-mode的判断
     */
    public boolean isHolidayMode() {
        // Mode "6" counts as holiday for every device type. For raw device types "03" and "04",
        // the four ConstantsAPI HOT_*_HOLIDAY modes count too. A null work_mode equals none of
        // these and gives false.
        if ("6".equals(work_mode)) {
            return true;
        }
        if ("03".equals(device_type) || "04".equals(device_type)) {
            if (ConstantsAPI.HOT_AUTO_HOLIDAY.equals(work_mode)
                    || ConstantsAPI.HOT_OFF_HOLIDAY.equals(work_mode)
                    || ConstantsAPI.HOT_ON_HOLIDAY.equals(work_mode)
                    || ConstantsAPI.HOT_ONCE_HOLIDAY.equals(work_mode)) {
                return true;
            }
        }
        return false;
    }

    public void setHolidayRecord(boolean holidayRecord) {
        this.holidayRecord = holidayRecord;
    }

    /**
     * Clamps to 50..350 inclusive. Example: 400 reads as 350, and an unset 0 reads as 50.
     */
    public int getHolidayTemparature() {
        if (holidayTemparature>350){
            return 350;
        }
        if (holidayTemparature<50){
            return 50;
        }
        return holidayTemparature;
    }

    public void setHolidayTemparature(int holidayTemparature) {
        this.holidayTemparature = holidayTemparature;
    }



    private String th_work;

    public String getTh_work() {
        return th_work;
    }

    public void setTh_work(String th_work) {
        this.th_work = th_work;
    }

    /**
     * boost_start is a time string parsed by DateUtil.getDeviceTime_new. getBoostDiffer treats it
     * as the boost start, and getHolidayRemainTime treats it as the holiday end.
     */
    public void setBoost_duration(long boost_duration) {
        this.boost_duration = boost_duration;
    }

    public void setBoost_start(String boost_start) {
        this.boost_start = boost_start;
    }

    public long getBoost_duration() {
        return boost_duration;
    }

    public String getBoost_start() {
        return boost_start;
    }

    /**
     * boost_duration is compared in minutes in getBoostDiffer, because the elapsed time there is
     * divided down to whole minutes.
     */
    private long boost_duration;
    private String boost_start;


    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * The comparators read this field directly rather than through isOnline.
     */
    private boolean online;

    /**
     * Falls back to the inherited device id when no name is set, so a device with neither still
     * returns null.
     */
    public String getDevice_name() {
        if (device_name == null) {
            return device_id;
        }
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    private String device_name;


    /***
     * 设备当前真实的自动温度
     */
    public int getAutoTemp() {
        // The type-39 check from ConstantsAPI comes first and returns the raw value. Raw device
        // type "03" returns the clamped current temperature instead of autoTemp. Type 07 clamps to
        // 70..320 when isCentigrade is true and to 440..900 otherwise. Everything else clamps to
        // 50..350. Example: a type-07 Fahrenheit device with autoTemp 300 reads 440.
        if (ConstantsAPI.isDeviceTyep39(this)){
            return autoTemp;
        }
        if ("03".equals(device_type) || "03".equals(device_type)) {
            return getCurrent_temprature();
        }
        if(ConstantsAPI.isDeviceTyep07(this)){
            if(isCentigrade()){

                if (autoTemp>320){
                    return 320;
                }
                if (autoTemp<70){
                    return 70;
                }
            }else{
                if(autoTemp>900){
                    return 900;
                }
                if (autoTemp<440){
                    return 440;
                }
            }
            return autoTemp;
        }
        if (autoTemp>350){
            return 350;
        }
        if (autoTemp<50){
            return 50;
        }
        return autoTemp;
    }

    public void setAutoTemp(int autoTemp) {
        this.autoTemp = autoTemp;
    }

    private int autoTemp;

    /***
     * 设备当前真实的温度
     */
    public int getCurrent_temprature() {
        // Same order of checks as getAutoTemp, but raw device type "03" has its own clamp of
        // 250..650. Example: "03" with 700 reads 650, and a generic device with 20 reads 50.
        if (ConstantsAPI.isDeviceTyep39(this)){
            return current_temprature;
        }
        if ("03".equals(device_type)) {
            if (current_temprature > 650) {
                return 650;
            }
            if (current_temprature < 250) {
                return 250;
            }
            return current_temprature;
        }
        if(ConstantsAPI.isDeviceTyep07(this)){
            if(isCentigrade()){

                if (current_temprature>320){
                    return 320;
                }
                if (current_temprature<70){
                    return 70;
                }
            }else{
                if(current_temprature>900){
                    return 900;
                }
                if (current_temprature<440){
                    return 440;
                }
            }
            return current_temprature;
        }
        if (current_temprature>350){
            return 350;
        }
        if (current_temprature<50){
            return 50;
        }
        return current_temprature;
    }

    public void setCurrent_temprature(int current_temprature) {
        this.current_temprature = current_temprature;
    }

    private int current_temprature;


    /**
     * Returned raw, with no clamping, unlike the two temperatures above.
     */
    public int getInside_temparature() {
        return inside_temparature;
    }

    public void setInside_temparature(int inside_temparature) {
        this.inside_temparature = inside_temparature;
    }

    private int  inside_temparature;

    // 有效值为 0~2（十六进制解析），否则重置为 "0"
    public String getProgram_mode() {
        // Beyond the existing rule, invalid values are written back into the field as "0", so a
        // later equals sees the repaired value. Null returns "0" without storing it. Example: "02"
        // stays as is, "0A" (hex 10) and "x" both become "0".
        if (program_mode == null) {
            return "0";
        }
        try {
            int value = Integer.parseInt(program_mode, 16);
            if (value < 0 || value > 2) {
                program_mode = "0";
            }
        } catch (Exception e) {
            program_mode = "0";
        }
        return program_mode;
    }

    public void setProgram_mode(String program_mode) {
        this.program_mode = program_mode;
    }

    private String program_mode;

    /****
     * 运行模式
     */
    public String getWork_mode() {
        // Stores "0" for null. isBoost, isHolidayMode and isHolidayRecord read the raw field and
        // still see null until this getter has run once.
        if (work_mode == null) {
            work_mode = "0";
        }
        return work_mode;
    }

    public void setWork_mode(String work_mode) {
        this.work_mode = work_mode;
    }

    private String work_mode;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    /**
     * Both returned raw. Only duration and remaining take part in equals and the parcel; neither
     * feeds the time calculations below.
     */
    private int duration;
    private int remaining;

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getReturn_time() {
        return return_time;
    }

    public void setReturn_time(String return_time) {
        this.return_time = return_time;
    }

    /**
     * String forms kept alongside the long departureTime and returnTime fields. Only these string
     * forms are compared in equals.
     */
    private String departure_time;
    private String return_time;

    /**
     * Compares raw fields, not getters, so no defaults or clamps apply. It covers online,
     * holidayRecord, temperatures, duration, times, boost fields, remaining, event_count,
     * schUpLaTi, the inherited error code, status and device id, the name, the modes, th_work, the
     * schedule and the hardware identifiers. autoTemp, presetsTemp, device_type, disOnOff, command
     * types, reservedText, lockScreen and timeZene are not compared, so beans that differ only
     * there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ThermostatBean that = (ThermostatBean) o;
        if (online != that.online) return false;
        if (holidayRecord != that.holidayRecord) return false;
        if (current_temprature != that.current_temprature) return false;
        if (inside_temparature != that.inside_temparature) return false;
        if (duration != that.duration) return false;
        if (departure_time != null ? !departure_time.equals(that.departure_time) : that.departure_time != null)
            return false;
        if (return_time != null ? !return_time.equals(that.return_time) : that.return_time != null) return false;
        if (boost_duration != that.boost_duration) return false;
        if (boost_start != null ? !boost_start.equals(that.boost_start) : that.boost_start != null) return false;
        if (remaining != that.remaining) return false;
        if (event_count != that.event_count) return false;
        if (schUpLaTi != that.schUpLaTi) return false;
        if (super.getError_code() != that.getError_code()) return false;
        if (super.isStatus() != that.isStatus()) return false;
        if (super.getDevice_id() != null ? !super.getDevice_id().equals(that.getDevice_id()) : that.getDevice_id() != null)
            return false;
        if (holidayTemparature != that.holidayTemparature) return false;
        if (device_name != null ? !device_name.equals(that.device_name) : that.device_name != null) return false;
        if (program_mode != null ? !program_mode.equals(that.program_mode) : that.program_mode != null) return false;
        if (work_mode != null ? !work_mode.equals(that.work_mode) : that.work_mode != null) return false;
        if (th_work != null ? !th_work.equals(that.th_work) : that.th_work != null) return false;
        if (scheduleDay != null ? !scheduleDay.equals(that.scheduleDay) : that.scheduleDay != null) return false;
        if (device_mac != null ? !device_mac.equals(that.device_mac) : that.device_mac != null) return false;
        if (device_sn != null ? !device_sn.equals(that.device_sn) : that.device_sn != null) return false;
        if (device_sak != null ? !device_sak.equals(that.device_sak) : that.device_sak != null) return false;
        if (device_ipAddress != null ? !device_ipAddress.equals(that.device_ipAddress) : that.device_ipAddress != null)
            return false;
        return device_version != null ? device_version.equals(that.device_version) : that.device_version == null;

    }

    /**
     * Online devices sort first, because comparing b2 to b1 ranks true ahead of false. Ties are
     * ordered by device id ascending. Device ids must be non-null when two devices share the same
     * online state, or compareTo throws NullPointerException.
     */
    public static class ComparatorThermostatBean implements
            Comparator<ThermostatBean> {

        public int compare(ThermostatBean model1, ThermostatBean model2) {
            Boolean onlne1 = model1.online;
            Boolean onlne2 = model2.online;
            if (onlne2.compareTo(onlne1) == 0) {
                return model1.getDevice_id().compareTo(model2.getDevice_id());
            }
            return onlne2.compareTo(onlne1);
        }
    }

    /**
     * Devices with isHolidayRecord true come first. Equal flags return 0, so a stable sort keeps
     * their existing relative order.
     */
    public static class ComparatorThermostatBeanByHoliday implements
            Comparator<ThermostatBean> {
        public int compare(ThermostatBean model1, ThermostatBean model2) {
            Boolean b1 = model1.isHolidayRecord();
            Boolean b2 = model2.isHolidayRecord();
            return b2.compareTo(b1);
        }
    }

    /**
     * Plain ascending order of device id strings. Every id must be non-null.
     */
    public static class ComparatorThermostatBeanByServeceId implements
            Comparator<ThermostatBean> {

        public int compare(ThermostatBean model1, ThermostatBean model2) {
            return model1.getDevice_id().compareTo(model2.getDevice_id());
        }
    }

    /**
     * Online devices first, with no tie-break, so a stable sort keeps list order within each
     * group.
     */
    public static class ComparatorThermostatBeanByOnLine implements
            Comparator<ThermostatBean> {
        public int compare(ThermostatBean bnfFile1, ThermostatBean bnFile2) {
            Boolean b1 = bnfFile1.online;
            Boolean b2 = bnFile2.online;
            return b2.compareTo(b1);
        }
    }

    /****
     * 将long类型的年月日分秒转化为string类型的十六进制
     *
     * @param date 毫秒时间戳
     */
    public static String converHex(Long date) {
        // Formats the timestamp as yyMMddHHmm in the default time zone, then turns each two-digit
        // decimal pair into two lowercase hex digits, padded to two characters. Example pairs:
        // "23" becomes "17", "05" stays "05", "59" becomes "3b". The result is ten characters, the
        // shape convertLong reads. Any exception returns an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm");
        StringBuilder result = new StringBuilder();
        try {
            String tempTime = sdf.format(date);

            DecimalFormat format = new DecimalFormat("00");
            String temp;
            int index = 0;
            // index always equals i at the top of each pass, so each substring covers exactly the
            // pair starting at i.
            for (int i = 0; i < tempTime.length(); i = i + 2) {
                temp = tempTime.substring(index, i + 2);
                String obj = Integer.toHexString(new Integer(temp));
                if (obj.length() < 2) {
                    obj = "0" + obj;
                }
                result.append(obj);
                index = i + 2;
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /****
     * 将string类型的十六进制类型的年月日分秒转化为long
     *
     * @param bitString
     */
    public static long convertLong(String bitString) {
        // Reads the first ten characters as five hex pairs: year offset from 2000, month, day,
        // hour and minute. The month is 1-based, so 1 is subtracted for Calendar. Example pair
        // "0e" gives 14. The five-argument set leaves seconds and milliseconds from the moment
        // Calendar.getInstance ran. A string shorter than ten characters or with non-hex pairs
        // falls back to the current time.
        try {
            String[] bitTen = new String[10];
            for (int i = 0; i < 10; i++) {
                bitTen[i] = bitString.charAt(i) + "";
            }

            Calendar calendar = Calendar.getInstance();

            int year = 2000 + Integer.parseInt(bitTen[0] + "" + bitTen[1], 16);
            int month = Integer.parseInt(bitTen[2] + "" + bitTen[3], 16) - 1;
            int day = Integer.parseInt(bitTen[4] + "" + bitTen[5], 16);
            int hour = Integer.parseInt(bitTen[6] + "" + bitTen[7], 16);
            int minute = Integer.parseInt(bitTen[8] + "" + bitTen[9], 16);

            calendar.set(year, month, day, hour, minute);

            return calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return new Date().getTime();
        }
    }


    /**
     * Must write in the same order the Parcel constructor reads. Any new field has to be added at
     * the same position on both sides.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(device_id);
        out.writeByte((byte) (online ? 1 : 0));
        out.writeString(device_name);
        out.writeInt(current_temprature);
        out.writeInt(inside_temparature);
        out.writeString(program_mode);
        out.writeString(work_mode);
        out.writeInt(duration);
        out.writeString(departure_time);
        out.writeString(return_time);
        out.writeLong(departureTime);
        out.writeLong(schUpLaTi);
        out.writeLong(returnTime);
        out.writeLong(boost_duration);
        out.writeString(boost_start);
        out.writeInt(remaining);
        out.writeString(th_work);
        out.writeInt(autoTemp);
        out.writeString(device_Time);
        out.writeString(scheduleDay);
        out.writeByte(event_count);
        out.writeString(device_mac);
        out.writeString(device_version);
        out.writeInt(holidayTemparature);
        out.writeString(device_sn);
        out.writeString(device_sak);
        out.writeString(device_ipAddress);
        out.writeByte((byte) (holidayRecord ? 1 : 0));
        out.writeString(presetsTemp);
        out.writeString(device_type);
        out.writeString(disOnOff);
        out.writeString(new_version);
        out.writeString(timeZene);
        out.writeString(downloadRatio);
        out.writeByte((byte) (lockScreen ? 1 : 0));
        out.writeString(superDeviceType);
        out.writeString(reservedText);
        out.writeString(command_type1);
        out.writeString(command_type2);
        out.writeString(gatewayStandby);
        out.writeString(password);
    }

    /**
     * new_version and downloadRatio are plain strings carried through the parcel. Nothing in this
     * class interprets them.
     */
    private String new_version;

    private String downloadRatio;

    /**
     * These three identifiers take part in equals and the parcel but nothing else here.
     */
    private String device_sn;
    private String device_sak;
    private String device_ipAddress;

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getDevice_sak() {
        return device_sak;
    }

    public void setDevice_sak(String device_sak) {
        this.device_sak = device_sak;
    }

    public String getDevice_ipAddress() {
        return device_ipAddress;
    }

    public void setDevice_ipAddress(String device_ipAddress) {
        this.device_ipAddress = device_ipAddress;
    }

    /**
     * Expected to hold three values separated by "|". These are read by slot in getHomeTemp,
     * getSleepTemp and getAwayTemp.
     */
    private String presetsTemp;//预设三个值

    /**
     * Returns slot i only when the split gives exactly three pieces, and "" otherwise.
     * String.split drops trailing empty strings, so "200|160|" yields two pieces and every slot
     * reads "". An index outside 0..2 on a valid string throws ArrayIndexOutOfBoundsException.
     */
    public String cutApart(int i) {
        if (presetsTemp != null && presetsTemp.length() != 0) {

            String[] chips = presetsTemp.split("\\|");

            if (chips.length == 3) {
                return chips[i];
            } else {
                return "";
            }

        } else {
            return "";
        }
    }

    //设备是否正在助热
    public boolean isBoost() {

        // Uses the raw fields. Types "01"/"02" count as boosting in modes 3, 7, 8 and 9, and types
        // "03"/"04" in modes 4, 5 and 7. A null type or mode gives false.
        if ("01".equals(device_type) || "02".equals(device_type)) {
            if ("3".equals(work_mode) || "8".equals(work_mode) || "9".equals(work_mode) || "7".equals(work_mode)) {
                return true;
            }
        }
        if ("03".equals(device_type) || "04".equals(device_type)) {
            if ("4".equals(work_mode) || "5".equals(work_mode) || "7".equals(work_mode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the same server-clock estimate as getServiceTime, then adds timeZene minutes through
     * Calendar. Example: zone "480" adds eight hours, and "-60" subtracts one. Any exception,
     * including a non-numeric zone, returns the local time captured when the method started.
     */
    public long getDevice_Timestamp() {
        Date startTime = new Date();
        try {
            String old = PreferencesUtil.getPreferences(MyApplication.getInstance(), "elapsedRealtime", String.valueOf(SystemClock.elapsedRealtime())).toString();
            String conServerTime = PreferencesUtil.getPreferences(MyApplication.getInstance(), "server_time", "").toString();
            Date time = DateUtil.getDeviceTime(conServerTime);

            long newTime = SystemClock.elapsedRealtime();
            long oldTime = Long.parseLong(old);
            long ztime = newTime - oldTime + (time.getTime());

            if (timeZene != null) {

                int zone = Integer.parseInt(timeZene);

                Calendar date_ca = null;
                date_ca = Calendar.getInstance();
                date_ca.setTimeInMillis(ztime);
                date_ca.add(Calendar.MINUTE, zone);

                ztime = date_ca.getTimeInMillis();

            }

            return ztime;

        } catch (Exception e) {
            e.printStackTrace();
            return startTime.getTime();
        }
    }

    /**
     * Cache overwritten by getDevice_Time and getDevice_Time_en on success. After a failure those
     * getters return whatever was left by the last successful call or by the setter.
     */
    private String device_Time;

    //获取设备的当前时间（误差）
    public String getDevice_Time() {
        try {

            // Formatted in the default time zone from the offset-adjusted millis. The zone shift
            // is applied to the instant itself, not through the formatter.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = new Date(getDevice_Timestamp());
            device_Time = simpleDateFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return device_Time;
    }


    //获取设备时间转化字符串
    public  String getDevice_Time_en() {
        try {

            // The same clock estimate as getDevice_Timestamp, but built on
            // DateUtil.getDeviceTime_new. The Calendar round trip returns the parsed millis
            // unchanged.
            String old = PreferencesUtil.getPreferences(MyApplication.getInstance(), "elapsedRealtime", String.valueOf(SystemClock.elapsedRealtime())).toString();
            String conServerTime = PreferencesUtil.getPreferences(MyApplication.getInstance(), "server_time", "").toString();

            Date time = DateUtil.getDeviceTime_new(conServerTime);
            Calendar date_ca = null;

            date_ca = Calendar.getInstance();
            date_ca.setTimeInMillis(time.getTime());

            long serveTimeinMill = date_ca.getTimeInMillis();

            long newTime = SystemClock.elapsedRealtime();
            long oldTime = Long.parseLong(old);
            long myTime = newTime - oldTime + serveTimeinMill;

            if (timeZene != null) {

                int zone = Integer.parseInt(timeZene);

                date_ca = Calendar.getInstance();
                date_ca.setTimeInMillis(myTime);
                date_ca.add(Calendar.MINUTE, zone);

                myTime = date_ca.getTimeInMillis();

            }

            // "MMMM" prints the full month name in the default locale, so the text follows the
            // phone's language.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm");
            Date date = new Date(myTime);

            device_Time = simpleDateFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return device_Time;
    }

    //获取假期剩余时间
    public String getHolidayRemainStr(Context context) {

        // Adds one minute to the truncated minute count from getHolidayRemainTime. Example: 1500
        // becomes 1501, which is over 1440, so it prints 1 day, 1 hour (61 / 60) and 1 minute. 100
        // becomes 101, printed as 1 hour 41 minutes. Exactly 60 stays in the minutes-only branch
        // and prints 60 minutes. Labels come from string resources padded with spaces.
        long remainTime = getHolidayRemainTime() + 1;

        String hourEn=" "+context.getString(R.string.device_holiday_hour)+" ";
        String minuteEn=" "+context.getString(R.string.device_holiday_minute)+" ";

        if (remainTime > 60 * 24) {
            //大于1天
            long remainTime_day = remainTime / (60 * 24);
            long remainTime_h = (remainTime % (60 * 24)) / 60;  // 剩余小时
            long remainTime_min = (remainTime % (60 * 24)) % 60;  // 剩余分钟
            String day=" "+context.getString(R.string.device_holiday_day)+" ";
            return remainTime_day + day + remainTime_h + hourEn + remainTime_min+minuteEn;
        } else if (remainTime > 60) {
            long remainTime_h = remainTime / 60;  // 剩余小时
            long remainTime_min = remainTime % 60;  // 剩余分钟
            return remainTime_h + hourEn + remainTime_min + minuteEn;
        } else {
            return remainTime + minuteEn;
        }


    }

    /**
     * Estimates the current server clock, shifts it by timeZene minutes, then returns the whole
     * minutes until the time parsed from boost_start. Integer division truncates toward zero, so
     * 90.5 minutes left gives 90 and 30 seconds overdue gives 0. Any exception returns 0.
     */
    public long getHolidayRemainTime() {

        long remainTime_min = 0;
        try {

            String old = PreferencesUtil.getPreferences(MyApplication.getInstance(), "elapsedRealtime", String.valueOf(SystemClock.elapsedRealtime())).toString();
            String conServerTime = PreferencesUtil.getPreferences(MyApplication.getInstance(), "server_time", "").toString();

            Date time = DateUtil.getDeviceTime_new(conServerTime);
            Calendar date_ca = null;
            date_ca = Calendar.getInstance();
            date_ca.setTimeInMillis(time.getTime());
            long serveTimeinMill = date_ca.getTimeInMillis();

            long newTime = SystemClock.elapsedRealtime();
            long oldTime = Long.parseLong(old);
            long myTime = newTime - oldTime + serveTimeinMill;

            if (timeZene != null) {

                int zone = Integer.parseInt(timeZene);

                date_ca = Calendar.getInstance();
                date_ca.setTimeInMillis(myTime);
                date_ca.add(Calendar.MINUTE, zone);

                myTime = date_ca.getTimeInMillis();

            }

            date_ca = Calendar.getInstance();
            date_ca.setTimeInMillis(DateUtil.getDeviceTime_new(getBoost_start()).getTime());
            long dataEndTime = date_ca.getTimeInMillis();

            remainTime_min = (dataEndTime - myTime) / (1 * 60 * 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return remainTime_min;
    }

    //获取助热剩余时间
    public long getBoostDiffer() {

        // Shifts the estimated server clock by timeZene minutes, counts the whole minutes elapsed
        // since boost_start, and subtracts them from boost_duration. Example: duration 60 with a
        // start 25 minutes ago gives 35. The result goes negative once the boost has overrun. Any
        // exception returns 0.
        long remainTime_min = 0;
        try {

            String old = PreferencesUtil.getPreferences(MyApplication.getInstance(), "elapsedRealtime", String.valueOf(SystemClock.elapsedRealtime())).toString();
            String conServerTime = PreferencesUtil.getPreferences(MyApplication.getInstance(), "server_time", "").toString();

            Date time = DateUtil.getDeviceTime_new(conServerTime);
            Calendar date_ca = null;
            date_ca = Calendar.getInstance();
            date_ca.setTimeInMillis(time.getTime());
            long serveTimeinMill = date_ca.getTimeInMillis();

            long newTime = SystemClock.elapsedRealtime();
            long oldTime = Long.parseLong(old);
            long myTime = newTime - oldTime + serveTimeinMill;

            Calendar calendarCurtain = Calendar.getInstance();
            calendarCurtain.setTimeInMillis(myTime);

            if (timeZene != null) {

                int zone = Integer.parseInt(timeZene);
                calendarCurtain.add(Calendar.MINUTE, zone);

                myTime = calendarCurtain.getTimeInMillis();

            }

            Date startDate = new Date(myTime);
            Date endDate = DateUtil.getDeviceTime_new(getBoost_start());

            long getIntervalTime = (myTime - endDate.getTime()) / (1 * 60 * 1000);
            remainTime_min = getBoost_duration() - getIntervalTime;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return remainTime_min;
    }


    //获得反向二进制表达
    public static byte[] getBooleanArray(byte b) {
        // array[0] holds the least significant bit. Example: 0x05 gives [1,0,1,0,0,0,0,0]. For
        // negative bytes the sign-extending shift only fills bits that are read after the original
        // eight, so all eight bits still come out correctly.
        byte[] array = new byte[8];
        for (int i = 0; i < array.length; i++) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }

    //获得正向二进制表达
    public static byte[] getBooleanArrayForward(byte b) {
        // array[0] holds the most significant bit. Example: 0x05 gives [0,0,0,0,0,1,0,1].
        byte[] array = new byte[8];
        for (int i = array.length - 1; i >= 0; i--) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }


    //是否处于制冷状态
    public boolean isCool() {
        // Takes the first reservedText byte and tests whether its low two bits equal 2. Example:
        // "02" and "06" are cooling, "03" is not. The "000000" default gives false.
        try {

            String commandStr = getReservedText().substring(0, 2);
            int command = Integer.parseInt(commandStr, 16);
            if ((command & 0x03) == 0x02) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    //是否处于制冷状态（新）
    public boolean isCoolNew() {

        // Compares the single hex character at index 7 of command_type2 with "2". It is a
        // character test, not a bit mask, on the byte that getUsMaxHeatC reads as a whole. The
        // sixteen-zero default gives false.
        if (getCommand_type2() == null) {
            return false;
        }
        if (getCommand_type2().length() == 16 && getCommand_type2().substring(7, 8).equals("2")) {
            return true;
        } else {
            return false;
        }
    }

    //是否处于待机状态
    public boolean isOff() {
        // True when the low two bits of the first reservedText byte are 00. The "000000" default
        // that getReservedText returns for missing data therefore reports off.
        try {

            String commandStr = getReservedText().substring(0, 2);
            int command = Integer.parseInt(commandStr, 16);
            if ((command & 0x03) == 0X00) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }



    //判断是否是摄氏度
    public boolean isCentigrade() {
        // Bit 3 of disOnOff, read as hex, clear means Celsius. Example: "01" is Celsius, "08" and
        // "09" are Fahrenheit. A value that fails to parse prints the exception and gives false,
        // which means Fahrenheit. The local variable shadows the field of the same name.
        try {
            int disOnOff = Integer.parseInt(getDisOnOff(), 16);
            return ((disOnOff >> 3) & 0x1) == 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //获取字符串单位 ℃ ℉，第 3 位为 0 表示摄氏度
    public static String getCurrentStr(ThermostatBean bean) {

        // A null bean gets the Celsius sign. Bit 3 of disOnOff chooses the sign as in
        // isCentigrade. A parse failure falls through to the Fahrenheit sign.
        try {
            if(bean==null){
                return "\u2103";
            }
            String disOnOff=bean.getDisOnOff();
            int disonoff = Integer.parseInt(disOnOff, 16);
            return ((disonoff >> 3) & 0x1) == 0 ? "\u2103" : "\u2109";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "\u2109";

    }


    //US---------------------------------------------------------------------------------

    /**
     * HEAT
     * OFF
     * COOL
     * AUTO_HOT
     * AUTO_COOL
     * EMERGENCY_HEATING
     */
    public SystemMode[] usGetSystemAdRange(Context context) {
        // Reads reservedText's first byte and uses only its low three bits to choose the set of
        // system modes offered. Values 6 and 7 reach the default branch, which offers cool (its
        // label suffixed "-!") and off. A non-hex reservedText throws NumberFormatException out of
        // this method.
        List<SystemMode> systemModes = new ArrayList<>();
        String commandStr = getReservedText().substring(0, 2);
        int command = Integer.parseInt(commandStr, 16);
        int key = command;

        // 模式值：0 制热，1 关闭，2 制冷，3 自动制热，4 自动制冷，5 紧急制热
        switch (key & 0x07) {

            case 0:
                systemModes.add(new SystemMode(context.getResources().getString(R.string.system_switch_heat), R.drawable.us_heat, false, 0, 1));
                systemModes.add(new SystemMode(context.getResources().getString(R.string.system_switch_cool), R.drawable.us_cool, false, 2, 1));
                systemModes.add(new SystemMode(context.getResources().getString(R.string.system_switch_off), R.drawable.us_off, false, 1, 1));
                break;

            case 1:
                systemModes.add(new SystemMode(context.getResources().getString(R.string.system_switch_heat), R.drawable.us_heat, false, 0, 1));
                systemModes.add(new SystemMode(context.getResources().getString(R.string.system_switch_off), R.drawable.us_off, false, 1, 1));
                break;

            case 2:
                systemModes.add(new SystemMode(context.getResources().getString(R.string.system_switch_cool), R.drawable.us_cool, false, 2, 1));
                systemModes.add(new SystemMode(context.getResources().getString(R.string.system_switch_off), R.drawable.us_off, false, 1, 1));
                break;

            case 3:
                systemModes.add(
                        new SystemMode(context.getResources().getString(R.string.system_switch_heat), R.drawable.us_heat, false, 0,
                                1));
                systemModes.add(
                        new SystemMode(context.getResources().getString(R.string.system_switch_cool), R.drawable.us_cool, false, 2,
                                1));
                systemModes.add(
                        new SystemMode(context.getResources().getString(R.string.system_switch_auto), R.drawable.us_auto, false, 3,
                                1));
                systemModes.add(
                        new SystemMode(context.getResources().getString(R.string.system_switch_off), R.drawable.us_off, false, 1,
                                1));

                break;

            case 4:
                systemModes.add(
                        new SystemMode(context.getResources().getString(R.string.system_switch_auto), R.drawable.us_auto, false,
                                4, 1));
                break;

            case 5:
                systemModes.add(
                        new SystemMode(context.getResources().getString(R.string.system_switch_heat), R.drawable.us_heat, false,
                                0, 1));
                systemModes.add(
                        new SystemMode(context.getResources().getString(R.string.system_switch_cool), R.drawable.us_cool, false,
                                2, 1));
                systemModes.add(
                        new SystemMode(context.getResources().getString(R.string.system_switch_auto), R.drawable.us_auto, false,
                                3, 1));
                systemModes.add(
                        new SystemMode(context.getResources().getString(R.string.system_switch_em_heat), R.drawable.us_aux_heat,
                                false, 5, 1));
                systemModes.add(
                        new SystemMode(context.getResources().getString(R.string.system_switch_off), R.drawable.us_off, false,
                                1, 1));
                break;

            default:
                systemModes.add(
                        new SystemMode(context.getResources().getString(R.string.system_switch_cool) + "-!", R.drawable.us_cool, false,
                                2, 1));
                systemModes.add(
                        new SystemMode(context.getResources().getString(R.string.system_switch_off), R.drawable.us_off, false,
                                1, 1));
        }

        // The first entry whose getMode() equals the current mode is selected. Failing that, the
        // first entry with mode 3 or 4 is selected when the current mode is 3 or 4, so the single
        // auto entry also stands for auto cool. If the current mode is not offered, nothing is
        // selected.
        int mode = getUsSystemMode();
        for (int i = 0; i < systemModes.size(); i++) {
            if (systemModes.get(i).getMode() == mode) {
                systemModes.get(i).setSelected(true);
                break;
            } else if ((systemModes.get(i).getMode() == 3
                    || systemModes.get(i).getMode() == 4)
                    && (mode == 3 || mode == 4)) {

                systemModes.get(i).setSelected(true);
                break;
            }
        }

        return systemModes.toArray(new SystemMode[systemModes.size()]);
    }

    /**
     * Offers only auto (0) and on (1). A fan mode of 2 therefore leaves both unselected.
     */
    public SystemMode[] usGetFanRange(Context context) {
        List<SystemMode> systemModes = new ArrayList<>();

        systemModes.add(new SystemMode(context.getResources().getString(R.string.system_fan_auto), R.drawable.us_fan_auto, false, 0, 2));
        systemModes.add(new SystemMode(context.getResources().getString(R.string.system_fan_on), R.drawable.us_fan_on, false, 1, 2));

        int mode = getUsFanMode();
        for (int i = 0; i < systemModes.size(); i++) {
            if (systemModes.get(i).getMode() == mode) {
                systemModes.get(i).setSelected(true);
                break;
            }
        }
        return systemModes.toArray(new SystemMode[systemModes.size()]);
    }

    /**
     * Maps work_mode to an entry: "1" selects temporary (1), "4" or "5" selects manual (5), and
     * anything else selects program (0). getUsRunModeStr and getUsRunModeRes use the same mapping,
     * so all three must change together.
     */
    public SystemMode[] usGetRunModeRange(Context context) {
        List<SystemMode> systemModes = new ArrayList<>();

        systemModes.add(
                new SystemMode(context.getResources().getString(R.string.system_runmode_manual), R.drawable.us_manual, false,
                        Integer.parseInt("5"), 3));

        systemModes.add(
                new SystemMode(context.getResources().getString(R.string.system_runmode_program), R.drawable.us_program, false,
                        Integer.parseInt("0"), 3));

        systemModes.add(
                new SystemMode(context.getResources().getString(R.string.system_runmode_temporary), R.drawable.us_temporary, false,
                        Integer.parseInt("1"), 3));

        int mode = Integer.parseInt("0");
        if ("1".equals(getWork_mode())) {
            mode = Integer.parseInt("1");
        } else if ("4".equals(getWork_mode())
                || "5".equals(getWork_mode())) {
            mode = Integer.parseInt("5");
        }

        for (int i = 0; i < systemModes.size(); i++) {
            if (systemModes.get(i).getMode() == mode) {
                systemModes.get(i).setSelected(true);
                break;
            }
        }
        return systemModes.toArray(new SystemMode[systemModes.size()]);
    }

    /**
     * Low nibble of disOnOff read as hex. Example: "21" is 0x21, so system mode 1, and
     * getUsFanMode gives 2. The same string also drives isON, which here reads "21" as on.
     */
    public int getUsSystemMode() {
        int value= Integer.parseInt(getDisOnOff(), 16);
        return value & 0xF;
    }

    /**
     * High nibble of disOnOff read as hex. A value such as "01" gives fan mode 0.
     */
    public int getUsFanMode() {
        int value= Integer.parseInt(getDisOnOff(), 16);
         return (value >> 4) & 0xF;
    }

    /**
     * Modes 3 and 4 get distinct auto-heat and auto-cool labels, unlike the shared auto icon.
     * Unknown modes read as heat.
     */
    public static String getUsSystemModeStr(Context context, int mode) {
        switch (mode) {
            case 0:
                return context.getResources().getString(R.string.system_switch_heat);

            case 1:
                return context.getResources().getString(R.string.system_switch_off);

            case 3:
                return context.getResources().getString(R.string.system_switch_auto_heat);

            case 5:
                return context.getResources().getString(R.string.system_switch_em_heat);

            case 2:
                return context.getResources().getString(R.string.system_switch_cool);

            case 4:
                return context.getResources().getString(R.string.system_switch_auto_cool);

            default:
                return context.getResources().getString(R.string.system_switch_heat);
        }
    }

    public String getUsRunModeStr(Context context) {
        if ("1".equals(getWork_mode())) {
            return context.getResources().getString(R.string.system_runmode_temporary);
        }
        if ("4".equals(getWork_mode())
                || "5".equals(getWork_mode())) {
            return context.getResources().getString(R.string.system_runmode_manual);
        }
        return context.getResources().getString(R.string.system_runmode_program);
    }

    /**
     * Mode 2 gets the IAQ label even though usGetFanRange offers no entry for it. Unknown modes
     * read as auto.
     */
    public static String getUsFanModeStr(Context context, int mode) {
        switch (mode) {
            case 0:
                return context.getResources().getString(R.string.system_fan_auto);

            case 1:
                return context.getResources().getString(R.string.system_fan_on);

            case 2:
                return context.getResources().getString(R.string.system_fan_iaq);

            default:
                return context.getResources().getString(R.string.system_fan_auto);
        }
    }


    /**
     * Same work_mode mapping as getUsRunModeStr, returning an icon instead of a label.
     */
    public int getUsRunModeRes(Context context) {
        if ("1".equals(getWork_mode())) {
            return R.drawable.us_temporary;
        }
        if ("4".equals(getWork_mode())
                || "5".equals(getWork_mode())) {
            return R.drawable.us_manual;
        }

        return R.drawable.us_program;
    }

    /**
     * 提早启动是否开启（低两位为 0x01）
     */
    public boolean isUSEarlyStartOn() {
        // Low two bits of command_type2's first byte equal to 01 means early start is on. Example:
        // "01" and "05" are on, "03" is off.
        byte onValue = (byte) (Integer.parseInt(getCommand_type2().substring(0, 2), 16) & 3);
        if (onValue == 1) {
            return true;
        }
        return false;
    }


    public boolean isUSContinuousBacklight() {
        // Bits 3 (high) and 2 (low) of the first byte form a two-bit value, and only the value 1
        // counts as continuous backlight. Example: 0x04 gives "01" and is true, while 0x0C gives
        // "11" (3) and is false.
        byte[] boolVal = getBooleanArray((byte) Integer.parseInt(getCommand_type2().substring(0, 2), 16));
        String statu = "" + boolVal[3] + boolVal[2];

        int typeBai = Integer.parseInt(statu, 2);
        if (typeBai == 1) {
            return true;
        }
        return false;
    }


    /**
     * 获取US单位
     * @return true:摄氏度  false:华氏度
     */
    public boolean isUSCelsius() {
        // Bit 6 of command_type2's first byte clear means Celsius. Example: 0x40 means Fahrenheit.
        // This is a different bit and field from the disOnOff bit used by isCentigrade.
        byte[] boolVal = getBooleanArray((byte) Integer.parseInt(getCommand_type2().substring(0, 2), 16));
        return boolVal[6] == 0 ? true : false;
    }


    public boolean isUsRelayOn() {
        // True when the character at index 3 of reservedText, the low nibble of its second byte,
        // is nonzero. Example: "031201" has '2' there, so the relay is on.
        return Integer.parseInt(getReservedText().substring(3, 4), 16) == 0 ? false : true;
    }

    public boolean getUsFanRelay() {
        // Bit 4 of reservedText's second byte. Example: "031201" gives 0x12, which has bit 4 set,
        // so true.
        return ((Integer.parseInt(getReservedText().substring(2, 4), 16) >> 4) & 0x1) == 1 ? true : false;
    }


    /**
     * The second byte of command_type2 is cast to a signed byte, so values above 0x7F are
     * negative, and it is then divided by 10 with truncation toward zero. Example: "19" (25) gives
     * 2, and "F6" (-10) gives -1. Any exception gives 0.
     */
    public int getUsCalibrationTemperature() {
        try {
            byte value = (byte) Integer.parseInt(getCommand_type2().substring(2, 4), 16);
            return value / 10;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 获取US最大摄氏度数值
     */
    public int getUsMaxHeatC() {
        // Byte 3 of command_type2 times 5. Zero means unset and returns the Celsius maximum, and
        // other values are clamped between the DeviceType.USDevice Celsius limits. Example: "0E"
        // gives 70 before clamping.
        int temp = Integer.parseInt(getCommand_type2().substring(6, 8), 16) * 5;

        if (temp == 0) {
            return DeviceType.USDevice.MAX_SET_TEMP_C;
        }

        if (temp > DeviceType.USDevice.MAX_SET_TEMP_C) {
            return DeviceType.USDevice.MAX_SET_TEMP_C;
        }

        if (temp < DeviceType.USDevice.MIN_SET_TEMP_C) {
            return DeviceType.USDevice.MIN_SET_TEMP_C;
        }

        return temp;
    }

    /**
     * 获取US 最大华氏度数值
     */
    public int getUsMaxHeatF() {
        // Byte 4 times 5, with zero meaning the Fahrenheit maximum and other values clamped to the
        // Fahrenheit limits.
        int temp = Integer.parseInt(getCommand_type2().substring(8, 10), 16) * 5;

        if (temp == 0) {
            return DeviceType.USDevice.MAX_SET_TEMP_F;
        }

        if (temp > DeviceType.USDevice.MAX_SET_TEMP_F) {
            return DeviceType.USDevice.MAX_SET_TEMP_F;
        }

        if (temp < DeviceType.USDevice.MIN_SET_TEMP_F) {
            return DeviceType.USDevice.MIN_SET_TEMP_F;
        }

        return temp;
    }

    /**
     * 获取US 制冷最小摄氏度数值
     */
    public int getUsMinCoolC() {
        // Byte 5 times 5. Unlike the heat limits, zero falls back to the Celsius minimum.
        int temp = Integer.parseInt(getCommand_type2().substring(10, 12), 16) * 5;

        if (temp == 0) {
            return DeviceType.USDevice.MIN_SET_TEMP_C;
        }

        if (temp > DeviceType.USDevice.MAX_SET_TEMP_C) {
            return DeviceType.USDevice.MAX_SET_TEMP_C;
        }

        if (temp < DeviceType.USDevice.MIN_SET_TEMP_C) {
            return DeviceType.USDevice.MIN_SET_TEMP_C;
        }

        return temp;
    }


    /**
     * 获取US 制冷最小华氏度数值
     */
    public int getUsMinCoolF() {
        // Byte 6 times 5. Zero falls back to the Fahrenheit minimum, and other values are clamped
        // to the Fahrenheit limits.
        int temp = Integer.parseInt(getCommand_type2().substring(12, 14), 16) * 5;

        if (temp == 0) {
            return DeviceType.USDevice.MIN_SET_TEMP_F;
        }

        if (temp > DeviceType.USDevice.MAX_SET_TEMP_F) {
            return DeviceType.USDevice.MAX_SET_TEMP_F;
        }

        if (temp < DeviceType.USDevice.MIN_SET_TEMP_F) {
            return DeviceType.USDevice.MIN_SET_TEMP_F;
        }

        return temp;
    }


    public int getUSCurrentModeHeatMaxTemp() {

        // The unit comes from isUSCelsius, which reads command_type2, not from isCentigrade.
        if (isUSCelsius()) {
            return getUsMaxHeatC();
        }

        return getUsMaxHeatF();
    }

    public int getUSCurrentModeCoolMinTemp() {

        if (isUSCelsius()) {
            return getUsMinCoolC();
        }

        return getUsMinCoolF();
    }

    /**
     * The heat minimum and cool maximum are fixed constants chosen only by unit. Only the heat
     * maximum and cool minimum come from the device bytes.
     */
    public int getUSCurrentModeHeatMinTemp() {
        if (isUSCelsius()) {
            return DeviceType.USDevice.MIN_SET_TEMP_C;
        }
        return DeviceType.USDevice.MIN_SET_TEMP_F;
    }

    public int getUSCurrentModeCoolMaxTemp() {
        if (isUSCelsius()) {
            return DeviceType.USDevice.MAX_SET_TEMP_C;
        }
        return DeviceType.USDevice.MAX_SET_TEMP_F;
    }


    //按照系统模式获取图标
    public static int getUsSystemModeRes(Context context, int mode) {
        // Auto heat (3) and auto cool (4) share one icon. Unknown modes show heat.
        switch (mode) {
            case 0:
                return R.drawable.us_heat;
            case 2:
                return R.drawable.us_cool;
            case 1:
                return R.drawable.us_off;
            case 3:
                return R.drawable.us_auto;
            case 4:
                return R.drawable.us_auto;
            case 5:
                return R.drawable.us_aux_heat;

            default:
                return R.drawable.us_heat;
        }

    }

    public static int getUsRelayRes(Context context, int mode, boolean isRelay) {
        // With the relay active, each mode shows its colored icon, auto heat showing heat and auto
        // cool showing cool. Inactive relays use the "_off" variants. Off mode is always us_off,
        // and unknown modes get the cool-off icon in both branches.
        int resID = R.drawable.us_off;
        if (isRelay) {
            switch (mode) {
                case 0:
                    resID = R.drawable.us_heat;
                    break;

                case 1:
                    resID = R.drawable.us_off;
                    break;

                case 2:
                    resID = R.drawable.us_cool;
                    break;

                case 3:
                    resID = R.drawable.us_heat;
                    break;

                case 4:
                    resID = R.drawable.us_cool;
                    break;

                case 5:
                    resID = R.drawable.us_aux_heat;
                    break;

                default:
                    resID = R.drawable.us_cool_off;
                    break;

            }
        } else {
            switch (mode) {
                case 0:
                    resID = R.drawable.us_heat_off;
                    break;

                case 1:
                    resID = R.drawable.us_off;
                    break;

                case 2:
                    resID = R.drawable.us_cool_off;
                    break;

                case 3:
                    resID = R.drawable.us_heat_off;
                    break;

                case 4:
                    resID = R.drawable.us_cool_off;
                    break;

                case 5:
                    resID = R.drawable.us_aux_heat_off;
                    break;

                default:
                    resID = R.drawable.us_cool_off;
                    break;

            }
        }
        return resID;
    }

    public static int getUsFanRelayRes(Context context, int mode, boolean isRelay) {
        // Only an active relay with fan mode 0, 1 or 2 switches to the relay icon. Every other
        // case keeps the plain fan-on icon.
        int resID = R.drawable.us_fan_on;
        if (isRelay) {
            switch (mode) {
                case 0:
                    resID = R.drawable.us_fan_on_relay;
                    break;

                case 1:
                    resID = R.drawable.us_fan_on_relay;
                    break;

                case 2:
                    resID = R.drawable.us_fan_on_relay;
                    break;

            }
        }

        return resID;
    }

    public static int getUsFanModeRes(Context context, int mode, boolean isRelay) {
        // With the relay active, modes 0 and 2 show auto-relay and mode 1 shows on-relay. Without
        // it, 0 shows auto and 1 shows on. Any other mode, including 2 without the relay, keeps
        // the auto default.
        int resID = R.drawable.us_fan_auto;
        if (isRelay) {
            switch (mode) {
                case 0:
                    resID = R.drawable.us_fan_auto_relay;
                    break;

                case 2:
                    resID = R.drawable.us_fan_auto_relay;
                    break;

                case 1:
                    resID = R.drawable.us_fan_on_relay;
                    break;

            }
        } else {
            switch (mode) {
                case 0:
                    resID = R.drawable.us_fan_auto;
                    break;

                case 1:
                    resID = R.drawable.us_fan_on;
                    break;

            }
        }

        return resID;
    }


    /**
     * 判断当前是否处于美国 自动模式
     */
    public boolean isUSSystemAuto() {
        // Auto heat (3) and auto cool (4) from the low nibble of disOnOff both count as auto.
        int mode = getUsSystemMode();

        if (mode == 4
                || mode == 3) {
            return true;
        }

        return false;
    }

    public boolean is24Hour() {
        // Bits 1 (high) and 0 (low) of command_type2's last byte form a two-bit value, and only 0
        // means 24-hour. Example: 0x00 is true, while 0x01 and 0x02 are false. The sixteen-zero
        // default therefore reports 24-hour.
        byte[] boolVal = getBooleanArray((byte) Integer.parseInt(getCommand_type2().substring(14, 16), 16));
        String statu = "" + boolVal[1] + boolVal[0];

        int typeBai = Integer.parseInt(statu, 2);
        if (typeBai == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the Parcelable contents flag is 0.
        return 0;
    }

}
