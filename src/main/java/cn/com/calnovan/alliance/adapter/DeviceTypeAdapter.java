/*
 * RecyclerView adapter showing device types as tiles with a name and an icon. The list is kept by
 * reference, not copied. Each holder gets the click listener passed to the constructor and reports
 * taps with its current adapter position.
 */
package cn.com.calnovan.alliance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.bean.DeviceTypyList;

import com.bigkoo.alertview.OnItemClickListener;

import java.util.List;

public class DeviceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static int POSITION_KEY = 100;
	private List<DeviceTypyList> items;

	private final Context context;
	OnItemClickListener mClickListener;

	public DeviceTypeAdapter(List<DeviceTypyList> list, Context context, OnItemClickListener onItemClickListener) {
		// Nothing here calls notify, so any change to this list needs a notify call on the adapter
		// from outside before it shows.
		this.items = list;
		this.context = context;
		this.mClickListener = onItemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_type, parent, false);
		return new ChildHolder(view, mClickListener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		DeviceTypyList item = items.get(position);
		ChildHolder childHolder = (ChildHolder) holder;
		childHolder.tvName.setText(item.getTypeName());
		// getDrawableRes has to return a drawable resource id for setImageResource.
		childHolder.ivIcon.setImageResource(item.getDrawableRes());
	}

	@Override
	public int getItemCount() {
		// A null list shows nothing; this adapter has no placeholder row.
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}


	static class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView tvName;
		ImageView ivIcon;
		OnItemClickListener onClickListener;

		public ChildHolder(View itemView, OnItemClickListener onItemClickListener) {
			super(itemView);

			tvName = itemView.findViewById(R.id.device_type_txt);
			ivIcon = itemView.findViewById(R.id.device_type_iv);
			this.onClickListener = onItemClickListener;
			// The whole tile is the click target.
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// Read at click time so inserts or removals since binding are taken into account.
			// While the item is being removed this can be RecyclerView.NO_POSITION (-1), which is
			// passed on as is.
			int position = getAdapterPosition();
			if (null != onClickListener) {
				onClickListener.onItemClick(view, position);
			}
		}
	}
}
