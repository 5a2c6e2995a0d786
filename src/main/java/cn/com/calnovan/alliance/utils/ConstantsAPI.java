/*
 * Collects the app's shared constants and a few static helpers: HTTP endpoint URLs built by
 * appending a path to one base URL, TCP message-type codes, key names, work-mode and device-type
 * codes, and request and error numbers. The endpoint strings are fixed when the code is compiled.
 * To aim the app at another server at run time, localServer reads the alliance.server system
 * property. getHostName, localUrl and getPort each take a field of that colon-separated value, or
 * fall back to HOSTNAME1, the unchanged URL or PORT. isBoost and the isDeviceTyep checks compare
 * these string codes against a mode or a ThermostatBean. Most fields are final, but a few are
 * plain mutable statics shared across the whole process.
 */
package cn.com.calnovan.alliance.utils;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.bean.ThermostatBean;

import java.util.Random;

/**
 * Every member is static, so the class is used only through its name and holds no per-instance
 * state.
 */
@SuppressWarnings("ALL")
public class ConstantsAPI {

    //正式地址
    public static final String HOSTNAME1 = "www.device-portal.example";
    /**
     * Every endpoint below is this base plus a path. They are compile-time constant strings, so
     * Java copies them into each class that uses them, and changing the host means recompiling
     * those callers. The alliance.server setting does not change these strings; it only takes
     * effect for a URL that is passed through localUrl.
     */
    public static final String IP = "http://" + HOSTNAME1 + "/api/";

    public static final String LOGIN = IP + "login";

    public static final String CHECKUPDATE = IP + "checkUpdate";

    public static final String REGISTER = IP + "register";

    public static final String GETDEVICELIST = IP + "getDeviceList";

    public static final String GETDEVICEBYDID = IP + "getDeviceByDid";

    public static final String getDeviceStatus = IP + "getDeviceStatus";

    public static final String getSchedule = IP + "getSchedule";

    public static final String GETDEVICESETTINGINFO = IP + "getDeviceSettingInfo";

    public static final String getUSSchudelTcp = IP + "getUSSchudelTcp";

    public static final String getUSSchudelTcpNew = IP + "getUSSchudelTcpNew";

    public static final String getScheduleTcp = IP + "getScheduleTcp";

    public static final String getScheduleTcpNew = IP + "getScheduleTcpNew";

    public static final String DELETEUSER = IP + "deleteUser";

    public static final String MODIFYHEADPIC = IP + "modifyHeadPic";

    public static final String GETHEADPIC = IP + "getHeadPic";

    public static final String BINDINGDEVICE = IP + "bindingDevice";

    public static final String GETSPECIFYDEVICELIST = IP + "getSpecifyDeviceList";

    public static final String MOUSERPRETEMP = IP + "moUserPreTemp";

    public static final String MODEVICEPRETEMP = IP + "moDevicePreTemp";

    public static final String MODIFYDEVICENAME = IP + "modifyDeviceName";

    public static final String UNBINDINGDEVICE = IP + "unbindingDevice";

    public static final String USMORE = IP + "usMore";

    public static final String usMoreNew = IP + "usMoreNew";

    public static final String QUERYCLIENTTCPONLINE = IP + "queryClientTcpOnline";

    public static final String RESETDEVICE = IP + "resetDevice";

    public static final String MODIFYUSERNAME = IP + "modifyusername";

    public static final String MODIFYPASSWORD = IP + "modifyPassword";

    public static final String RESETPWDGETIDENTIFYINGCODE = IP + "resetPwdGetIdentifyingCode";

    public static final String RESETPWD = IP + "resetpwd";

    public static final String SETDEVICETIME = IP + "setDeviceTime";

    public static final String SETPROGRAMMEBYDAY = IP + "setProgrammeByDay";

    public static final String SETPROGRAMMEBYMODE = IP + "setProgrammeByMode";

    public static final String COPY_PROGRMME = IP + "copyProgramme";

    public static final String COPYCOMMONMESSAGE = IP + "copyCommonMessage";

    //new programme
    public static final String PROGRAMMEBYMODE = IP + "getProgrammeByMode";
    public static final String SETPROGRAMMMODE = IP + "setProgrammeMode";
    public static final String COPY_PROGRMME_NEW = IP + "copyProgrammeNew";
    public static final String SETPROGRAMMMODE_NEW = IP + "setProgrammeModeNew";
    public static final String SETPROGRAMMEITEMCOUNT_NEW = IP + "setProgrammeItemCount";
    public static final String SETPROGRAMMEBYDAYNEW = IP + "setProgrammeByDayNew";

