/*
 * Shows an hour wheel and a minute wheel filled from string-array resources, both cyclic so
 * scrolling wraps around. The wheels are created in onFinishInflate, so the view must be inflated
 * from XML before setPicker, the setters or the getters are used. Each selection passes the chosen
 * string to the optional OnSelectTimeListener, and the getters read the wheels' current positions
 * back through the same lists.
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

import java.util.Arrays;
import java.util.List;

/**
 * 选择小时分钟View
 *
 */
public class TimePickerView extends FrameLayout {
    public interface OnSelectTimeListener {
        void setHourTime(String hour);

        void setMinutesTime(String minutes);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePickerView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mContext = getContext();
        // Adds the child layout inside this view; setPicker(0, 0) then starts both wheels at their
        // first entry.
        LayoutInflater.from(mContext).inflate(R.layout.time_pickerview, this);
        mHourWheel = (WheelView) findViewById(R.id.edit_time_hour);
        mMinutesWheel = (WheelView) findViewById(R.id.edit_time_second);
        setPicker(0, 0);
    }

    List<String> mListHour;
    List<String> mListMinutes;
    protected Context mContext;
    int mHourIndex = 0;
    int mMinutesIndex = 0;
    WheelView mHourWheel;
    WheelView mMinutesWheel;
    private OnSelectTimeListener mOnSelectTimeListener;

    /**
     * Rebuilds both lists and adapters from resources and reinstalls the callbacks; the two
     * indexes become the starting positions.
     */
    public void setPicker(int hourIndex, int minutesIndex) {
        mHourIndex = hourIndex;
        mMinutesIndex = minutesIndex;
        mListHour = Arrays.asList(getResources().getStringArray(R.array.wheel_time_hour));
        mListMinutes = Arrays.asList(getResources().getStringArray(R.array.wheel_time_minutes));

        mHourWheel.setCurrentItem(mHourIndex);
        mHourWheel.setTextSize(24);
        mHourWheel.setAdapter(new ArrayWheelAdapter(mListHour));
        mHourWheel.setCyclic(true);

        mMinutesWheel.setCurrentItem(mMinutesIndex);
        mMinutesWheel.setTextSize(24);
        mMinutesWheel.setCyclic(true);
        mMinutesWheel.setAdapter(new ArrayWheelAdapter(mListMinutes));

        mHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Every selection calls the listener once one has been set through onSelectTime.
                if (mOnSelectTimeListener != null) {
                    mOnSelectTimeListener.setHourTime(mListHour.get(index));
                }
            }
        });
        mMinutesWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mOnSelectTimeListener != null) {
                    mOnSelectTimeListener.setMinutesTime(mListMinutes.get(index));
                }
            }
        });
    }

    /**
     * Moves the wheel without calling the listener; only user selections trigger setHourTime or
     * setMinutesTime.
     */
    public void setHourCurrentItem(int hourIndex) {
        mHourIndex = hourIndex;
        mHourWheel.setCurrentItem(mHourIndex);
    }

    public void setMinutesCurrentItem(int minutesIndex) {
        mMinutesIndex = minutesIndex;
        mMinutesWheel.setCurrentItem(mMinutesIndex);
    }

    public void onSelectTime(OnSelectTimeListener listener) {
        mOnSelectTimeListener = listener;
    }

    /**
     * Parses the shown hour; if the lookup or parse fails, the trace is printed and 1 is returned,
     * while the minute getter falls back to 10 and the string getters to "00".
     */
    public int getSelectedHour(){
        int res=1;
        try {
            res=Integer.parseInt(mListHour.get(mHourWheel.getCurrentItem()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    public String getSelectedHourStr(){
        String res="00";
        try {
            res=mListHour.get(mHourWheel.getCurrentItem());
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    public int getSelectedMinute(){
        int res=10;
        try {
            res=Integer.parseInt(mListMinutes.get(mMinutesWheel.getCurrentItem()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    public String getSelectedMinuteStr(){
        String res="00";
        try {
            res=mListMinutes.get(mMinutesWheel.getCurrentItem());
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }
}
