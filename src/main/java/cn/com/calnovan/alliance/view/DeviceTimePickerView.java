/*
 * Builds two cyclic wheels from fixed lists, 24 hours and 60 minutes, which the constructor fills
 * before any view exists. onFinishInflate then adds the shared time_pickerview layout, finds both
 * wheels and calls setPicker(0, 0), so the picker opens at 00:00. Each wheel change sends its
 * item's text to the listener given to onSelectTime, and the getters read the wheels directly.
 * Every index, whether passed in or reported by a wheel, goes through clamp before it is used.
 */
package cn.com.calnovan.alliance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.com.calnovan.alliance.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hour and minute wheels for a clock time (device time, holiday departure and return). Unlike
 * TimePickerView the minutes go one by one, 00 to 59, so an item index is the hour or minute
 * itself. Must be inflated from XML.
 */
public class DeviceTimePickerView extends FrameLayout {
    /**
     * Gets the item text, zero-padded to two digits such as "07", not a number.
     */
    public interface OnSelectTimeListener {
        void setHourTime(String hour);

        void setMinutesTime(String minutes);
    }

    /**
     * Filled with "%02d", so item i reads i and an index maps straight to its value.
     */
    private final List<String> mListHour = new ArrayList<>();
    private final List<String> mListMinutes = new ArrayList<>();
    private WheelView mHourWheel;
    private WheelView mMinutesWheel;
    private OnSelectTimeListener mOnSelectTimeListener;

    public DeviceTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 24; i++) {
            mListHour.add(String.format("%02d", i));
        }
        for (int i = 0; i < 60; i++) {
            mListMinutes.add(String.format("%02d", i));
        }
    }

    public DeviceTimePickerView(Context context) {
        this(context, null);
    }

    /**
     * setPicker and both getters need the wheels found here; before this runs they are still null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.time_pickerview, this);
        mHourWheel = (WheelView) findViewById(R.id.edit_time_hour);
        mMinutesWheel = (WheelView) findViewById(R.id.edit_time_second);
        setPicker(0, 0);
    }

    /** Sets up both wheels and selects hour (0-23) and minute (0-59). */
    public void setPicker(int hour, int minute) {
        mHourWheel.setAdapter(new ArrayWheelAdapter(mListHour));
        mHourWheel.setTextSize(24);
        mHourWheel.setCyclic(true);
        // Out-of-range values are pinned to the nearest end, not wrapped: hour 25 selects 23 and
        // -1 selects 0.
        mHourWheel.setCurrentItem(clamp(hour, mListHour.size()));

        mMinutesWheel.setAdapter(new ArrayWheelAdapter(mListMinutes));
        mMinutesWheel.setTextSize(24);
        mMinutesWheel.setCyclic(true);
        mMinutesWheel.setCurrentItem(clamp(minute, mListMinutes.size()));

        // Each call of setPicker puts new listeners on both wheels in place of the earlier ones.
        mHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mOnSelectTimeListener != null) {
                    // clamp keeps a stray index the wheel reports from throwing in get().
                    mOnSelectTimeListener.setHourTime(mListHour.get(clamp(index, mListHour.size())));
                }
            }
        });
        mMinutesWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mOnSelectTimeListener != null) {
                    mOnSelectTimeListener.setMinutesTime(mListMinutes.get(clamp(index, mListMinutes.size())));
                }
            }
        });
    }

    public void onSelectTime(OnSelectTimeListener listener) {
        mOnSelectTimeListener = listener;
    }

    /**
     * Reads the wheel position itself, so it is right even when the user never scrolled and no
     * listener call came.
     */
    public int getSelectedHour() {
        return clamp(mHourWheel.getCurrentItem(), mListHour.size());
    }

    public int getSelectedMinute() {
        return clamp(mMinutesWheel.getCurrentItem(), mListMinutes.size());
    }

    /**
     * For size 60, index 75 gives 59, -3 gives 0 and 12 stays 12.
     */
    private static int clamp(int index, int size) {
        if (index < 0) return 0;
        if (index >= size) return size - 1;
        return index;
    }
}
