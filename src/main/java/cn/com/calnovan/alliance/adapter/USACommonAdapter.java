/*
 * Base list adapter for US schedule entries that also keeps a footer view's visibility in step
 * with the row count. setData, which the four-argument constructor runs, sends the list to
 * getShowList. getShowList sorts the list in place, numbers each entry, keeps the entries starting
 * before 2880 as shown rows, and sets each entry's end time from the entry after it. setData then
 * shows the footer while fewer than nine rows are shown, and subclasses bind each recycled row in
 * convert.
 */
package cn.com.calnovan.alliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import cn.com.calnovan.alliance.bean.ScheduleUSABean;
import cn.com.calnovan.alliance.bean.ThermostatBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class USACommonAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    public int layoutId;
    protected List<ScheduleUSABean> mDatas;// 显示的日程
    protected List<ScheduleUSABean> mAllDatas; // 所有日程
    RelativeLayout footerView;
    ThermostatBean thermostatBean;

    public USACommonAdapter() {
    }

    public USACommonAdapter(Context context, List<ScheduleUSABean> datas, int layoutId, RelativeLayout footerView) {
        this.footerView = footerView;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.layoutId = layoutId;
        this.thermostatBean = thermostatBean;
        setData(datas, thermostatBean);
    }

    public void getShowList(List<ScheduleUSABean> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }

        if (datas != null && datas.size() > 0) {
            int endTime = datas.get(datas.size() - 1).getStartTime();
            Collections.sort(datas, new ScheduleUSABean.ComparatorScheduleBeanStartTime());
        }
        // mAllDatas is the caller's list object itself, now in sorted order.
        this.mAllDatas = datas;
        for (int index = 0; index < datas.size(); index++) {
            ScheduleUSABean curData = datas.get(index);
            // Numbering uses the entry's position in the full sorted list, not its row among the
            // shown entries.
            curData.setItemIndex(index);
            // 只显示开始时间在两天分钟数以内的日程
            if (curData.getStartTime() < 2880) {
                mDatas.add(curData);
            }
            // 结束时间取下一条日程的开始时间
            if (index < datas.size() - 1) {
                ScheduleUSABean nextdData = datas.get(index + 1);
                // This threshold matches the 2880 used for display, so a next entry starting
                // at 2880 or later ends the current one at getNextDayFirstTime.
                if (nextdData.getStartTime() < 2880) {
                    curData.setEndTime(nextdData.getStartTime());
                } else {
                    curData.setEndTime(curData.getNextDayFirstTime());

                }
            }
        }
    }

    public List<ScheduleUSABean> getData() {
        return mDatas;
    }

    public void setData(List<ScheduleUSABean> datas, ThermostatBean thermostatBean) {
        // Null input yields empty lists, so getCount is 0 and the footer check below sees zero
        // rows.
        if (datas == null) {
            mDatas = new ArrayList<>();
            mAllDatas = new ArrayList<>();
        } else {
            getShowList(datas);
        }

        // With 8 shown rows the footer stays visible, and with 9 or more it is hidden; visibility
        // is changed only when it differs. footerView must be non-null, and only the four-argument
        // constructor sets it.
        if (mDatas.size() < 9) {
            if (footerView.getVisibility() != View.VISIBLE) {
                footerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (footerView.getVisibility() == View.VISIBLE) {
                footerView.setVisibility(View.GONE);
            }
        }
        notifyDataSetChanged();
    }


    public List<ScheduleUSABean> getAllData() {
        return mAllDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ScheduleUSABean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get handles recycling of convertView for layoutId; convert then fills the row
        // with the shown entry at that position.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
                layoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, ScheduleUSABean curData);

    public class ItemViewHolder {
    }
}
