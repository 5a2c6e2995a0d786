/*
 * Shows a temperature wheel between minus and plus buttons and paints a ring behind it whose fill
 * and outer stroke colors follow the selected position. setData or setData_new must run first,
 * because they fill mTemperature, both color arrays and mTempCount, which every later step reads.
 * Wheel scrolls, button clicks and text input all move the single shared mCurrentIndex. Each path
 * clamps that index to the list, positions the wheel, recolors the ring and informs the
 * OnSelectCurrentListener, partly through messages queued on mHandler that run after the calling
 * method returns.
 */
package cn.com.calnovan.alliance.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.utils.DensityUtil;
import cn.com.calnovan.alliance.widget.ScrollerNumberPicker;

import java.util.ArrayList;

/**
 * 选择温度左右加减控件
 *
 */
public class TempPicker extends LinearLayout {
    /**
     * Callbacks to the owner: selectValue fires whenever the ring is recolored, and
     * wheelPlusOrMinus fires for a finished scroll or a button step.
     */
    public interface OnSelectCurrentListener {
        void wheelPlusOrMinus(String currentTemp, int flag); // 0 滚轮选择，1 加，2 减

        void selectValue(String currentTemp);
    }

    public TempPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TempPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempPicker(Context context) {
        super(context);
    }

    RelativeLayout mTempColorIv;
    ImageView mControlMinusIv;
    ImageView mControlPlusIv;
    ScrollerNumberPicker mTempWheelView;


    /**
     * Temperature at list index 0 and the spacing between entries; reSetCurrentIndex uses both to
     * turn text into an index, and setData_new overwrites them.
     */
    public int mStartTemp = 5;
    public int mEndTemp = 32;
    public float step = 0.5f;
    /**
     * Divisor in getColorIndex: the list length after setData, or the count passed to setData_new.
     */
    public int mTempCount;

    public View[] getViews() {
        View[] views = new View[]{mControlPlusIv, mControlMinusIv, mTempWheelView};
        return views;
    }

    private boolean touchEnable;

