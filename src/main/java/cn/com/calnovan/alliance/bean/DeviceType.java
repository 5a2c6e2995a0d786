/*
 * Groups integer constants under US nested classes: six system mode codes numbered 0 to 5, an
 * offset value, and set-temperature limits in F and C.
 */
package cn.com.calnovan.alliance.bean;

public class DeviceType {

    //美国
    public static class USSystemMode {
        public static final int HEAT_SYS_MODE = 0;
        public static final int OFF_SYS_MODE = 1;
        public static final int COOL_SYS_MODE = 2;
        public static final int AUTO_HEAT_MODE = 3;
        public static final int AUTO_COOL_MODE = 4;
        public static final int EM_HEAT_MODE = 5;
    }

    public static  class USDevice{
        public static final int set_offset_temp = 3;
        // 设置最高温、最低温
        public static int MIN_SET_TEMP_F = 410;
        public static int MIN_SET_TEMP_C = 50;
        public static int MAX_SET_TEMP_F = 900;
        public static int MAX_SET_TEMP_C = 320;//32
    }


}
