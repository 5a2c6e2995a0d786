/*
 * ListView adapter over thermostat beans, using the same row layout and online/offline styling as
 * the RecyclerView device list. It reuses rows through convertView tags and handles row clicks
 * itself. A tap on a row's llLayout goes to the AdapterView.OnItemClickListener set by
 * setOnItemClickListener, with the position passed as both position and id.
 */
package cn.com.calnovan.alliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.bean.ThermostatBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
@SuppressWarnings("unused")
private final static int VIEW_TYPE = -1;

private ArrayList<ThermostatBean> items = new ArrayList<>();
AdapterView.OnItemClickListener onItemClickListener;
private Context context;

public DeviceListAdapter(Context context, ArrayList<ThermostatBean> items) {
		this.context=context;
		// Copies the given beans into the adapter's own list; a null list leaves it empty.
		setList(items);

		}

public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		}

/**
 * A null list keeps the current items instead of clearing them, though the view is still
 * refreshed.
 */
public void setList(List<ThermostatBean> list) {
		if(list !=null){
			items.clear();
		items.addAll(list);}
		notifyDataSetChanged();
		}

@Override
public int getCount() {

		if (items == null) {
		return 0;
		} else {
		return items.size();
		}
		}

@Override
public ThermostatBean getItem(int position) {
		return items.get(position);
		}

@Override
public long getItemId(int position) {
		return position;
		}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		final ThermostatBean bean = items.get(position);
		// A fresh row is inflated and its holder stored as the view's tag; a recycled row hands
		// that holder back, so findViewById runs once per row view.
		if (convertView==null){
			convertView= LayoutInflater.from(context).inflate(R.layout.item_device,null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder= (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(bean.getDevice_name());
		// Every field is set in both branches because convertView may still carry another device's
		// state.
		if (!bean.isOnline()) {
			holder.ivIcon.setChecked(false);
			holder.tvTemperature.setText("N/A");
			holder.tvTemperature.setTextColor(context.getResources().getColor(R.color.device_unonline));
			holder.tvName.setTextColor(context.getResources().getColor(R.color.device_unonline));
		} else {
			// Tenths of a degree: 198 shows as "19.8".
			holder.tvTemperature.setText("" + bean.getInside_temparature() / 10.0);
			holder.ivIcon.setChecked(true);
			holder.tvTemperature.setTextColor(context.getResources().getColor(R.color.device_online));
			holder.tvName.setTextColor(context.getResources().getColor(R.color.device_online_name));
		}
		// A new listener is set on each bind, so a recycled row reports its current position, not
		// the one it was built for.
		holder.llLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null!=onItemClickListener){
					// No AdapterView is passed (null), and the id equals the position, matching
					// getItemId.
					onItemClickListener.onItemClick(null,view,position,position);
				}
			}
		});
		return convertView;
		}


public static class MyEmptyHolder {
    TextView tv_empty;

    public MyEmptyHolder(View itemView) {
        tv_empty = itemView.findViewById(R.id.tv_empty);
        tv_empty.setText(R.string.temporatry_device);
    }
}
/**
 * Inner holder that caches the row's views once per row view and forces the temperature visible.
 */
class ViewHolder{
	public View ItemView;
	TextView tvName;
	CheckBox ivIcon;
	TextView tvTemperature;
	public LinearLayout llLayout;

	public ViewHolder( View convertView) {
		this.ItemView=convertView;
		tvName=convertView.findViewById(R.id.home_item_name_tv);
		ivIcon=convertView.findViewById(R.id.home_item_icon_iv);
		tvTemperature=convertView.findViewById(R.id.home_item_temperature);
		tvTemperature.setVisibility(View.VISIBLE);
		llLayout=convertView.findViewById(R.id.llLayout);
	}

}
}
