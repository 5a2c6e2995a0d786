package cn.com.calnovan.alliance.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.listener.BoostListener;
import cn.com.calnovan.alliance.utils.LogUtil;

/**
 * Boost dialog of the control screens. The user picks 30 to 240 minutes in 30-minute steps;
 * "Set" reports didClickedButton(minutes, temp, CONFIRM, TYPE_BOOST), where temp is the
 * temperature given to newInstance (in degrees) converted to tenths. While a boost is running
 * (remaining > 0 minutes) the cancel button stops it with didClickedButton(0, temp, CANCEL,
 * TYPE_BOOST); otherwise it only closes the dialog.
 */
public class MyBoostDialogFragment extends DialogFragment {
    private static final String TAG = "MyBoostDialogFragment";
    private static final String ARG_REMAINING = "remaining";
    private static final String ARG_TEMP = "temp";
    private static final String STATE_MINUTES = "minutes";

    private static final int STEP_MINUTES = 30;
    private static final int MIN_MINUTES = 30;
    private static final int MAX_MINUTES = 240;
    private static final int DEFAULT_MINUTES = 60;

    private BoostListener mBoostListener;
    private long mRemaining;
    private int mTemp;
    private int mMinutes = DEFAULT_MINUTES;
    private TextView mAmountTv;

    /**
     * @param remaining minutes left of the running boost, 0 when none runs
     * @param temp      the temperature in degrees, e.g. "21.5"
     */
    public static MyBoostDialogFragment newInstance(long remaining, String temp) {
        MyBoostDialogFragment fragment = new MyBoostDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_REMAINING, remaining);
        args.putString(ARG_TEMP, temp);
        fragment.setArguments(args);
        return fragment;
    }

    public void setBoostListener(BoostListener listener) {
        mBoostListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        Bundle args = getArguments();
        String temp = null;
        if (args != null) {
            mRemaining = args.getLong(ARG_REMAINING, 0);
            temp = args.getString(ARG_TEMP);
        }
        try {
            mTemp = (int) Math.round(Double.parseDouble(temp) * 10);
        } catch (Exception e) {
            LogUtil.e(TAG, "not a temperature: " + temp, e);
        }
        if (savedInstanceState != null) {
            mMinutes = savedInstanceState.getInt(STATE_MINUTES, DEFAULT_MINUTES);
        } else if (mRemaining > 0) {
            // Start from the time the running boost still has, rounded up to a step.
            mMinutes = (int) Math.min(MAX_MINUTES, (mRemaining + STEP_MINUTES - 1) / STEP_MINUTES * STEP_MINUTES);
        }
        mMinutes = Math.max(MIN_MINUTES, Math.min(MAX_MINUTES, mMinutes));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_boost, container, false);
        TextView stateTv = (TextView) view.findViewById(R.id.dialog_state_tv);
        TextView tempTv = (TextView) view.findViewById(R.id.dialog_temp_tv);
        mAmountTv = (TextView) view.findViewById(R.id.dialog_amount_tv);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancel_btn);

        if (mRemaining > 0) {
            stateTv.setText(getString(R.string.dialog_boost_active,
                    getString(R.string.dialog_duration_hours, mRemaining / 60, mRemaining % 60)));
            stateTv.setVisibility(View.VISIBLE);
            cancelBtn.setText(R.string.dialog_boost_cancel);
        }
        tempTv.setText(getString(R.string.dialog_temperature, mTemp / 10.0));
        showAmount();

        view.findViewById(R.id.dialog_minus_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMinutes - STEP_MINUTES >= MIN_MINUTES) {
                    mMinutes -= STEP_MINUTES;
                    showAmount();
                }
            }
        });
        view.findViewById(R.id.dialog_plus_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMinutes + STEP_MINUTES <= MAX_MINUTES) {
                    mMinutes += STEP_MINUTES;
                    showAmount();
                }
            }
        });
        view.findViewById(R.id.dialog_set_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBoostListener != null) {
                    mBoostListener.didClickedButton(mMinutes, mTemp, BoostListener.CONFIRM, BoostListener.TYPE_BOOST);
                }
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRemaining > 0 && mBoostListener != null) {
                    mBoostListener.didClickedButton(0, mTemp, BoostListener.CANCEL, BoostListener.TYPE_BOOST);
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_MINUTES, mMinutes);
    }

    private void showAmount() {
        mAmountTv.setText(getString(R.string.dialog_boost_minutes, mMinutes));
    }
}