    public static final String SETPROGRAMMEITEMCOUNT = IP + "setProgrammeItemCountMode";


    public static final String SETTHERMOSTATWORKMODENEW = IP + "setThermostatWorkModeNew";

    public static final String SETTHERMOSTATBOOSTMODENEW = IP + "setThermostatBoostModeNew";

    public static final String SETDEVICELOCKSCREEN = IP + "setDeviceLockScreen";

    public static final String SETHOLIDAY = IP + "setholiday";

    public static final String SETHOLIDAY_NEW = IP + "setholidayNew";

    public static final String GETHOLIDAY = IP + "getholiday";

    public static final String GETHOLIDAYDEVICELIST = IP + "getHolidayDeviceList";

    public static final String GETALLDEVICESDATA = IP + "getAllDevicesData";

    public static final String GETALLDEVICESDATAONLINE = IP + "getAllDevicesDataOnline";


    public static final String GETDEVICESLISTDATA = IP + "getDevicesListData";

    public static final String SYSTEMMODEANDFANMODE = IP + "systemModeAndFanMode";
    //华氏度 时间
    public static final String SETDEVICEHOLIDAY = IP + "setDeviceHoliday";
    public static final String COPYPROGRAMMEUS = IP + "copyProgrammeUS";

    public static final String SETPROGRAMMMODE_US = IP + "setProgrammeModeUS";

    public static final String SETPROGRAMMEBYDAYUS = IP + "setProgrammeByDayUS";

    public static final String SETTHERMOSTATWORKMODEUS = IP + "setThermostatWorkModeUS";

    public static final String UPLOADERROR = IP + "uploadError";

    //app更新
    public static final String UPGRADE = IP + "upgrade";

    public static final String IS_AP_CONFIG = "ap_config";

    public static final String testUsername = "demo.user@mail.example";
    public static final String testUserpwd = "YOUR_TEST_PASSWORD";

    /**
     * Returns the first field of the alliance.server setting, e.g. "myhost" from
     * "myhost:8080:9000", and returns HOSTNAME1 when the property is unset.
     */
    public static String getHostName() {
        if (MyApplication.serverURL == 2) {
        }
        String[] server = localServer();
        return server != null ? server[0] : HOSTNAME1;
    }

    /**
     * The system property "alliance.server" = HOST:HTTP_PORT:PUSH_PORT points the app at a server
     * on this machine (the stand-in cloud); unset, the given hosts stay.
     */
    public static String[] localServer() {
        String server = System.getProperty("alliance.server");
        // split keeps the fields in order, so "myhost:8080:9000" yields {"myhost","8080","9000"}.
        // A value with fewer fields gives a shorter array, and then localUrl (which reads index 1)
        // and getPort (which reads index 2) throw ArrayIndexOutOfBoundsException.
        return server == null ? null : server.split(":");
    }

    /** The URL with its scheme, host and port replaced by this machine's server when the setting is given. */
    public static String localUrl(String url) {
        String[] server = localServer();
        // The pattern matches only a leading letters-only scheme plus everything up to the first
        // slash, so the path is kept. With "myhost:8080:9000", the LOGIN URL keeps its /api/login
        // path but gets the http scheme, host myhost and port 8080. A URL that does not start with
        // such a scheme is returned unchanged.
        return server == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", "http://" + server[0] + ":" + server[1]);
    }

    /*
     * ****************************TCP命令字常量 开始**********************************/
    //端口号
    public static int getPort() {
        String[] server = localServer();
        // The third field is taken as the port. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException instead of falling back to PORT.
        if (server != null) return Integer.parseInt(server[2]);
        return ConstantsAPI.PORT;
    }
    //整机数据

    public static final String TCP_MSG_TYPE_GATEWAY = "1";
    public static final String TCP_MSG_TYPE_GATEWAY_HOT_WATER = "H";
    public static final String TCP_MSG_TYPE_GATEWAY_BIND_SUCCESS = "E";
    //设备工作模式
    public static final String TCP_MSG_TYPE_WORK_MODE = "2";
    public static final String TCP_MSG_TYPE_WORK_MODE_HOT = "K";

