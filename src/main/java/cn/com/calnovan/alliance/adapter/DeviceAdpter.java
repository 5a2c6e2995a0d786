/*
 * RecyclerView adapter listing thermostats. setList copies the given beans into the adapter's own
 * list and refreshes. When that list is empty the adapter still reports one row, typed VIEW_TYPE,
 * so onCreateViewHolder inflates an empty-state row instead of a device row. Only device rows are
 * bound. A device row shows the name, an online checkbox and the inside temperature, colored by
 * online state.
 */
package cn.com.calnovan.alliance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.bean.ThermostatBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
@SuppressWarnings("unused")
private final static int VIEW_TYPE = -1;

private List<ThermostatBean> items = new ArrayList<>();

private final Context context;

public DeviceAdpter(Context context) {
		this.context = context;
		}

/**
 * Copies the elements rather than keeping the caller's list, so later edits to that list don't
 * reach the adapter until setList is called again; null just empties it.
 */
public void setList(List<ThermostatBean> list) {
		items.clear();
		if (list != null) {
		items.addAll(list);
		}
		notifyDataSetChanged();
		}

@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		//空数据界面
		if (VIEW_TYPE == viewType) {
		View view = inflater.inflate(R.layout.item_empty, parent, false);
		return new MyEmptyHolder(view);
		}

		View view = inflater.inflate(R.layout.item_device, parent, false);
		return new ChildHolder(view);
		}

@Override
public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The empty-state holder needs no binding; its text is set when it is created.
		if (holder instanceof ChildHolder) {
		// 子项
		ChildHolder childHolder = (ChildHolder) holder;
		ThermostatBean bean = items.get(position);
		childHolder.tvName.setText(bean.getDevice_name());
		// Both branches set the checkbox, text and both colors, so a recycled holder never keeps
		// the previous device's look.
		if (!bean.isOnline()) {
		childHolder.ivIcon.setChecked(false);
		childHolder.tvTemperature.setText("N/A");
		childHolder.tvTemperature.setTextColor(context.getResources().getColor(R.color.device_unonline));
		childHolder.tvName.setTextColor(context.getResources().getColor(R.color.device_unonline));
		} else {
		// The temperature is stored in tenths of a degree: 215 shows as "21.5".
		childHolder.tvTemperature.setText("" + bean.getInside_temparature() / 10.0);
		childHolder.ivIcon.setChecked(true);
		childHolder.tvTemperature.setTextColor(context.getResources().getColor(R.color.device_online));
		childHolder.tvName.setTextColor(context.getResources().getColor(R.color.device_online_name));
		}

		}
		}


@Override
public int getItemCount() {
		if (items == null) {
		return 1;
		} else {
		// With zero items one placeholder row is reported, so an empty list gives a count of 1 and
		// the list is never blank.
		return items.size() > 0 ? items.size() : 1;
		}
		}


@Override
public int getItemViewType(int position) {
		if (items == null || items.size() <= 0) {
		return VIEW_TYPE;
		}
		// A non-empty list uses the default type 0, which differs from VIEW_TYPE.
		return super.getItemViewType(position);
		}

public List<ThermostatBean> getItems() {
		if (items == null) {
		items = new ArrayList<>();
		}
		return items;
		}

public ThermostatBean getItem(int position) {
		// Returns null past the end, including for the placeholder row at position 0 when the list
		// is empty.
		if (position < items.size()) {
		return items.get(position);
		} else {
		return null;
		}
		}

/**
 * 空数据
 */
public static class MyEmptyHolder extends RecyclerView.ViewHolder {
    TextView tv_empty;

    public MyEmptyHolder(View itemView) {
        super(itemView);
        tv_empty = itemView.findViewById(R.id.tv_empty);
        tv_empty.setText(R.string.temporatry_device);
    }
}

/**
 * 服务器数据item
 */
public static class ChildHolder extends RecyclerView.ViewHolder {
    public View ItemView;
    TextView tvName;
    CheckBox ivIcon;
    TextView tvTemperature;
    public LinearLayout llLayout;
    public Button tvMore;

    public ChildHolder(View itemView) {
        super(itemView);
        this.ItemView = itemView;
        tvName = itemView.findViewById(R.id.home_item_name_tv);
        tvMore=itemView.findViewById(R.id.btn_more);
        ivIcon = itemView.findViewById(R.id.home_item_icon_iv);
        tvTemperature = itemView.findViewById(R.id.home_item_temperature);
        // Forced visible here so the temperature shows whatever the layout's default is.
        tvTemperature.setVisibility(View.VISIBLE);
        llLayout = itemView.findViewById(R.id.llLayout);
    }

}

}