    /**
     * When true, every touch is intercepted so no child receives it, and both buttons are made
     * non-clickable; false makes them clickable again.
     */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
        setViewEnabled(mControlMinusIv, !touchEnable);
        setViewEnabled(mControlPlusIv, !touchEnable);
    }

    public void setViewEnabled(View v, boolean enable) {
        v.setClickable(enable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchEnable) {//屏蔽子控件的触摸事件
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after this runs, which happens when the picker is inflated from XML;
        // the constructors build nothing.
        LayoutInflater.from(getContext()).inflate(R.layout.temp_picker, this);
        mTempColorIv = findViewById(R.id.temp_color_iv);
        mControlPlusIv = findViewById(R.id.holiday_plus_iv);
        mControlMinusIv = findViewById(R.id.holiday_minus_iv);
        mTempWheelView = findViewById(R.id.holiday_show_temperature_num);
        mTempWheelView.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // A finished scroll stores the index and queues the recolor, then reports with
                // flag 0, first resetting an index outside the list to 0.
                mCurrentIndex = id;
                mHandler.sendEmptyMessage(UPDATE_COLOR);
                if (mOnSelectListener != null) {
                    int len = mTemperature.length;
                    if (mCurrentIndex >= len
                            || mCurrentIndex < 0) {
                        mCurrentIndex = 0;
                    }
                    mOnSelectListener.wheelPlusOrMinus(mTemperature[mCurrentIndex], 0);
                }
            }

            @Override
            public void selecting(int id, String text) {
                // While the wheel is still moving, only the index and colors follow it;
                // wheelPlusOrMinus waits for endSelect.
                mCurrentIndex = id;

                mHandler.sendEmptyMessage(UPDATE_COLOR);
            }
        });
        mControlPlusIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the last entry the click returns without any listener call; the minus button
                // stops the same way at index 0.
                if (mCurrentIndex == mTemperature.length - 1)
                    return;
                mCurrentIndex += 1;
                updateWheelAndColor(1);
            }
        });
        mControlMinusIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentIndex == 0) return;
                mCurrentIndex -= 1;
                updateWheelAndColor(2);
            }
        });
    }

    /**
     * Applies a button step in one call: clamps, moves the wheel, calls selectValue and then
     * wheelPlusOrMinus with the flag, and recolors directly instead of through mHandler.
     */
    public void updateWheelAndColor(int flag) {
        //索引越界时重置
        int len = mTemperature.length;
        if (mCurrentIndex >= len
                || mCurrentIndex < 0) {
            mCurrentIndex = 0;
        }
        mTempWheelView.setDefault(mCurrentIndex);
        if (mOnSelectListener != null) {
            mOnSelectListener.selectValue(mTemperature[mCurrentIndex]);
            mOnSelectListener.wheelPlusOrMinus(mTemperature[mCurrentIndex], flag);
        }
        // The ring background must be a GradientDrawable for this cast; the stroke uses the outer
        // color array, the fill the inner one, both at getColorIndex().
        GradientDrawable backgroundGradientDrawable = (GradientDrawable) mTempColorIv.getBackground();
        backgroundGradientDrawable.setStroke(DensityUtil.dip2px(getContext(), 10), Color.parseColor(mTempColorArrayWai[getColorIndex()]));//这个设置颜色需要公式
        backgroundGradientDrawable.setColor(Color.parseColor(mTempColorArray[getColorIndex()]));
    }

    public void OnSelectCurrentListener(OnSelectCurrentListener listener) {
        this.mOnSelectListener = listener;
    }

    String[] mTempColorArray;
    String[] mTempColorArrayWai;

    String[] mTemperature;
    private OnSelectCurrentListener mOnSelectListener;

    /**
     * Uses the resource temperature list, so mTempCount becomes its length; the queued
     * UPDATE_WHEEL reapplies the clamped index after parsValue.
     */
    public void setData(String currentTempStr) {
        mTempWheelView.setData(getTempData(-1, null));
        parsValue(currentTempStr);
        mHandler.sendEmptyMessage(UPDATE_WHEEL);
    }

    /**
     * 仅仅更新滚轴数据
     */
    public void updateData(String currentTempStr) {
        parsValue(currentTempStr);
        mHandler.sendEmptyMessage(UPDATE_WHEEL);
    }

    /**
     * Example: start 16, step 0.5 and text "18" give index (180 - 160) / 5 = 4; the colors still
     * come from the resource arrays.
     */
    public void setData_new(String currentTempStr, int startTemp, String[] temperatureArr, float stepInterval, int tempCount) {
        mStartTemp = startTemp;
        step = stepInterval;
        mTempWheelView.setData(getTempData(tempCount, temperatureArr));
        parsValue(currentTempStr);
        mHandler.sendEmptyMessage(UPDATE_WHEEL);
    }

    private ArrayList<String> getTempData(String[] temperatureStr, String[] tempeartureColorStr, String[] temperatureBorderColorStr) {
        mTemperature = temperatureStr;
        mTempColorArray = tempeartureColorStr;
        mTempColorArrayWai = temperatureBorderColorStr;
        ArrayList<String> str = new ArrayList<>();
        for (int i = 0; i < mTemperature.length; i++) {
            str.add(mTemperature[i]);
        }
        return str;
    }

    private int mCurrentIndex = 0;

    /**
     * The index is (temp*10 - start*10) / (step*10), truncated by the int cast; with start 5 and
     * step 0.5, "22.5" gives (225 - 50) / 5 = 35. Text that fails to parse leaves the previous
     * index, and a result outside the list is reset to 0 by the queued message.
     */
    public void reSetCurrentIndex(String currentTempStr) {
        try {
            float temp = Float.parseFloat(currentTempStr);
            mCurrentIndex = (int) ((temp * 10 - mStartTemp * 10) / (step * 10));
        } catch (Exception e) {

        }
    }

    private static final int UPDATE_WHEEL = 1;
    private static final int UPDATE_COLOR = 2;
    /**
     * Runs on the looper of the thread that created the view: UPDATE_WHEEL only clamps and
     * positions the wheel, while UPDATE_COLOR clamps, calls selectValue and recolors.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_WHEEL:
                    // 更新数据后更新状态索引
                    if (mCurrentIndex >= mTemperature.length
                            || mCurrentIndex < 0) {
                        mCurrentIndex = 0;
                    }
                    mTempWheelView.setDefault(mCurrentIndex);

                    break;
                case UPDATE_COLOR:
                    //索引越界时重置
                    if (mCurrentIndex >= mTemperature.length
                            || mCurrentIndex < 0) {
                        mCurrentIndex = 0;
                    }
                    if (mOnSelectListener != null)
                        mOnSelectListener.selectValue(mTemperature[mCurrentIndex]);
                    GradientDrawable backgroundGradientDrawable = (GradientDrawable) mTempColorIv.getBackground();
                    backgroundGradientDrawable.setStroke(DensityUtil.dip2px(getContext(), 10), Color.parseColor(mTempColorArrayWai[getColorIndex()]));//这个设置颜色需要公式
                    backgroundGradientDrawable.setColor(Color.parseColor(mTempColorArray[getColorIndex()]));
                    break;

            }
        }
    };

    public void parsValue(String currentTempStr) {
        reSetCurrentIndex(currentTempStr);
        mTempWheelView.setDefault(mCurrentIndex);
        mHandler.sendEmptyMessage(UPDATE_COLOR);
    }

    /**
     * A null array selects R.array.temperature, and a count of -1 makes mTempCount the list
     * length.
     */
    private ArrayList<String> getTempData(int temperatureCount, String[] temperatureStr) {
        if (temperatureStr == null)
            mTemperature = getContext().getResources().getStringArray(R.array.temperature);
        else
            mTemperature = temperatureStr;
        mTempColorArray = getContext().getResources().getStringArray(R.array.temperature_color);
        mTempColorArrayWai = getContext().getResources().getStringArray(R.array.temperature_wai_color);
        if (temperatureCount == -1)
            mTempCount = mTemperature.length;
        else
            mTempCount = temperatureCount;
        ArrayList<String> str = new ArrayList<>();
        for (int i = 0; i < mTemperature.length; i++) {
            str.add(mTemperature[i]);
        }
        return str;
    }

    public String getSelectedText() {
        return mTempWheelView != null ? mTempWheelView.getSelectedText() : "";
    }


    public void setShowPic(boolean Show) {
        if (mTempWheelView != null)
            mTempWheelView.setShowPic(Show);
    }

    /**
     * Scales the index onto the color array as index * colors / mTempCount, then limits it to the
     * array bounds. With 10 colors and mTempCount 56, index 35 gives 350 / 56 = 6, and an index of
     * 56 or more is held at 9.
     */
    public int getColorIndex() {
        int temp = mCurrentIndex * mTempColorArray.length / mTempCount;
        if (temp >= mTempColorArray.length)
            temp = mTempColorArray.length - 1;
        else if (temp < 0)
            temp = 0;
        return temp;
    }
}