    //APP主动推送命令字
    public static final String TCP_MSG_C000 = "c000";
    public static final String TCP_MSG_C001 = "c001";
    public static final String TCP_MSG_C002 = "c002";
    public static final String TCP_MSG_C008 = "c008";
    //学习日程接口
    public static final String TCP_MSG_TYPE_SHEDULE_DAY = "4";
    //通知服务器学习
    public static final String TCP_MSG_TYPE_SHEDULE_DAY_REQUEST = "9";
    //消息ID
    public static final String TCP_MESSAGE_ID = "tcp_message_id";
    //消息类型
    public static final String TCP_MESSAGE_TYPE = "message_type";
    //硬件id
    public static final String TCP_DEVICE_ID = "device_id";
    //硬件类型
    public static final String TCP_DEVICE_TYPE = "device_type";
    //更新udp mqtt 发送来的数据
    public static final String TCP_UPDATA_DEVICE_MESSAGE = "cn.com.ocstat.home.tcp.updata";
    public static final String TCP_GATEWAYID = "gatewayId";
    public static final String TCP_VALID_DATA = "Valid_data";
    public static final String TCP_DEVICE = "device";
    public static final String TCP_DEVICE_MAC = "TCP_Device_Mac";
    //工作模式
    public static final String TCP_PROGRAM_MODE = "TCP_Program_mode";
    public static final String TCP_SCHEDULEDAYBEAN_NEXT = "ScheduleDayBean_next";
    public static final String TCP_SCHEDULEDAYBEAN = "ScheduleDayBean";
    public static final String TCP_COMMAND_TYPE2 = "Command_type2";

    public static final String TCP_MSG_TYPE_HOLIDAYS = "5";
    //双温控
    public static final String TCP_MSG_TYPE_HOLIDAYS_HOT = "j";


    public static final String TCP_MSG_TYPE_STATUS = "6";
    //星期7天
    public static final String TCP_MSG_TYPE_SHEDULE_DOUBLE_DAY = "P";
    public static final String TCP_MSG_TYPE_PROGRAM_MODE = "3";
    public static final String TCP_MSG_TYPE_GATEWAY_UNDING = "7";
    public static final String TCP_MSG_TYPE_GATEWAY_07 = "M";
    public static final String TCP_MSG_DEVICE_BINDINGING = "F";
    //APP搜索设备
    public static final String TCP_MSG_DEVICE_BASE = "L";
    public static final String TCP_LIST_DEVICE = "ListDevice";
    /*
     * ****************************TCP命令字常量 结束**********************************/

    public static final String TCP_PUSH_KEY = "pushKey";


    //保活间隔 秒
    public static final int KEEP_ALIVE_TIME_INTERVAL = 30;
    //保活检测次数
    public static final int KEEP_ALIVE_RESPONSE_TIMEOUT = 5;

    public static final int ALERT_TOP_DIP = 20;

    public static final int ALERT_TEXTSIZE_SP = 18;
    //工作模式：查询日程
    public static final int WORK_MODE_SCHEDULE = 0;
    //工作模式：off
    public static final int WORK_MODE_OFF = 4;
    //工作模式：off
    public static final int WORK_MODE_OFF_BOOST = 7;
    //工作模式：手动
    public static final int WORK_MODE_MANUAL = 5;
    public static final String PROJECT_TYPE = "1";

    public static final String DEVICE_TYPE_07 = "07";

    //双区热水器
    public static final String DEVICE_TYPE_08 = "08";

    //双通联动温控器
    public static final String DEVICE_TYPE_22 = "22";
    public static final String DEVICE_TYPE_39 = "39";
    public static final String DEVICE_TYPE_27 = "27";
    public static final String DEVICE_TYPE_59 = "59";
    public static final String DEVICE_TYPE_29 = "29";
    public static final String DEVICE_TYPE_79 = "79";
    //单显温控器
    public static final String DEVICE_TYPE_57 = "57";

    public static final String DEVICE_TYPE_53 = "53";

    //过度
    public static final String DEVICE_TYPE_50 = "50";

    /**
     * Not final, so any code can reassign it at run time and every reader sees the one shared
     * value. Unlike the final constants, it is read from this class each time rather than copied
     * into callers.
     */
    public static int DEVICE_TYPE = 1;

    //SDK 下发给我的Ap配网SSid的关键字
    public static final String AP_SSID = "AP_SSID";
    public static final String IPHELP = "https://www.help-center.example/help/";
    //UDP设备
    public static final String DEVICE_TYPE_UDP = "01";
    public static final String DEVICE_TYPE_TCP_VER_1 = "02";
    //双区
    public static final String DEVICE_TYPE_HOT = "03";

