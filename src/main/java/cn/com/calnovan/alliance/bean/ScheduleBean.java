/*
 * Holds one schedule slot: start and end times, a target temperature, and the device id and week
 * string it belongs to. getScheduleBeans splits a hex record into week groups and hands each
 * group's content to parseSchedules, which builds six slots with start times in minutes after
 * midnight. equals and hashCode cover only start, end and temperature, and the nested comparator
 * orders slots by start.
 */
package cn.com.calnovan.alliance.bean;

import cn.com.calnovan.alliance.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ScheduleBean implements Serializable,Cloneable {
    private String device_id;
    private String thProgWeek;

    public ScheduleBean(){

    }

    /**
     * A showEndtime of 0 counts as unset and falls back to endTime, so an explicit display end of
     * 0 cannot be kept apart from endTime.
     */
    public int getShowEndtime() {
        if(showEndtime==0){
            return endTime;
        }
        return showEndtime;
    }

    public void setShowEndtime(int showEndtime) {
        this.showEndtime = showEndtime;
    }

    private int showEndtime;
    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    private int itemIndex;
    public boolean lastSchedule = false;
    public boolean isLastItme = false;

    private int startTime;
    private int endTime;
    private int targetTemperature;

    public ScheduleBean(int startTime, int endTime, int targetTemperature) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.targetTemperature = targetTemperature;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getTargetTemperature() {
        return targetTemperature;
    }

    public void setTargetTemperature(int targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    @Override
    public String toString() {
        return "ScheduleBean{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", targetTemperature=" + targetTemperature +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScheduleBean that = (ScheduleBean) o;

        if (startTime != that.startTime) return false;
        if (endTime != that.endTime) return false;
        return targetTemperature == that.targetTemperature;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = (ScheduleBean) super.clone();// Object 中的clone()识别出你要复制的是哪一个对象。
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return o;
    }

    @Override
    public int hashCode() {
        int result = startTime;
        result = 31 * result + endTime;
        result = 31 * result + targetTemperature;
        return result;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }



    /**
     * 数据格式: 长度(1字节) + 标志"21" + 星期(1字节) + 内容;
     * 长度超过48时, 第二组从42位开始
     */
    public static List<List<ScheduleBean>> getScheduleBeans(String strings,String device_id){
        List<List<ScheduleBean>> listSchedule = new ArrayList<>();
        try {
            if(!strings.substring(2, 4).equals("21")){
                return null;
            }
            int firstLenght = Integer.parseInt(strings.substring(0, 2),16);
            String firstWeek = strings.substring(4,6);
            List<ScheduleBean> scheduleBeens = parseSchedules(strings.substring(6, firstLenght+6), device_id, firstWeek);
            listSchedule.add(scheduleBeens);

            LogUtil.i("scheduledebug", "validData.length()--->" + strings.length());
            if(strings.length()>48){
                int secondLength = Integer.parseInt(strings.substring(42, 44),16);
                String secondWeek = strings.substring(46,48);
                List<ScheduleBean> scheduleBeens2 = parseSchedules(strings.substring(48, secondLength+48), device_id, secondWeek);
                listSchedule.add(scheduleBeens2);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return listSchedule;
    }

    /**
     * 前24位为6个开始时间(时、分各1字节), 之后每字节为温度(乘5)
     */
    public static List<ScheduleBean> parseSchedules(String strContent, String device_id,String week){
        List<ScheduleBean> scheduleBeens = new ArrayList<>();
        String strStartTimes = strContent.substring(0, 24);
        String strTemps = strContent.substring(24);
        for (int i = 0; i < 6; i++) {
            ScheduleBean scheduleBean = new ScheduleBean();
            scheduleBean.setDevice_id(device_id);
            scheduleBean.setThProgWeek(week);
            String startTimeString = strStartTimes.substring(i * 4, i * 4 + 4);
            int intStartHourTime = Integer.parseInt(startTimeString.substring(0,2),16);
            int intStartMinTime = Integer.parseInt(startTimeString.substring(2, 4),16);
            scheduleBean.setStartTime(intStartHourTime * 60 + intStartMinTime);

            scheduleBean.setTargetTemperature(Integer.parseInt(strTemps.substring(i * 2, i * 2 + 2),16) * 5);
            scheduleBeens.add(scheduleBean);
        }
        return scheduleBeens;
    }

    public String getThProgWeek() {
        return thProgWeek;
    }

    public void setThProgWeek(String thProgWeek) {
        this.thProgWeek = thProgWeek;
    }

    /**
     * 排序:根据当前时间的开始时间升序排列
     */
    public static class ComparatorScheduleBeanStartTime implements Comparator<ScheduleBean> {
        @Override
        public int compare(ScheduleBean lhs, ScheduleBean rhs) {
            int startTime1 = lhs.getStartTime();
            int startTime2 = rhs.getStartTime();
            return startTime1 - startTime2;
        }
    }
}
