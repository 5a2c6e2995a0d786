/*
 * Fills two non-cyclic wheels from the string arrays R.array.wheel_time_hour and
 * R.array.wheel_time_minutes, but only once onFinishInflate has added time_pickerview and found
 * the wheels; until then the lists and wheels are null. Callers place the wheels by array position
 * through setHourCurrentItem and setMinutesCurrentItem. Selection changes send the item text to
 * the listener set with onSelectTime, while the getters turn the text at the current position into
 * a number through parseItem.
 */
package cn.com.calnovan.alliance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.utils.LogUtil;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.Arrays;
import java.util.List;

/**
 * Hour and minute wheels for the start time of a US schedule period, the same as TimePickerView:
 * hours from R.array.wheel_time_hour, minutes in the 10-minute steps of R.array.wheel_time_minutes,
 * so setMinutesCurrentItem takes minutes / 10. Must be inflated from XML.
 */
public class SchedulePickerView extends FrameLayout {
    /**
     * Has the same methods as DeviceTimePickerView's listener but is its own type, so a listener
     * for one picker cannot be given to the other.
     */
    public interface OnSelectTimeListener {
        void setHourTime(String hour);

        void setMinutesTime(String minutes);
    }

    private static final String TAG = "SchedulePickerView";

    /**
     * Both lists stay null until initWheels runs from onFinishInflate.
     */
    private List<String> mListHour;
    private List<String> mListMinutes;
    private WheelView mHourWheel;
    private WheelView mMinutesWheel;
    private OnSelectTimeListener mOnSelectTimeListener;

    public SchedulePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SchedulePickerView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.time_pickerview, this);
        mHourWheel = (WheelView) findViewById(R.id.edit_time_hour);
        mMinutesWheel = (WheelView) findViewById(R.id.edit_time_second);
        initWheels();
    }

    private void initWheels() {
        // Arrays.asList gives a fixed-size list backed by the array, enough here since the items
        // are only read.
        mListHour = Arrays.asList(getResources().getStringArray(R.array.wheel_time_hour));
        mListMinutes = Arrays.asList(getResources().getStringArray(R.array.wheel_time_minutes));

        mHourWheel.setAdapter(new ArrayWheelAdapter(mListHour));
        mHourWheel.setTextSize(24);
        // Not cyclic, so each wheel stops at its first and last item.
        mHourWheel.setCyclic(false);
        // Both wheels start on the first item of their arrays.
        mHourWheel.setCurrentItem(0);

        mMinutesWheel.setAdapter(new ArrayWheelAdapter(mListMinutes));
        mMinutesWheel.setTextSize(24);
        mMinutesWheel.setCyclic(false);
        mMinutesWheel.setCurrentItem(0);

        mHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // An index outside the list is dropped without a call, where DeviceTimePickerView
                // clamps it instead.
                if (mOnSelectTimeListener != null && index >= 0 && index < mListHour.size()) {
                    mOnSelectTimeListener.setHourTime(mListHour.get(index));
                }
            }
        });
        mMinutesWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mOnSelectTimeListener != null && index >= 0 && index < mListMinutes.size()) {
                    mOnSelectTimeListener.setMinutesTime(mListMinutes.get(index));
                }
            }
        });
    }

    /**
     * The index goes to the wheel unchecked; it is a position in the hour array, which the caller
     * works out.
     */
    public void setHourCurrentItem(int hourIndex) {
        mHourWheel.setCurrentItem(hourIndex);
    }

    public void setMinutesCurrentItem(int minutesIndex) {
        mMinutesWheel.setCurrentItem(minutesIndex);
    }

    public void onSelectTime(OnSelectTimeListener listener) {
        mOnSelectTimeListener = listener;
    }

    /** The selected hour, or 0 when the wheel text is not a number. */
    public int getSelectedHour() {
        // The result is the number written on the item, not its position, so it can differ from
        // the index passed to setHourCurrentItem.
        return parseItem(mListHour, mHourWheel.getCurrentItem());
    }

    /** The selected minute (e.g. 30 for the "30" item), or 0 when it is not a number. */
    public int getSelectedMinute() {
        return parseItem(mListMinutes, mMinutesWheel.getCurrentItem());
    }

    /**
     * trim drops surrounding spaces before parsing; any failure, whether the text is not a number
     * or the index lies outside the list, is logged and gives 0, so a real 0 and a failure look
     * alike.
     */
    private static int parseItem(List<String> list, int index) {
        try {
            return Integer.parseInt(list.get(index).trim());
        } catch (Exception e) {
            LogUtil.e(TAG, "no number at wheel index " + index, e);
            return 0;
        }
    }
}