    public static final String DEVICE_TYPE_HOT2 = "04";
    //日程模式
    public static final int FIVE_ADD_TWO_DAYS_MODE = 1;
    public static final int ALL_DAYS_MODE = 2;
    public static final int SINGLE_DAY_MODE = 0;
    public static final int HOLIDAY_MAX_DAY = 99;

    public static final int HOLIDAYEDIT_ACTIVATE_VIEW = 1;
    public static final int HOLIDAYEDIT_CANCEL_SAVE_VIEW = 2;
    public static final String QR_CODE = "QR_Code";
    public static final String SSID = "SSId";
    public static final String WIFI_PWD = "wifi_pwd";
    public static final String LOGIN_TYPE = "login_type";
    /**
     * Mutable, so a change made here by any caller affects every later reader in the process.
     */
    public static int HTTP_TCP_TIMEOUT = 6000;
    public static final String KEY_SCHEDULEBEAN_LIST = "ScheduleBean";
    public static final String KEY_SCHEDULEBEAN_COUNT = "count";
    public static final String KEY_SCHEDULEBEAN_SHOW_LIST = "show_ScheduleBean";
    public static final long SOCKET_CONNECT_TIMEOUT = 20000;
    public static final String PING_MESSAGE = "5501";
    public static final String PONG_MESSAGE = "5502";
    public static final int PORT = 8800;
    /**
     * HOT_ codes are single characters and some are letters, so they must be compared as strings;
     * Integer.parseInt on "A", "B", "C" or "F" would throw.
     */
    public static final String HOT_ON = "2";
    public static final String HOT_OFF = "1";
    public static final String HOT_AUTO_BOOST = "4";
    public static final String HOT_OFF_BOOST = "5";
    public static final String HOT_ONCE = "3";
    public static final String HOT_AUTO = "0";
    public static final String HOT_AUTO_ADV = "C";
    public static final String HOT_ONCE_ADV = "F";
    public static final String HOT_ONCE_BOOT = "7";
    /**
     * Unlike the other HOT_ codes, these four holiday codes are not final, so they can be
     * reassigned at run time and are always read from this class rather than copied into callers.
     */
    public static String HOT_ON_HOLIDAY = "A";
    public static String HOT_OFF_HOLIDAY = "9";
    public static String HOT_AUTO_HOLIDAY = "8";
    public static String HOT_ONCE_HOLIDAY = "B";
    public static final int US_HEAT_COOL_INTERVAL = 30;
    /**
     * TH_ codes are work-mode strings. The boost variants "3", "7", "8" and "9" are exactly the
     * four that isBoost accepts.
     */
    public static final String TH_TEMP_MANUAL = "1";
    public static final String TH_SCHEDUL = "0";
    public static final String TH_BOOST = "3";
    public static final String TH_MANUAL = "5";
    public static final String TH_MANUAL_BOOST = "9";
    public static final String TH_OFF = "4";
    public static final String TH_OFF_BOOST = "7";
    public static final String TH_HOLIDAY = "6";
    public static final String TH_SCHEDULE_BOOST = "8";
    public static final int getDeviceStatus_code = 666;

    /**
     * equals is called on the constants, so a null mode returns false instead of throwing. Any
     * code outside the four boost values, e.g. "5" for TH_MANUAL, also gives false.
     */
    public static boolean isBoost(String mode) {
        return (TH_BOOST.equals(mode) || TH_OFF_BOOST.equals(mode) || TH_MANUAL_BOOST.equals(mode) || TH_SCHEDULE_BOOST.equals(mode));
    }

    /**
     * nextInt(28667) gives 0 to 28666, and adding 4100 makes keys run from 4100 to 32766. In hex
     * that is 1004 to 7ffe, so every id is exactly four lowercase hex digits. A new Random is made
     * on each call and values can repeat, so two ids are not guaranteed to differ.
     */
    public static String createMessageId() {
        Random r = new Random();
        int key = r.nextInt(28667) + 4100;
        return Integer.toHexString(key).toLowerCase();
    }

    public static final String SECURITY = "security";

    /**
     * Each isDeviceTyep check returns false for a null bean. It matches when either the bean's own
     * device type or its super device type equals the code, and equals is called on the constant,
     * so null type fields give false rather than an exception.
     */
    public static boolean isDeviceTyep08(ThermostatBean thermostatBean) {
        return thermostatBean != null && (ConstantsAPI.DEVICE_TYPE_08.equals(thermostatBean.getDevice_type()) || ConstantsAPI.DEVICE_TYPE_08.equals(thermostatBean.getSuperDeviceType()));
    }

