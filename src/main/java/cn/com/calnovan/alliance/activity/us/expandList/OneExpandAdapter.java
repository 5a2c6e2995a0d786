/*
 * Shows schedule entries sorted by start time and lets one row at a time expand into an editing
 * area with a time picker. allList is the source: each refresh sorts it, gives every entry its
 * sorted index, and copies into list only the entries whose start time is below 2880. The adapter
 * displays list. currentItem holds the position of the expanded row and getView compares it with
 * each position, so it must be recomputed after any refresh that can reorder rows. Picker changes
 * write the new start time into the entry object itself, which allList and list share.
 */
package cn.com.calnovan.alliance.activity.us.expandList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.bean.ScheduleUSABean;
import cn.com.calnovan.alliance.utils.DateUtil;
import cn.com.calnovan.alliance.view.SchedulePickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OneExpandAdapter extends BaseAdapter {

    /**
     * Filtered and sorted view of allList, rebuilt in place by getShowList and read by every
     * adapter method; the constructor builds it before getCount can run.
     */
    private ArrayList<ScheduleUSABean> list;

    /**
     * -1 means no row is expanded; any other value is a position in list, not in allList.
     */
    private int currentItem = -1;//记录点击的item

    private Context context;

    /**
     * Holds the caller's list reference itself, so changes the caller makes to it appear on the
     * next refresh.
     */
    public ArrayList<ScheduleUSABean> allList;

    public OneExpandAdapter(Context context, ArrayList<ScheduleUSABean> list) {
        this.context = context;
        // A null list becomes an empty one, so getShowList never reads null and the adapter simply
        // shows no rows.
        this.allList = list==null?new ArrayList<ScheduleUSABean>():list;
        refreshNotifyDataSetChanged();
    }

    /**
     * Sorts source in place, so the caller's list order changes too. The index set on each entry
     * is its position in the sorted source, counted before filtering, so it can differ from its
     * position in list.
     */
    public void getShowList(List<ScheduleUSABean> source){
        if (list==null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        if (source.size()>0) {
            Collections.sort(source,new ScheduleUSABean.ComparatorScheduleBeanStartTime());
        }
        for (int i=0; i<source.size(); i++) {
            ScheduleUSABean scheduleBean = source.get(i);
            scheduleBean.setItemIndex(i);
            // Entries at 2880 or later stay in allList but get no row.
            if (scheduleBean.getStartTime()<2880) {
                list.add(scheduleBean);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ScheduleUSABean scheduleBean = list.get(position);

        ViewHolder holder = null;
        // Row views are recycled; the holder caches child views so findViewById runs only when a
        // view is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_schedule_edit_us, parent, false);
            holder = new ViewHolder();
            holder.showArea = convertView.findViewById(R.id.layout_showArea);
            holder.hideArea = convertView.findViewById(R.id.layout_hideArea);
            holder.currentTime = convertView.findViewById(R.id.schedule_time_tv);
            holder.currentHeatTemp = convertView.findViewById(R.id.schedule_icon_tv);//用于显示当前温度
            holder.heatMinus = convertView.findViewById(R.id.heat_minus);
            holder.heatPlus = convertView.findViewById(R.id.heat_plus);
            holder.coolMinus = convertView.findViewById(R.id.cool_minus);
            holder.coolPlus = convertView.findViewById(R.id.cool_minus);
            holder.heatTemp = convertView.findViewById(R.id.heat_temp);
            holder.coolTemp = convertView.findViewById(R.id.cool_temp);
            holder.mTimePickerView = convertView.findViewById(R.id.time_picerview);
            holder.autoRl = convertView.findViewById(R.id.auto_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalHolder = holder;

        // Visibility is set in both branches because a recycled view may still carry the previous
        // row's state.
        if (scheduleBean.isCentigrado()) {
            finalHolder.autoRl.setVisibility(View.GONE);
        } else {
            finalHolder.autoRl.setVisibility(View.VISIBLE);
        }

        // The click listener reads the position from this tag, and the tag is reset on every bind
        // because a recycled view changes position.
        holder.showArea.setTag(position);
        holder.currentHeatTemp.setText(scheduleBean.getCurrentTempStr());
        holder.currentTime.setText(DateUtil.intToTime(scheduleBean.getStartTime()));
        if (currentItem == position) {
            holder.hideArea.setVisibility(View.VISIBLE);
            // Start time is in minutes. For 490 this gives 08 and 10, so the hour wheel goes to 8
            // and the minute wheel to 10/10 = 1. A start of 495 also lands on item 1, since the
            // minute wheel moves in ten-minute steps.
            String hh = String.format("%02d",scheduleBean.getStartTime() / 60);//时
            String mm = String.format("%02d",scheduleBean.getStartTime() % 60);//分
            holder.mTimePickerView.setHourCurrentItem(Integer.parseInt(hh));
            int mCurrentItem = Integer.parseInt(mm)/10;
            holder.mTimePickerView.setMinutesCurrentItem(mCurrentItem);
        } else {
            holder.hideArea.setVisibility(View.GONE); //隐藏
        }
        holder.showArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                // Clicking the expanded row collapses it; clicking any other row expands that one
                // and collapses the previous.
                if (tag==currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = tag;
                }
                refreshNotifyDataSetChanged();
            }
        });

        holder.mTimePickerView.onSelectTime(new SchedulePickerView.OnSelectTimeListener() {
            @Override
            public void setHourTime(String time) {
                int hour = Integer.parseInt(time);//小时的代号 是小时的数字
                int minutes = finalHolder.mTimePickerView.getSelectedMinute();
                scheduleBean.setStartTime(hour*60+minutes);
                //更新数据
                refreshNotifyDataSetChanged();
                currentItem = list.indexOf(scheduleBean);
                // A second redraw is needed because currentItem changed after the first one.
                notifyDataSetChanged();
            }

            @Override
            public void setMinutesTime(String time) {
                int minutes = Integer.parseInt(time);
                // Mirrors the hour handler: the minute comes from the callback and the hour is
                // read from the picker wheel.
                int hour = finalHolder.mTimePickerView.getSelectedHour();
                scheduleBean.setStartTime(hour*60+minutes);
                refreshNotifyDataSetChanged();
                currentItem = list.indexOf(scheduleBean);
                notifyDataSetChanged();
            }
        });

        holder.heatPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshNotifyDataSetChanged();
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        private RelativeLayout showArea, hideArea;
        private TextView currentTime, currentHeatTemp, currentCoolTemp, heatTemp, coolTemp;
        private Button heatMinus, heatPlus, coolMinus, coolPlus;
        SchedulePickerView mTimePickerView;
        RelativeLayout autoRl;
    }

    /**
     * Call after any change to allList or to an entry's start time so that order, filtering and
     * the display all match.
     */
    public void refreshNotifyDataSetChanged(){
        getShowList(allList);
        notifyDataSetChanged();
    }

}
