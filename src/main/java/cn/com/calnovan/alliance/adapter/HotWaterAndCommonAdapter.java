/*
 * Base list adapter for schedule entries. setData, which the four-argument constructor also runs,
 * passes the list to getShowList. getShowList sorts that list in place, numbers every entry and
 * keeps the entries starting before 2880 as the shown rows. getCount, getItem and getView read
 * only those shown rows, and each subclass fills a recycled row in convert. mAllDatas is the
 * caller's list object itself, so later edits to either one are seen by both.
 */
package cn.com.calnovan.alliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class HotWaterAndCommonAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    public int layoutId;
    protected List<ScheduleBean> mDatas;// 显示的日程
    protected List<ScheduleBean> mAllDatas; // 所有日程
    ThermostatBean thermostatBean;

    public HotWaterAndCommonAdapter() {
    }

    public HotWaterAndCommonAdapter(Context context, List<ScheduleBean> datas, int layoutId, ThermostatBean thermostatBean) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.layoutId = layoutId;
        this.thermostatBean = thermostatBean;
        setData(datas, thermostatBean);
    }

    public void getShowList(List<ScheduleBean> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }

        if (datas != null && datas.size() > 0) {
            // The end time of the entry that comes last in the incoming order is saved before
            // sorting and then given to whichever entry sorts last. For example, input [start 600
            // end 900, start 300 end 1440] sorts to [300, 600], and the 600 entry now ends at
            // 1440.
            int endTime = datas.get(datas.size() - 1).getEndTime();
            Collections.sort(datas, new ScheduleBean.ComparatorScheduleBeanStartTime());
            datas.get(datas.size() - 1).setEndTime(endTime);
        }
        this.mAllDatas = datas;
        for (int index = 0; index < datas.size(); index++) {
            ScheduleBean curData = datas.get(index);
            // The index is the entry's position in the full sorted list held in mAllDatas.
            curData.setItemIndex(index);
            // 只显示开始时间在两天分钟数以内的日程
            if (curData.getStartTime() < 2880) {
                mDatas.add(curData);
            }
        }
    }

    public List<ScheduleBean> getData() {
        return mDatas;
    }

    public void setData(List<ScheduleBean> datas, ThermostatBean thermostatBean) {
        // A null list gives two empty lists, so getCount returns 0 instead of reading a null
        // field.
        if (datas == null) {
            mDatas = new ArrayList<>();
            mAllDatas = new ArrayList<>();
        } else {
            getShowList(datas);
        }

        notifyDataSetChanged();
    }


    public List<ScheduleBean> getAllData() {
        return mAllDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ScheduleBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row recycling is left to ViewHolder.get with the layout id and position; the subclass's
        // convert then binds the shown entry at that position.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
                layoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, ScheduleBean curData);

    public class ItemViewHolder {
    }
}
