/*
 * Turns a list of USMoreBean entries into rows with a title, a description and an on/off switch.
 * The switch state comes from the entry's ThermostatBean and depends on the row's position. The
 * row count is one less than the data size, so the last entry never gets a row. A recycled row
 * keeps its Holder in the view tag, and each bind resets the divider and the switch so nothing
 * carries over from the previous row. listIsTop is read on every bind, so changing it takes effect
 * on the next redraw.
 */
package cn.com.calnovan.alliance.activity.us.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.bean.USMoreBean;

import java.util.List;

public class AlertViewAdapterUS extends BaseAdapter {

    private List<USMoreBean> mDatas;


    private List<USMoreBean> mDestructive;


    /**
     * When true, the first row is drawn without its divider.
     */
    private boolean listIsTop = false;


    public boolean isListIsTop() {
        return listIsTop;
    }

    public void setListIsTop(boolean listIsTop) {
        this.listIsTop = listIsTop;
    }

    public AlertViewAdapterUS(List<USMoreBean> mDatas, List<USMoreBean> mDestructive) {
        this.mDatas = mDatas;
        this.mDestructive = mDestructive;
    }

    @Override
    public int getCount() {
        // Gives size minus one: three entries make two rows, while zero or one entry make none.
        if (mDatas.size() == 0 || mDatas.size() == 1) {
            return 0;
        } else {
            return (mDatas.size() - 1);
        }
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position indexes mDatas directly, so rows map to entries 0 through size-2.
        USMoreBean item = mDatas.get(position);
        Holder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alertbutton_us, null);
            holder = creatHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();

        }
        // The divider is hidden on the top row and shown on every other row.
        if (position == 0 && listIsTop) {
            holder.list_divier.setVisibility(View.GONE);
        } else {
            holder.list_divier.setVisibility(View.VISIBLE);
        }

        // Runs on every bind, recycled views included, so the text and switch always match the
        // current entry.
        holder.UpdateUI(parent.getContext(), item, position);


        return convertView;
    }

    public Holder creatHolder(View convertView) {
        return new Holder(convertView);
    }

    class Holder {

        private TextView titel_tv;

        private TextView des_tv;

        private View list_divier;

        /**
         * 开关按钮
         */
        public Switch on_off_switch;



        /**
         * Looks up the four child views once for each inflated row.
         */
        public Holder(View convertView) {
            titel_tv = (TextView) convertView.findViewById(R.id.titel_tv);
            des_tv = (TextView) convertView.findViewById(R.id.des_tv);
            list_divier = convertView.findViewById(R.id.list_divier);
            on_off_switch= (Switch) convertView.findViewById(R.id.on_off_switch);
        }

        /**
         * Switch state depends on row position: 0 is continuous backlight, 1 is early start and 2
         * is 24-hour time. Other rows, or a missing ThermostatBean, show the switch off.
         */
        public void UpdateUI(Context context, USMoreBean item, int position) {
            titel_tv.setText(item.getTitle());
            des_tv.setText(item.getDescription());
            ThermostatBean thermostatBean=item.getThermostatBean();
            // Every branch calls setChecked, because a recycled switch would otherwise keep the
            // previous row's state.
            if(thermostatBean!=null){
                if(position==0){
                    on_off_switch.setChecked(thermostatBean.isUSContinuousBacklight());
                }else if(position==1){
                    on_off_switch.setChecked(thermostatBean.isUSEarlyStartOn());
                }else if(position==2){
                    on_off_switch.setChecked(thermostatBean.is24Hour());
                }else{
                    on_off_switch.setChecked(false);
                }
            }else{
                on_off_switch.setChecked(false);
            }

        }
    }

}
