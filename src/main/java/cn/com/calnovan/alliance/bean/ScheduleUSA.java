/*
 * Holds one thermostat schedule as raw hex strings and expands them into per-entry ScheduleUSABean
 * objects. A caller fills the fields through the setters, then calls getScheduleUSABeans to get
 * nine entries with Celsius, Fahrenheit and both auto temperatures, or getScheduleNewBeans to get
 * six entries with only the Celsius temperature. Both methods read scheduleTime and the
 * temperature strings at matching positions for each entry. They copy header fields such as
 * thProgWeek, setting and command_type1 onto every bean they build.
 */
package cn.com.calnovan.alliance.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * scheduleTime 排班时间表
 * temparatureC 摄氏度设定温度表
 * temparatureF 华氏度设定温度表
 * temparatureCAuto 摄氏度自动设定温度表
 * temparatureFAuto  华氏度自动设定温度表
 */
public class ScheduleUSA implements Serializable {
    private String command_type1;
    private String command_type2;
    private String device_id;
    private int proMode;
    private String disOnOff;
    private String thProgWeek;
    /**
     * Four hex characters per entry, two for the hour and two for the minute, so nine entries need
     * 36 characters and six need 24.
     */
    private String scheduleTime;
    /**
     * Each temperature string holds two hex characters per entry, read at position i*2, so nine
     * entries need 18 characters.
     */
    private String temparatureC;
    private String temparatureF;
    private String temparatureCAuto;
    private String temparatureFAuto;
    private String setting;
    private String work;

    public String getCommand_type2() {
        return command_type2;
    }

    public void setCommand_type2(String command_type2) {
        this.command_type2 = command_type2;
    }

    public String getCommand_type1() {
        return command_type1;
    }

    public void setCommand_type1(String command_type1) {
        this.command_type1 = command_type1;
    }

    public int getProMode() {
        return proMode;
    }

    public void setProMode(int proMode) {
        this.proMode = proMode;
    }

    public String getDisOnOff() {
        return disOnOff;
    }

    public void setDisOnOff(String disOnOff) {
        this.disOnOff = disOnOff;
    }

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

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getTemparatureC() {
        return temparatureC;
    }

    public void setTemparatureC(String temparatureC) {
        this.temparatureC = temparatureC;
    }

    public String getTemparatureF() {
        return temparatureF;
    }

    public void setTemparatureF(String temparatureF) {
        this.temparatureF = temparatureF;
    }

    public String getTemparatureCAuto() {
        return temparatureCAuto;
    }

    public void setTemparatureCAuto(String temparatureCAuto) {
        this.temparatureCAuto = temparatureCAuto;
    }

    public String getTemparatureFAuto() {
        return temparatureFAuto;
    }

    public void setTemparatureFAuto(String temparatureFAuto) {
        this.temparatureFAuto = temparatureFAuto;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public List<ScheduleUSABean> getScheduleUSABeans() {
        //根据解析后的字段封装为模型
        List<ScheduleUSABean> schedulebeans = new ArrayList<ScheduleUSABean>();
        // Each entry is parsed on its own and the first failure ends the loop, so the result holds
        // only the entries before it and may be empty, for example when scheduleTime is null.
        for(int i = 0;i<9;i++){
            ScheduleUSABean bean = null;
            try {
                bean = new ScheduleUSABean();
                int timeIndex = i*4;
                int tempIndex = i*2;
                // End index of this entry's two-character slice in every temperature string.
                int tempLowIndex = tempIndex + 2;
                String startTimeStr = getScheduleTime().substring(timeIndex,timeIndex + 4);
                int hour = Integer.parseInt(startTimeStr.substring(0,2),16);
                int min = Integer.parseInt(startTimeStr.substring(2,4),16);
                // Start time is stored in minutes after midnight: "0630" gives hour 0x06 = 6 and
                // minute 0x30 = 48, so 6*60+48 = 408.
                bean.setStartTime(hour*60+min);
                // The raw byte is multiplied by 5: "2C" is 44 and is stored as 220, which
                // getCurrentTempStr later divides by 10 and shows as 22.0.
                bean.setTemparatureC(Integer.parseInt(getTemparatureC().substring(tempIndex, tempLowIndex), 16) * 5);
                bean.setTemparatureF(Integer.parseInt(getTemparatureF().substring(tempIndex, tempLowIndex), 16) * 5);
                bean.setTemparatureCAuto(Integer.parseInt(getTemparatureCAuto().substring(tempIndex, tempLowIndex), 16) * 5);
                bean.setTemparatureFAuto(Integer.parseInt(getTemparatureFAuto().substring(tempIndex, tempLowIndex), 16) * 5);
                // Header fields are the same for every entry and are copied so each bean can work
                // out its own unit and mode: isCentigrado reads command_type1 and getUsSystemMode
                // reads disOnOff.
                bean.setThProgWeek(this.thProgWeek);
                bean.setSetting(this.getSetting());
                bean.setCommand_type1(this.getCommand_type1());
                bean.setWork(this.getWork());
                bean.setDisOnOff(this.getDisOnOff());
                schedulebeans.add(bean);
            } catch (Exception e) {
                e.printStackTrace();
                // Stops at the first bad entry instead of skipping it, so the list never has gaps:
                // a 24-character scheduleTime yields six entries, then substring throws on the
                // seventh.
                break;
            }
        }
        return schedulebeans;
    }

    /**
     * Uses the same layout as getScheduleUSABeans but reads only six entries and fills only the
     * Celsius temperature, so the Fahrenheit and auto temperatures, work and disOnOff stay unset
     * on these beans.
     */
    public List<ScheduleUSABean> getScheduleNewBeans() {
        //根据解析后的字段封装为模型
        List<ScheduleUSABean> schedulebeans = new ArrayList<ScheduleUSABean>();
        for(int i = 0;i<6;i++){
            ScheduleUSABean bean = null;
            try {
                bean = new ScheduleUSABean();
                int timeIndex = i*4;
                int tempIndex = i*2;
                String startTimeStr = getScheduleTime().substring(timeIndex,timeIndex + 4);
                int hour = Integer.parseInt(startTimeStr.substring(0,2),16);
                int min = Integer.parseInt(startTimeStr.substring(2,4),16);
                bean.setStartTime(hour*60+min);
                bean.setTemparatureC(Integer.parseInt(getTemparatureC().substring(tempIndex, tempIndex + 2), 16) * 5);
                bean.setThProgWeek(this.thProgWeek);
                bean.setSetting(this.getSetting());
                bean.setCommand_type1(this.getCommand_type1());
                schedulebeans.add(bean);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return schedulebeans;
    }
}
