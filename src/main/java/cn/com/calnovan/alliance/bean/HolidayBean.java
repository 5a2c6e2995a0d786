/*
 * Carries holiday settings: a user id, departure and return times as longs, and a list of
 * per-device entries, each with its own time strings, a temperature and an enable flag. DeviceBean
 * clamps its temperature when read and offers a comparator by device id. Two helpers convert
 * between a millisecond time and a 10-character hex string: converHex encodes the year, month,
 * day, hour and minute, and convertLong parses a string of that shape back into a Calendar time.
 */
package cn.com.calnovan.alliance.bean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HolidayBean extends BaseMessage{

    private String user_id;
    private List<DeviceBean> device;
    private long departure_time;
    private long return_time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<DeviceBean> getDevice() {
        return device;
    }

    public void setDevice(List<DeviceBean> device) {
        this.device = device;
    }

    public long getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(long departure_time) {
        this.departure_time = departure_time;
    }

    public long getReturn_time() {
        return return_time;
    }

    public void setReturn_time(long return_time) {
        this.return_time = return_time;
    }

    public static class DeviceBean {
        /**
         * enable: 0未启用, 1启用
         */

        private String device_id;
        private String departure_time;
        private String return_time;
        private int temperature;
        private int enable;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        /**
         * Only the value 1 counts as enabled; 0 or any other value reads as off.
         */
        public boolean isEnable() {
            return enable==1;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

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
         * Clamps the stored value into 50 to 350 on every read without changing the field, so a
         * stored 400 reads as 350 and 20 reads as 50.
         */
        public int getTemperature() {
            int max = 350;
            int min = 50;
            int temp = temperature;
            if (temp > max) {
                return max;
            } else if (temp < min) {
                return min;
            }
            return temp;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        /**
         * Orders devices by natural String order of their ids; both ids must be non-null.
         */
        public static class ComparatorThermostatBeanByServeceId implements Comparator<DeviceBean> {
            @Override
            public int compare(DeviceBean lhs, DeviceBean rhs) {
                String deviceId1 = lhs.getDevice_id();
                String deviceId2 = rhs.getDevice_id();
                return (deviceId1.compareTo(deviceId2));
            }
        }
    }

    /* 将时间按yyMMddHHmm格式逐两位转换成16进制字符串 */
    public static String converHex(Long lon) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmm");
        StringBuilder us_status = new StringBuilder();
        try {
            String timeValue = simpleDateFormat.format(lon);
            DecimalFormat nf = new DecimalFormat("00");
            String s;
            String subStr;
            for (int i = 0; i < 10; i = i + 2) {
                subStr = timeValue.substring(i, i + 2);
                int an = new Integer(subStr);
                s = Integer.toHexString(an);
                if (s.length() < 2) {
                    s = "0" + s;
                }
                us_status.append(s);
            }
            return us_status.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /* 将16进制(年月日时分)转换成毫秒数 */
    public long convertLong(String hex) {
        try {
            String[] subStr = new String[10];
            for (int i = 0; i < 10; i++) {
                subStr[i] = hex.charAt(i) + "";
            }

            DecimalFormat df = new DecimalFormat("00");

            Calendar cal = Calendar.getInstance();

            // The month is shifted to Calendar's count from 0, so hex "03" becomes March.
            // Seconds and milliseconds keep the values from getInstance.
            cal.set(
                    Integer.parseInt("20" + Integer.parseInt(subStr[0] + subStr[1], 16)),
                    Integer.parseInt(subStr[2] + subStr[3], 16) - 1,
                    Integer.parseInt(subStr[4] + subStr[5], 16),
                    Integer.parseInt(subStr[6] + subStr[7], 16),
                    Integer.parseInt(subStr[8] + subStr[9], 16));
            return cal.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return new Date().getTime();
        }

    }
}
