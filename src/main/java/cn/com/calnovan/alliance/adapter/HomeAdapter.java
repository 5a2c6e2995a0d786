/*
 * RecyclerView adapter for the home screen's list of labels, tied to HomeActivity. Each row shows
 * its string, and rows 0 and 1 get the heating_run icon. Taps and long presses on a row call the
 * activity's OnItemClick and OnItemMore with the holder's current adapter position. The list is
 * kept by reference.
 */
package cn.com.calnovan.alliance.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.HomeActivity;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<String> items;

	private final HomeActivity context;

	public HomeAdapter(List<String> items, HomeActivity context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);
		return new ChildHolder(view,context);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		String item = items.get(position);
		ChildHolder childHolder = (ChildHolder) holder;
		childHolder.tvName.setText(item);
		// Only positions 0 and 1 set an icon; later rows set none here.
		switch (position) {
		case 0:
			childHolder.ivIcon.setImageResource(R.drawable.heating_run);
			childHolder.tvName.setText(item);
			break;
		case 1:

			childHolder.ivIcon.setImageResource(R.drawable.heating_run);
			break;
		default:
			break;

		}
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows.
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}


	static class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView tvName;
		ImageView ivIcon;
		HomeActivity context;

		public ChildHolder(View itemView, final HomeActivity context) {
			super(itemView);


			tvName = (TextView) itemView.findViewById(R.id.home_item_name_tv);

			ivIcon = (ImageView) itemView.findViewById(R.id.home_item_icon_iv);
			this.context = context;
			itemView.setOnClickListener(this);
			// Returning true consumes the long press, so the ordinary click is not delivered as
			// well.
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int position = getAdapterPosition();
					context.OnItemMore(position);
					return true;
				}
			});
		}

		@Override
		public void onClick(View view) {
			int position = getAdapterPosition();
			// The position is read at tap time and can be RecyclerView.NO_POSITION (-1) while the
			// item is being removed.
			context.OnItemClick(position, view);
		}
	}
}
