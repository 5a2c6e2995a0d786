/*
 * Shows thermostat devices in a RecyclerView, followed by one footer row that reports the
 * load-more state. getItemCount adds one to the device count and getItemViewType treats the last
 * position as the footer. onCreateViewHolder then inflates either a device row or the footer
 * layout, and onBindViewHolder fills it from the device at that position or from mLoadMoreStatus.
 * setList replaces the devices and changeMoreStatus sets the footer state, both followed by a full
 * redraw. Row taps go to onItemClickListener, and taps on the menu area go to
 * onItemActionListener.
 */
package cn.com.calnovan.alliance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.listener.OnItemActionListener;
import cn.com.calnovan.alliance.utils.ConstantsAPI;

import java.util.ArrayList;
import java.util.List;

public class RefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list itself, not a copy, so setList's clear and refill
     * also change that caller's list.
     */
    private ArrayList<ThermostatBean> items = new ArrayList<>();

    Context context;
    LayoutInflater mInflater;

    private static final int TYPE_ITEM = 0; // 普通Item View
    private static final int TYPE_FOOTER = 1; // 底部FootView

    AdapterView.OnItemClickListener onItemClickListener;
    OnItemActionListener onItemActionListener;


    /**
     * Starts in the pull-up state; only changeMoreStatus alters it, and onBindViewHolder reads it
     * each time the footer is bound.
     */
    private int mLoadMoreStatus = PULLUP_LOAD_MORE;
    public static final int PULLUP_LOAD_MORE = 0;//上拉正准备加载更多
    public static final int LOADING_MORE = 1;//正在加载更多，此时显示FootView
    public static final int NO_LOAD_MORE = 2;//没有更多数据了，隐藏FootView

    public RefreshAdapter(Context context, ArrayList<ThermostatBean> items) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which only returns TYPE_ITEM or TYPE_FOOTER.
        if (viewType == TYPE_ITEM) {
            final View view = mInflater.inflate(R.layout.item_device_new, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        } else if (viewType == TYPE_FOOTER) {
            final View footView = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
            FooterViewHolder holder = new FooterViewHolder(footView);
            return holder;
        }
        return null;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Only non-footer positions reach here, so position is below items.size().
            final ThermostatBean bean = items.get(position);

            itemHolder.tvName.setText(bean.getDevice_name());
            // Offline devices show N/A, an unchecked icon and the offline colour for both the name
            // and the reading.
            if (!bean.isOnline()) {
                itemHolder.ivIcon.setChecked(false);
                itemHolder.tvTemperature.setText("N/A");
                itemHolder.tvTemperature.setTextColor(context.getResources().getColor(R.color.device_unonline));
                itemHolder.tvName.setTextColor(context.getResources().getColor(R.color.device_unonline));
            } else {
                String unit = "";
                // Readings are divided by 10.0. A stored 215 shows as 22 plus the unit for this
                // device type (Math.round of 21.5), and as 21.5 for every other type.
                if (ConstantsAPI.isDeviceTyep39(bean)) {
                    // The unit is added only when getCommand_type2 is non-null; isUSCelsius true
                    // gives the Celsius sign, false the Fahrenheit sign.
                    if (bean.getCommand_type2() != null) {
                        unit = bean.isUSCelsius() ? "\u00b0C" : "\u00b0F";
                    }
                    itemHolder.tvTemperature.setText(Math.round(bean.getInside_temparature() / 10.0) + unit);

                } else {
                    itemHolder.tvTemperature.setText("" + bean.getInside_temparature() / 10.0);
                }
                itemHolder.ivIcon.setChecked(true);
                itemHolder.tvTemperature.setTextColor(context.getResources().getColor(R.color.app_theme_normal));
                itemHolder.tvName.setTextColor(context.getResources().getColor(R.color.device_online_name));


            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footHolder = (FooterViewHolder) holder;
            // PULLUP_LOAD_MORE and LOADING_MORE only change the footer text, while NO_LOAD_MORE
            // hides the whole load layout.
            switch (mLoadMoreStatus) {
                case PULLUP_LOAD_MORE:
                    footHolder.mTvLoadText.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footHolder.mTvLoadText.setText("正加载更多...");
                    break;
                case NO_LOAD_MORE:
                    // 隐藏加载更多
                    footHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer. A null or empty list gives 1, so only the footer shows; 5
        // devices give 6, with position 5 as the footer.
        return items == null ? 1 : items.size() + 1;
    }

    public ThermostatBean getItem(int position) {
        return items.get(position);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout llLayout;
        TextView tvName;
        RelativeLayout ivMenu;
        CheckBox ivIcon;
        TextView tvTemperature;
        public View ItemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ItemView = itemView;
            tvName = itemView.findViewById(R.id.home_item_name_tv);
            ivMenu = itemView.findViewById(R.id.device_menu);
            ivIcon = itemView.findViewById(R.id.home_item_icon_iv);
            tvTemperature = itemView.findViewById(R.id.home_item_temperature);
            tvTemperature.setVisibility(View.VISIBLE);

            llLayout = itemView.findViewById(R.id.content);
            initListener(itemView);

            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so it gives the row's current
                    // position rather than the one it was bound with.
                    onItemActionListener.OnItemClick(getAdapterPosition(), view);
                }
            });
        }


        private void initListener(final View item) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        // No AdapterView exists here, so the parent is passed as null and the
                        // position is also passed as the id.
                        onItemClickListener.onItemClick(null, view, position, position);
                    }
                }
            });
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pbLoad)
        ProgressBar mPbLoad;
        @BindView(R.id.tvLoadText)
        TextView mTvLoadText;
        @BindView(R.id.loadLayout)
        LinearLayout mLoadLayout;

        public FooterViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the three annotated fields through
            // RefreshAdapter$FooterViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last slot satisfies this, e.g. position 5 when the count is 6, and that slot is
        // the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    public void setList(List<ThermostatBean> mList) {

        // items is null only if the constructor received null; a new list is created so the copy
        // below has a target.
        if (items == null) {
            items = new ArrayList<>();
        }
        // Locks on the list object while it is cleared and refilled. A null mList leaves it empty,
        // so only the footer is shown.
        synchronized (items) {
            items.clear();
            if (mList != null)
                items.addAll(mList);
        }
        notifyDataSetChanged();
    }

    /**
     * 更改加载更多的状态
     */
    public void changeMoreStatus(int loadMoreStatus) {
        // Expects PULLUP_LOAD_MORE, LOADING_MORE or NO_LOAD_MORE; any other value leaves the
        // footer as it was last bound, because the switch has no default. The redraw is needed
        // because the footer reads this field only when it is bound.
        mLoadMoreStatus = loadMoreStatus;
        notifyDataSetChanged();

    }
}
