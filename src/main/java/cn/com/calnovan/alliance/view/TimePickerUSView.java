/*
 * Pairs an hour wheel and a minute wheel with an AM/PM label. Only the (Context, boolean)
 * constructor inflates the layout and calls setPicker, so the wheels and the label exist only for
 * views built that way. The hour list always has 24 positions; in 12-hour mode the text reads 12
 * and then 01 to 11 twice, and AM or PM is taken from the position, not the text. Selections are
 * passed on as the shown strings through OnSelectTimeListener.
 */
package cn.com.calnovan.alliance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择小时分钟View
 *
 */
public class TimePickerUSView extends FrameLayout {
    public interface OnSelectTimeListener {
        void setHourTime(String hour);

        void setMinutesTime(String minutes);
    }

    public TimePickerUSView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePickerUSView(Context context) {
        this(context,null);
    }

    /**
     * Builds the view, shows the AM/PM label only in 12-hour mode (INVISIBLE still keeps its
     * space), and starts both wheels at position 0.
     */
    public TimePickerUSView(Context context, boolean hour12) {
        this(context,null);

        this.hour12=hour12;

        this.mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.time_pickerview_us, this);
        amPm=findViewById(R.id.am_pm_tv);
        if(this.hour12){
            amPm.setVisibility(VISIBLE);
        }else{
            amPm.setVisibility(INVISIBLE);
        }
        mHourWheel = (WheelView) findViewById(R.id.edit_time_hour);
        mMinutesWheel = (WheelView) findViewById(R.id.edit_time_second);
        setPicker(0, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    List<String> mListHour;
    List<String> mListMinutes;
    protected Context mContext;
    int mHourIndex = 0;
    int mMinutesIndex = 0;
    WheelView mHourWheel;
    WheelView mMinutesWheel;
    private OnSelectTimeListener mOnSelectTimeListener;
    private boolean hour12;
    TextView amPm;
    boolean isAm;

    public boolean isAm() {
        return isAm;
    }

    public void setAm(boolean am) {
        isAm = am;
    }

    /**
     * Fills both non-cyclic wheels from resetHour's list and the minute resource array and
     * installs callbacks that call the listener directly, so onSelectTime must be called before
     * the user scrolls.
     */
    public void setPicker(int hourIndex, int minutesIndex) {
        mHourIndex = hourIndex;
        mMinutesIndex = minutesIndex;
        resetHour(hour12);
        mListMinutes = Arrays.asList(getResources().getStringArray(R.array.wheel_time_minutes));

        mHourWheel.setCurrentItem(mHourIndex);
        mHourWheel.setTextSize(24);
        mHourWheel.setAdapter(new ArrayWheelAdapter(mListHour));
        mHourWheel.setCyclic(false);

        mMinutesWheel.setCurrentItem(mMinutesIndex);
        mMinutesWheel.setTextSize(24);
        mMinutesWheel.setCyclic(false);
        mMinutesWheel.setAdapter(new ArrayWheelAdapter(mListMinutes));

        mHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Positions 0 to 11 are AM and 12 to 23 PM; in 12-hour mode position 15 shows "03"
                // and gives PM.
                mHourIndex=mHourWheel.getSeleceedIndex();
                if(mHourIndex<12&&mHourIndex!=-1) {
                    amPm.setText("AM");
                    isAm=true;
                }else{
                    amPm.setText("PM");
                    isAm=false;
                }
                mOnSelectTimeListener.setHourTime(mListHour.get(index));
            }
        });
        mMinutesWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mOnSelectTimeListener.setMinutesTime(mListMinutes.get(index));
            }
        });
    }

    /**
     * Moves the wheel without calling the listener; positions 0 through 12 count as AM, and the
     * rest, including -1, count as PM.
     */
    public void setHourCurrentItem(int hourIndex) {
        mHourIndex = hourIndex;
        mHourWheel.setCurrentItem(mHourIndex);
        if(mHourIndex<=12&&mHourIndex!=-1) {
            amPm.setText("AM");
            isAm=true;
        }else{
            amPm.setText("PM");
            isAm=false;
        }
    }

    public void setMinutesCurrentItem(int minutesIndex) {
        mMinutesIndex = minutesIndex;
        mMinutesWheel.setCurrentItem(mMinutesIndex);
    }

    public void onSelectTime(OnSelectTimeListener listener) {
        mOnSelectTimeListener = listener;
    }

    /**
     * Returns the shown number, so in 12-hour mode position 15 gives 3; if the lookup or parse
     * throws, the trace is printed and 1 is returned, and the other getters fall back to "00" or
     * 10 the same way.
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

    /**
     * In 12-hour mode position 0 reads "12", 1 to 12 read as they are, and 13 to 23 read minus 12;
     * otherwise the text runs "00" to "23". The wheel gets no new adapter here; setPicker sets one
     * after calling this.
     */
    public void resetHour(boolean hour12){
        mListHour=new ArrayList<>();
        if(hour12){

            for(int i=0;i<24;i++){
                int index=i;
                if(index==0){
                    index=12;
                }else{
                    if(index>12){
                        index=index-12;
                    }
                }

                String str=String.format("%02d",index);
                mListHour.add(str);
            }

        }else{
            mListHour=new ArrayList<>();
            for(int i=0;i<24;i++){
                String str=String.format("%02d",i);
                mListHour.add(str);
            }

        }

        mHourWheel.setCurrentItem(mHourIndex);
    }

    public boolean isHour12() {
        return hour12;
    }

    /**
     * Only stores the flag; the hour list follows it the next time setPicker runs, and the label's
     * visibility stays as the constructor set it.
     */
    public void setHour12(boolean hour12) {
        this.hour12 = hour12;
    }

    public int getmHourIndex() {
        return mHourIndex;
    }

    public void setmHourIndex(int mHourIndex) {
        this.mHourIndex = mHourIndex;
    }
}