    public static boolean isDeviceTyep07(ThermostatBean thermostatBean) {
        return thermostatBean != null && (ConstantsAPI.DEVICE_TYPE_07.equals(thermostatBean.getDevice_type()) || ConstantsAPI.DEVICE_TYPE_07.equals(thermostatBean.getSuperDeviceType()));
    }

    public static boolean isDeviceTyep22(ThermostatBean thermostatBean) {
        return thermostatBean != null && (ConstantsAPI.DEVICE_TYPE_22.equals(thermostatBean.getDevice_type()) || ConstantsAPI.DEVICE_TYPE_22.equals(thermostatBean.getSuperDeviceType()));
    }

    public static boolean isDeviceTyep39(ThermostatBean thermostatBean) {
        return thermostatBean != null && (ConstantsAPI.DEVICE_TYPE_39.equals(thermostatBean.getDevice_type()) || ConstantsAPI.DEVICE_TYPE_39.equals(thermostatBean.getSuperDeviceType()));
    }

    /**
     * Unlike the other checks, this one also accepts type 79, tested in a second step once the 59
     * test fails. A null bean fails both tests and reaches the final false.
     */
    public static boolean isDeviceTyep59(ThermostatBean thermostatBean) {
        //中央空调
        if (thermostatBean != null && (ConstantsAPI.DEVICE_TYPE_59.equals(thermostatBean.getDevice_type()) || ConstantsAPI.DEVICE_TYPE_59.equals(thermostatBean.getSuperDeviceType()))) {
            return true;
        }
        //新的中央空调
        if (thermostatBean != null && (ConstantsAPI.DEVICE_TYPE_79.equals(thermostatBean.getDevice_type()) || ConstantsAPI.DEVICE_TYPE_79.equals(thermostatBean.getSuperDeviceType()))) {
            return true;
        }
        return false;
    }

    public static boolean isDeviceTyep57(ThermostatBean thermostatBean) {
        return thermostatBean != null && (ConstantsAPI.DEVICE_TYPE_57.equals(thermostatBean.getDevice_type()) || ConstantsAPI.DEVICE_TYPE_57.equals(thermostatBean.getSuperDeviceType()));
    }

    public static boolean isDeviceTyep53(ThermostatBean thermostatBean) {
        return thermostatBean != null && (ConstantsAPI.DEVICE_TYPE_53.equals(thermostatBean.getDevice_type()) || ConstantsAPI.DEVICE_TYPE_53.equals(thermostatBean.getSuperDeviceType()));
    }

    public static boolean isDeviceTyep50(ThermostatBean thermostatBean) {
        return thermostatBean != null && (ConstantsAPI.DEVICE_TYPE_50.equals(thermostatBean.getDevice_type()) || ConstantsAPI.DEVICE_TYPE_50.equals(thermostatBean.getSuperDeviceType()));
    }


    /**
     * Mode codes as strings. All but ALL_DAY have the same value as the matching TH_ constant
     * above, e.g. BOOST and TH_BOOST are both "3", while "2" has no TH_ counterpart.
     */
    public static class Thermostat {
        public static final String SCHEDUL = "0";
        public static final String TEMP_MANUAL = "1";
        public static final String ALL_DAY = "2";
        public static final String BOOST = "3";
        public static final String OFF = "4";
        public static final String MANUAL = "5";
        public static final String HOLIDAY = "6";
    }

    /**
     * The values are codes, not day counts: the 7-day mode is "0" and the 24-hour mode is "2".
     */
    public static class ProgramMode {
        public static final String DAY_24HR = "2";
        public static final String DAY_7 = "0";
        public static final String DAY_5_2 = "1";
    }

    //http连接代码
    public static class RequestCode {
        public static final int GET_DEVICESDATA_DEVICESID = 100;

        public static final int SET_PROGRAMME_FIVE_AND_TWO = 1;

        public static final int SET_PROGRAMME_ALL_DAY = 2;

        public static final int SET_PROGRAMME_ITEM_COUNT_4 = 4;

        public static final int SET_PROGRAMME_ITEM_COUNT_6 = 6;

        public static final int SET_PROGRAMME_SINGLE_DAY = 0;

        public static final int PROGRAMME_SINGLE_ALL = 8;

        public static final int PROGRAMME_FIVE_AND_TWO = 11;

        public static final int PROGRAMME_ALL_DAY = 12;

