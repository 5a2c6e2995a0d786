/*
 * Generic base for ListView-style adapters backed by one list of items and one row layout. The
 * count and items come straight from the list. Each getView call gets a row holder from
 * ViewHolder.get and hands it, with that row's item, to the subclass's convert to fill in. setData
 * swaps the list and refreshes the view.
 */
package cn.com.calnovan.alliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    public static final int NO_DATA = -100;
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    public int layoutId;
    public int eventCount=6;

    public CommonAdapter(){};

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.layoutId = itemLayoutId;
    }

    /**
     * A null list is replaced with an empty one, so getCount then reports 0.
     */
    public void setData(List<T> mDatas) {
        if (mDatas == null) {
            this.mDatas = new ArrayList<>();
        } else {
            this.mDatas = mDatas;
        }
        notifyDataSetChanged();
    }
    public List<T> getData() {
        return mDatas;
    }

    @Override
    public int getCount() {
        // Covers the no-arg constructor, which leaves the list null.
        if (mDatas==null){
            return 0;}
        else {
            return mDatas.size();
        }

    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only names a row until the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder comes from ViewHolder.get with the context, recycled view, parent, layout id
        // and position, and its root view is what the list shows.
        final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, layoutId, position);

        convert(viewHolder, getItem(position));

        return viewHolder.getConvertView();
    }

    /**
     * Called on every getView, so each subclass bind should set every view field it uses.
     */
    public abstract void convert(ViewHolder helper, T item);
}
