/*
 * Represents one schedule entry: a start time in minutes plus set and auto temperatures, each held
 * in both Celsius and Fahrenheit. Two header strings copied from the parsed schedule decide which
 * value of each pair is used. command_type1 selects the unit through isCentigrado, and disOnOff
 * yields the system mode through getUsSystemMode. The unit-aware getters and setCurrentTemp route
 * to the Celsius or Fahrenheit field by that unit, and the nested comparator sorts entries by
 * start time.
 */
package cn.com.calnovan.alliance.bean;

import java.io.Serializable;
import java.util.Comparator;

public class ScheduleUSABean implements Serializable, Cloneable {
    private String device_id;
    /**
     * Temperature fields hold the decoded value times 5; getCurrentTempStr divides them by 10 for
     * display.
     */
    private int temparatureC;
    private int temparatureF;
    private int temparatureCAuto;
    private int temparatureFAuto;
    private String thProgWeek;
    private String setting;
    private String command_type1;
    private String  disOnOff;
    private String work;
    private int startTime;//开始时间 分钟为单位
    private int endTime;//结束时间
    private int itemIndex ; // 日程中的第几个
    private int nextDayFirstTime;

    public int getNextDayFirstTime() {
        return nextDayFirstTime;
    }

    public void setNextDayFirstTime(int nextDayFirstTime) {
        this.nextDayFirstTime = nextDayFirstTime;
    }

    public String getDisOnOff() {
        return disOnOff;
    }

    public void setDisOnOff(String disOnOff) {
        this.disOnOff = disOnOff;
    }

    public String getCommand_type1() {
        // A null value or any length other than two falls back to "00", so isCentigrado always
        // gets a two-character string to parse.
        if(command_type1 == null||command_type1.length()!=2){
            return "00";
        }
        return command_type1;
    }

    public void setCommand_type1(String command_type1) {
        this.command_type1 = command_type1;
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

    public int getTemparatureC() {
        return temparatureC;
    }

    public void setTemparatureC(int temparatureC) {
        this.temparatureC = temparatureC;
    }

    public int getTemparatureF() {
        return temparatureF;
    }

    public void setTemparatureF(int temparatureF) {
        this.temparatureF = temparatureF;
    }

    public int getTemparatureCAuto() {
        return temparatureCAuto;
    }

    public void setTemparatureCAuto(int temparatureCAuto) {
        this.temparatureCAuto = temparatureCAuto;
    }

    public int getTemparatureFAuto() {
        return temparatureFAuto;
    }

    public void setTemparatureFAuto(int temparatureFAuto) {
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

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }


    public boolean isCentigrado(){
        String  command_type1 = getCommand_type1();
        // The hex pair becomes one byte, and element 6 of the array ThermostatBean.getBooleanArray
        // returns for it decides the unit: 0 means Celsius, anything else Fahrenheit. A non-hex
        // command_type1 makes parseInt throw.
        return ThermostatBean.getBooleanArray((byte)Integer.parseInt(command_type1,16))[6] == 0;
    }

    /**
     * 当前日程的设置温度值
     */
    public String getCurrentTempStr(){
        if(isCentigrado()) {
            // Dividing by 10d keeps the fraction: 225 becomes "22.5℃".
            return (getTemparatureC()) / 10d+"℃";
        }else{
            return (getTemparatureF())/ 10d+"℉";
        }
    }

    /**
     * 获取自动设定温度
     */
    public int getAutoTemp(){
        if(isCentigrado()) {
            return getTemparatureCAuto();
        }else{
            return getTemparatureFAuto();
        }
    }

    public static class ComparatorScheduleBeanStartTime implements Comparator<ScheduleUSABean> {
        @Override
        public int compare(ScheduleUSABean o1, ScheduleUSABean o2) {
            // Sorts in ascending order of start time in minutes; entries with equal start times
            // compare as equal.
            return (o1.getStartTime()) - o2.getStartTime();
        }
    }

    @Override
    public Object clone(){
        Object o=null;
        try {
            // Makes a shallow copy; every field is an int or a String, so the copy shares no
            // mutable state with the original.
            o=(ScheduleUSABean)super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return o;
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

    public int getCurrentTemp() {
        if(isCentigrado()){
            return getTemparatureC();
        }else{
            return getTemparatureF();
        }
    }

    public int getCurrentAutoTemp() {
        if(isCentigrado()){
            return getTemparatureCAuto();
        }else{
            return getTemparatureFAuto();
        }
    }

    /**
     * Writes only the field for the current unit and leaves the other unit's value unchanged, so
     * the Celsius and Fahrenheit values can disagree afterwards.
     */
    public void setCurrentTemp(int temp) {
        if(isCentigrado()){
            setTemparatureC(temp);
        }else{
            setTemparatureF(temp);
        }
    }

    public  int getUsSystemMode(){
        String disOnOff = getDisOnOff();
        // disOnOff must be a hex byte string; a null or non-hex value makes parseInt throw
        // NumberFormatException.
        byte dataByte = (byte)Integer.parseInt(disOnOff,16);
        byte[] booleanArray = ThermostatBean.getBooleanArray(dataByte);
        // Elements 3 down to 0 are joined as binary digits with element 3 most significant, so
        // 0,0,1,1 reads as "0011" = 3; any element other than 0 or 1 makes parseInt throw.
        String mode = ""+ booleanArray[3] + booleanArray[2] + booleanArray[1] + booleanArray[0];
        return Integer.parseInt(mode, 2);
    }

    /**
     * 判断当前是自动模式
     */
    public boolean isAuto(){
        int mode = getUsSystemMode();
        // Only system modes 3 and 4 count as auto; getAutoTemp and getCurrentAutoTemp pick the
        // auto field by unit without checking this.
        return mode == 4 || mode ==3;
    }
}
