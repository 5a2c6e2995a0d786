/*
 * RecyclerView adapter for thermostat rows that compare two temperatures, each shown in a box
 * colored from the temperature_color resource array. The constructor and setList copy beans into
 * the adapter's own list. An empty list gives a single empty-state row, as in the device adapter.
 * onBindViewHolder picks the temperatures and labels from the work mode and the holiday flag, and
 * parsValue maps each temperature to a color index.
 */
package cn.com.calnovan.alliance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.bean.ThermostatBean;

import java.util.ArrayList;
import java.util.List;

public class HolidayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	@SuppressWarnings("unused")
	private final static int VIEW_TYPE = -1;

	private List<ThermostatBean> items = new ArrayList<>();

	private final Context context;

	public HolidayAdapter(List<ThermostatBean> items, Context context) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		this.context = context;
		// Loaded once here; parsValue and every bind rely on it being set.
		mTempColorArray = context.getResources().getStringArray(R.array.temperature_color);

	}

	public void setList(List<ThermostatBean> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, not a copy, so edits through it show only after a notify
	 * call.
	 */
	public List<ThermostatBean> getList() {
		return items;
	}


	String[] mTempColorArray;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		//空数据界面
		if (VIEW_TYPE == viewType) {
			View view = inflater.inflate(R.layout.item_empty, parent, false);
			return new MyEmptyHolder(view);
		}
		View view = inflater.inflate(R.layout.item_holiday, parent, false);
		return new ChildHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ChildHolder) {
			// 子项
			ThermostatBean bean = items.get(position);
			//当前温度
			double currentTemp = bean.getCurrent_temprature() / 10.0;
			// Defaults, used for every mode but "0": the current box shows current_temprature and
			// the inside box autoTemp, both in tenths.
			double insideTemp = bean.getAutoTemp() / 10.0;
			// Kept in tenths because the inside text is built from it, while insideTemp only picks
			// the color.
			int inside_temperature = bean.getAutoTemp();
			ChildHolder childHolder = (ChildHolder) holder;
			childHolder.right_tv.setText(R.string.schedule_mode);
			// A work_mode outside "0" to "6" sets no mode text here.
			if ("6".equals(bean.getWork_mode())) {
				//正在假日模式
				childHolder.modeTv.setText(R.string.holiday_mode);
			} else if ("0".equals(bean.getWork_mode())) {
				//正在程序模式
				childHolder.modeTv.setText(R.string.schedule_mode);
				// Schedule mode shows autoTemp in the current box and the measured inside
				// temperature in the inside box, labelled inside_temp.
				currentTemp = bean.getAutoTemp() / 10.0;
				insideTemp = bean.getInside_temparature() / 10.0;
				inside_temperature = bean.getInside_temparature();
				childHolder.right_tv.setText(R.string.inside_temp);
			} else if ("1".equals(bean.getWork_mode())) {
				//正在临时模式
				childHolder.modeTv.setText(R.string.temporary_mode);
			} else if ("2".equals(bean.getWork_mode())) {
				//正在全天模式
				childHolder.modeTv.setText(R.string.allDay_mode);
			} else if ("3".equals(bean.getWork_mode())) {
				//正在助推模式
				childHolder.modeTv.setText(R.string.boost_mode);
			} else if ("4".equals(bean.getWork_mode())) {
				//正在关机模式
				childHolder.modeTv.setText(R.string.off_mode);
			} else if ("5".equals(bean.getWork_mode())) {
				//正在手动模式
				childHolder.modeTv.setText(R.string.manual_mode);
			}
			//设置了假日
			if (bean.isHolidayRecord() && !"6".equals(bean.getWork_mode())) {
				// Must run before modeTv is overwritten, because the right label takes the mode
				// name just set.
				childHolder.right_tv.setText(childHolder.modeTv.getText().toString());
				// Order matters: the inside box takes the current temperature before currentTemp
				// becomes the holiday temperature. With mode "0", autoTemp 200 and holiday 120,
				// the inside box shows 20.0° and the current box 12.0°.
				inside_temperature = (int) (currentTemp * 10);
				childHolder.modeTv.setText(R.string.holiday_mode);
				insideTemp = currentTemp;
				//假日模式温度
				currentTemp = bean.getHolidayTemparature() / 10.0;
			}


			childHolder.currentTv.setText(currentTemp + "°");
			// The color index comes from the shown temperature: 12.0° gives parsValue 14.
			childHolder.currentRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue(currentTemp)]));
			childHolder.currentTv.setTextColor(Color.parseColor(mTempColorArray[parsValue(currentTemp)]));
			childHolder.insideTv.setText(inside_temperature / 10.0 + "°");
			childHolder.gatewayNameTv.setText(bean.getDevice_name());
			childHolder.insideTv.setTextColor(Color.parseColor(mTempColorArray[parsValue(insideTemp)]));
			childHolder.insideRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue(insideTemp)]));
		}
	}

	@Override
	public int getItemCount() {
		if (items == null) {
			return 1;
		} else {
			// One placeholder row when empty; getItemViewType then returns VIEW_TYPE, so the empty
			// layout is used.
			return items.size() > 0 ? items.size() : 1;
		}
	}


	@Override
	public int getItemViewType(int position) {
		if (items == null || items.size() <= 0) {
			return VIEW_TYPE;
		}
		return super.getItemViewType(position);
	}


	public int parsValue(double value) {
		// Each array entry covers half a degree starting at 5°: 21.5 gives (16.5 * 2) = 33. The
		// cast truncates toward zero, so 4.6 gives -0.8, which becomes 0.
		int index = (int) ((value - 5) * 2);
		value = index;
		// Temperatures below 5° use the first color, and those past the array's range use the
		// last.
		if (value < 0) {
			value = 0;
		} else if (value >= mTempColorArray.length) {
			value = mTempColorArray.length - 1;
		}
		return (int) value;
	}


	static class MyEmptyHolder extends RecyclerView.ViewHolder {
		TextView tv_empty;

		public MyEmptyHolder(View itemView) {
			super(itemView);
			tv_empty = (TextView) itemView.findViewById(R.id.tv_empty);
			tv_empty.setText(R.string.temporatry_device);
		}
	}


	static class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView gatewayNameTv;
		TextView insideTv;
		TextView currentTv;
		TextView right_tv;
		RelativeLayout currentRl;
		RelativeLayout insideRl;
		TextView modeTv;
		Context context;

		public ChildHolder(View itemView) {
			super(itemView);
			insideTv = (TextView) itemView.findViewById(R.id.inside_temperature_tv);
			modeTv = (TextView) itemView.findViewById(R.id.tv_mode);
			gatewayNameTv = (TextView) itemView.findViewById(R.id.gateway_name);
			insideRl = (RelativeLayout) itemView.findViewById(R.id.inside_temperature_rl);
			currentTv = (TextView) itemView.findViewById(R.id.current_temperature_tv);
			currentRl = (RelativeLayout) itemView.findViewById(R.id.current_temperature_rl);
			right_tv = itemView.findViewById(R.id.right_tv);
		}

		@Override
		public void onClick(View view) {
			int position = getAdapterPosition();
		}
	}

}