        public static final int MODIFY_SCHEDULE_TEMP = 401;

        public static final int MODIFY_MALUAL_TEMP = 402;

        public static final int MODIFY_SCHEDULE_BOOST_ENABLE = 406;

        public static final int MODIFY_SCHEDULE_BOOST_UNENABLE = 407;

        public static final int MODIFYUSERNAME = 701;
        public static final int RESETPWD = 801;
        public static final int MODIFYPASSWORD = 901;
        public static final int RESETPWDGETIDENTIFYINGCODE = 1001;

        public static final int MODIFYDEVICENAME = 1101;

        public static final int GETDEVICESETTINGINFO = 1102;

        public static final int BINDINGDEVICE = 501;

        public static final int UNBINDINGDEVICE = 502;

        /**
         * Each GETHOLIDAY_BY_ code is its SET_HOLIDAY_MODE_ code plus 9: cancel goes 602 to 611,
         * save 603 to 612 and action 604 to 613.
         */
        public static final int GETHOLIDAY = 601;
        public static final int SET_HOLIDAY_MODE_CANCEL = 602;
        public static final int SET_HOLIDAY_MODE_SAVE = 603;
        public static final int SET_HOLIDAY_MODE_ACTION = 604;
        public static final int GETHOLIDAY_BY_CANCEL = 611;
        public static final int GETHOLIDAY_BY_SAVE = 612;
        public static final int GETHOLIDAY_BY_ACTION = 613;
        public static final int MODIFY_PRE_TEMP = 1301;
        public static final int SWICTH_WORK_MODE = 1501;

        public static final int MODIFY_DEVICE_PRE_TEMP = 1401;
        /**
         * COPY_SCHEDULE and SETPROGRAMMEBYMODE share the value 1601. A comparison against one also
         * matches the other, and a switch cannot list both as separate case labels, because Java
         * rejects duplicate constants.
         */
        public static final int COPY_SCHEDULE = 1601;
        public static final int SETPROGRAMMEBYMODE = 1601;
        public static final int QUERYCLIENTTCPONLINE = 1202;

        /**
         * 更新主界面所有的数据 上拉加载更多
         */
        public static final int GET_ALL_DEVICES_DATA_ONLOADMORE = 301;

        /**
         * 更新主界面所有的数据 下拉刷新更多
         */
        public static final int GET_ALL_DEVICES_DATA_ONREFRESH = 302;

        /**
         * 更新主界面所有的数据 上拉加载更多 定时返回第一页数据
         */
        public static final int GET_ALL_DEVICES_DATA_RECYCLER = 303;

        /**
         * 更新主界面所有的数据 上拉加载更多 只返回当前页
         */
        public static final int GET_ALL_DEVICES_DATA_THIS = 304;

        /**
         * 更新主界面所有的数据 刷新指定数据所有的数据
         */
        public static final int GET_ALL_DEVICES_DATA_SPECIFY = 305;

        /**
         * 设置工作模式自动
         */
        public static final int WORK_MODE_SCHEDULE = 200;
        /**
         * 设置工作模式手动
         */
        public static final int WORK_MODE_MANUAL = 202;
        /**
         * 设置工作模式off
         */
        public static final int WORK_MODE_OFF = 204;
        /**
         * 设置工作模式off 取消boost
         */
        public static final int WORK_MODE_OFF_CANCEL_BOOST = 205;
    }

    /**
     * Int kinds 1 to 3, separate from the two-digit string DEVICE_TYPE_ codes and from the mutable
     * DEVICE_TYPE field. They share a name stem but not values or types.
     */
    public static class DEVICE_TYPES {
        public static final int ESERTR = 1;
        public static final int PLUG = 2;
        public static final int SENSON = 3;
    }

    /**
     * Server error numbers. Every value here is distinct: the binding codes sit at 21 to 24, and
     * the verification errors at 30 and 130.
     */
    public static class ErrorCode {
        public static final int REGIST_ACCOUNT_EXIST = 1;
        public static final int LOGIN_USERNAME_PWD_ERROR = 2;
        public static final int BINDING_NOT_ALLOWED = 22;
        public static final int binding_time_expired = 21;
        public static final int BINDING_OTHER_HAVE = 23;
        public static final int BINDING_CURRENT_BINDING = 24;
        public static final int VERIFICATION_CODE_EXPIRED = 30;
        public static final int FORGIETPAASWORD_EMAIL_NOT_EXIST = 27;
        public static final int VERIFICATION_CODE_ERROR = 130;
    }
}
