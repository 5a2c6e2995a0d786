/*
 * Converts between the nested integer lists of a weekly program and schedule beans.
 * fromProgrammeBean turns each outer element into a ScheduleDayBean and each inner entry into a
 * ScheduleBean, taking the first integer as start time and the second as target temperature, and
 * derives each end time from the next entry's start. toProgramme and toProgrammeUS go the other
 * way for one day's list, writing the start time and then the temperature for each entry, with no
 * end time.
 */
package cn.com.calnovan.alliance.bean;

import cn.com.calnovan.alliance.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgrammeBean extends BaseMessage {
    /**
     * progrmme : [[[0,35,510,24],[22,125],[23,0]],[[0,35,510,24],[22,125],[23,0]],[[0,35,510,24],[22,125],[23,0]],
     * [[0,35,510,24],[22,125],[23,0]],[[0,35,510,24],[22,125],[23,0]],[[0,35,510,24],[22,125],[23,0]],
     * [[0,35,510,24],[22,125],[23,0]]]
     */

    private List<List<List<Integer>>> progrmme;

    public void setProgrmme(List<List<List<Integer>>> progrmme) {
        this.progrmme = progrmme;
    }

    public List<List<List<Integer>>> getProgrmme() {
        return progrmme;
    }

    public ArrayList<ScheduleDayBean> fromProgrammeBean(){
        ArrayList<ScheduleDayBean> scheduleBeens = new ArrayList<>();
        // Example with the sample data, where every day is [[0,35,510,24],[22,125],[23,0]]:
        // entries start at 0, 22 and 23 with temperatures 35, 125 and 0. Their ends become 22, 23,
        // and then the next day's first start, 0. The last day's last entry ends at frEndTime,
        // which is also 0. Integers after the second, like 510 and 24, are ignored.
        int frEndTime = 0;
        for(int itemIndex=0;itemIndex<getProgrmme().size();itemIndex++){
            ScheduleDayBean scheduleBean = new ScheduleDayBean();
            List<List<Integer>> arrayLists = getProgrmme().get(itemIndex);
            ArrayList<ScheduleBean> scheduleBeans = new ArrayList<>();
            for(int index=0;index<arrayLists.size();index++){
                ScheduleBean daySchedule = new ScheduleBean();
                List<Integer> integers = arrayLists.get(index);
                for(int j=0;j<integers.size();j++){
                    if(j==0){
                        if(index>0){
                            // An entry's start time closes the entry before it in the same day.
                            scheduleBeans.get(index-1).setEndTime(integers.get(j));
                        }else if(index==0) {
                            if (itemIndex>0) {
                                // The first entry of a day closes the last entry of the previous
                                // day, which must be non-empty. The bean is shared with the
                                // earlier ScheduleDayBean, so the change shows there too.
                                List<ScheduleBean> scheduleBeens1 = scheduleBeens.get(itemIndex - 1).getScheduleBeens();
                                ScheduleBean scheduleBean1 = scheduleBeens1.get(scheduleBeens1.size() - 1);
                                scheduleBean1.setEndTime(integers.get(j));
                            }else {
                                // The program's very first start is kept to close the last entry
                                // of the last day, wrapping the week around.
                                frEndTime = integers.get(j);
                            }
                        }
                        // With only one day holding one entry, this sets that entry's end equal to
                        // its own start.
                        if(itemIndex==getProgrmme().size()-1&&index==arrayLists.size()-1){
                            daySchedule.setEndTime(frEndTime);
                        }
                        daySchedule.setStartTime(integers.get(j));
                    }else if(j==1){
                        daySchedule.setTargetTemperature(integers.get(j));
                    }
                }
                scheduleBeans.add(daySchedule);
            }
            scheduleBean.setScheduleBeens(scheduleBeans);
            scheduleBeens.add(scheduleBean);
        }
        LogUtil.i("scheduledebug",getProgrmme().toString());
        return scheduleBeens;
    }

    public static ArrayList<ArrayList<Integer>> toProgramme(List<ScheduleBean> scheduleBeans){
        ArrayList<ArrayList<Integer>> arrayLists = new ArrayList<>();
        for(int i=0;i<scheduleBeans.size();i++){
            ScheduleBean scheduleBean = scheduleBeans.get(i);
            ArrayList<Integer> integers = new ArrayList<>();
            integers.add(scheduleBean.getStartTime());
            integers.add(scheduleBean.getTargetTemperature());
            arrayLists.add(integers);
        }
        return arrayLists;
    }

    public static ArrayList<ArrayList<Integer>> toProgrammeUS(List<ScheduleUSABean> scheduleBeans, boolean isShowAuto){
        ArrayList<ArrayList<Integer>> arrayLists = new ArrayList<>();
        for(int i=0;i<scheduleBeans.size();i++){
            ScheduleUSABean scheduleBean = scheduleBeans.get(i);
            ArrayList<Integer> integers = new ArrayList<>();
            integers.add(scheduleBean.getStartTime());
            // Each entry becomes [start, temperature] in the bean's own unit, plus the auto
            // temperature in that same unit when isShowAuto is set, so the lists have two or three
            // elements.
            if(scheduleBean.isCentigrado()){
                integers.add(scheduleBean.getTemparatureC());
            }else {
                integers.add(scheduleBean.getTemparatureF());
            }

            if(isShowAuto){
                if(scheduleBean.isCentigrado()){
                    integers.add(scheduleBean.getTemparatureCAuto());
                }else {
                    integers.add(scheduleBean.getTemparatureFAuto());
                }
            }

            arrayLists.add(integers);
        }
        return arrayLists;
    }
}
