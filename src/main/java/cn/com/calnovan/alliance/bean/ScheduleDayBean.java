/*
 * Groups one day's list of ScheduleBean slots with a device id and the public int fields count,
 * nextDay, proMode and day, each also reachable through a getter and setter.
 */
package cn.com.calnovan.alliance.bean;

import java.io.Serializable;
import java.util.List;

public class ScheduleDayBean implements Serializable {
    private List<ScheduleBean> scheduleBeens;
    private String device_id;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int count;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    /**
     * Clamps into 1 to 10 and writes the clamped value back, so 0 reads as 1 and 15 as 10; reading
     * the public field directly skips the clamp.
     */
    public int getNextDay() {

        if(nextDay<1){
            nextDay=1;
        }else if(nextDay>10){
            nextDay=10;
        }
        return nextDay;
    }

    public void setNextDay(int nextDay) {
        this.nextDay = nextDay;
    }

    public int nextDay;
    public int proMode;
    public int day;

    public int getProMode() {
        return proMode;
    }

    public void setProMode(int proMode) {
        this.proMode = proMode;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public List<ScheduleBean> getScheduleBeens() {
        return scheduleBeens;
    }

    public void setScheduleBeens(List<ScheduleBean> scheduleBeens) {
        this.scheduleBeens = scheduleBeens;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScheduleDayBean that = (ScheduleDayBean) o;

        if (count != that.count) return false;
        return scheduleBeens.equals(that.scheduleBeens);
    }

    @Override
    public int hashCode() {
        int result = count;
        result = 31 * result + scheduleBeens.hashCode();
        return result;
    }
}
