package cn.com.calnovan.alliance.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScheduleNewBean implements Serializable,Cloneable {
    private String device_id;
    private String command_id;
    private String thProgWeek;
    private String command_type2;

    private int startTime;
    private int temparatureC;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * 设备ID
     */
    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }


    public String getThProgWeek() {
        return thProgWeek;
    }

    public void setThProgWeek(String thProgWeek) {
        this.thProgWeek = thProgWeek;
    }

    public int getTemparatureC() {
        return temparatureC;
    }

    public void setTemparatureC(int temparatureC) {
        this.temparatureC = temparatureC;
    }

    public String getCommand_type2() {
        return command_type2;
    }

    public void setCommand_type2(String command_type2) {
        this.command_type2 = command_type2;
    }

    public String getCommand_id() {
        return command_id;
    }

    public void setCommand_id(String command_id) {
        this.command_id = command_id;
    }



    /**
     * Splits command_type2 into two week blocks: block one is week code at chars 2-4 plus 36
     * schedule chars at 4-40, block two is week code at 42-44 plus schedule at 44-80. Any failure,
     * such as a null or shorter string, is swallowed, so the result may hold zero, one or two
     * lists.
     */
    public static List<List<ScheduleNewBean>> getScheduleNewBeans(String command_type2, String device_id) {
        List<List<ScheduleNewBean>> schedulebeans = new ArrayList<List<ScheduleNewBean>>();
        try {
            String week1 = command_type2.substring(2, 4);
            String daySchedule = command_type2.substring(4, 40);
            List<ScheduleNewBean> scheduleBeanList = parseSchedules((daySchedule), device_id, week1);
            schedulebeans.add(scheduleBeanList);

            String week2 = command_type2.substring(42, 44);
            String daySchedule2 = command_type2.substring(44, 80);
            List<ScheduleNewBean> scheduleBeanList2 = parseSchedules((daySchedule2), device_id, week2);
            schedulebeans.add(scheduleBeanList2);
        }catch (Exception e){

        }
        return schedulebeans;
    }

    /**
     * 解析每天的日程表
     * 一天6个日程
     * 时间的解析：分钟=时*60+分
     */
    public static List<ScheduleNewBean> parseSchedules(String daySchedule, String device_id, String week) {

        List<ScheduleNewBean> schedulebeans = new ArrayList<ScheduleNewBean>();
        // First 24 hex chars are six 4-char start times, the remaining 12 are six 2-char
        // temperatures, so daySchedule needs at least 36 chars or substring throws.
        String timeStr = daySchedule.substring(0,24);
        String tempStr = daySchedule.substring(24);
        for(int i = 0; i < 6; i++) {
            ScheduleNewBean bean = new ScheduleNewBean();
            bean.setDevice_id(device_id);
            bean.setThProgWeek(week);

            int timeIndex = i*4;
            int tempIndex = i*2;

            String startTimeStr = timeStr.substring(timeIndex,timeIndex + 4);
            // Hour and minute are each one hex byte, so "081E" gives 8*60+30 = 510 minutes.
            int hour = Integer.parseInt(startTimeStr.substring(0,2),16);
            int min = Integer.parseInt(startTimeStr.substring(2,4),16);
            bean.setStartTime(hour*60+min);

            int temp = Integer.parseInt(tempStr.substring(tempIndex,tempIndex + 2),16);
            // Stored value is the hex byte times 5, so "2D" (45) becomes 225.
            bean.setTemparatureC(temp*5);
            schedulebeans.add(bean);
        }
        return schedulebeans;
    }

    @Override
    public Object clone(){
        // Returns null if cloning fails; the copy is shallow.
        Object o=null;
        try {
            o=(ScheduleNewBean)super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return o;
    }
}
