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
 * Quick holiday dialog of the control screens. The user picks 1 to 99 days; "Set" reports
 * didClickedButton(days, temp, CONFIRM, TYPE_HOLIDAY), where temp is the temperature given to
 * newInstance in tenths of a degree. While a holiday is running (remaining > 0 minutes) the
 * cancel button ends it with didClickedButton(0, temp, CANCEL, TYPE_HOLIDAY); otherwise it only
 * closes the dialog.
 */
public class MyDialogFragment extends DialogFragment {
    private static final String TAG = "MyDialogFragment";
    private static final String ARG_REMAINING = "remaining";
    private static final String ARG_TEMP = "temp";
    private static final String STATE_DAYS = "days";

    private static final int MIN_DAYS = 1;
    private static final int MAX_DAYS = 99;

    private BoostListener mBoostListener;
    private long mRemaining;
    private int mTemp;
    private int mDays = MIN_DAYS;
    private TextView mAmountTv;

    /**
     * @param remaining minutes left of the running holiday, 0 when none runs
     * @param temp      the temperature in tenths of a degree, e.g. "215"
     */
    public static MyDialogFragment newInstance(long remaining, String temp) {
        MyDialogFragment fragment = new MyDialogFragment();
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
            mTemp = (int) Math.round(Double.parseDouble(temp));
        } catch (Exception e) {
            LogUtil.e(TAG, "not a temperature: " + temp, e);
        }
        if (savedInstanceState != null) {
            mDays = savedInstanceState.getInt(STATE_DAYS, MIN_DAYS);
        } else if (mRemaining > 0) {
            // Start from the days the running holiday still has, rounded up.
            mDays = (int) Math.min(MAX_DAYS, (mRemaining + 24 * 60 - 1) / (24 * 60));
        }
        mDays = Math.max(MIN_DAYS, Math.min(MAX_DAYS, mDays));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_holiday, container, false);
        TextView stateTv = (TextView) view.findViewById(R.id.dialog_state_tv);
        TextView tempTv = (TextView) view.findViewById(R.id.dialog_temp_tv);
        mAmountTv = (TextView) view.findViewById(R.id.dialog_amount_tv);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancel_btn);

        boolean active = mRemaining > 0;
        if (active) {
            stateTv.setText(getString(R.string.dialog_holiday_active, formatMinutes(mRemaining)));
            stateTv.setVisibility(View.VISIBLE);
            cancelBtn.setText(R.string.dialog_holiday_cancel);
        }
        tempTv.setText(getString(R.string.dialog_temperature, mTemp / 10.0));
        showAmount();

        view.findViewById(R.id.dialog_minus_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDays > MIN_DAYS) {
                    mDays--;
                    showAmount();
                }
            }
        });
        view.findViewById(R.id.dialog_plus_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDays < MAX_DAYS) {
                    mDays++;
                    showAmount();
                }
            }
        });
        view.findViewById(R.id.dialog_set_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBoostListener != null) {
                    mBoostListener.didClickedButton(mDays, mTemp, BoostListener.CONFIRM, BoostListener.TYPE_HOLIDAY);
                }
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRemaining > 0 && mBoostListener != null) {
                    mBoostListener.didClickedButton(0, mTemp, BoostListener.CANCEL, BoostListener.TYPE_HOLIDAY);
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_DAYS, mDays);
    }

    private void showAmount() {
        mAmountTv.setText(getResources().getQuantityString(R.plurals.dialog_holiday_days, mDays, mDays));
    }

    private String formatMinutes(long minutes) {
        long days = minutes / (24 * 60);
        long hours = (minutes % (24 * 60)) / 60;
        long mins = minutes % 60;
        if (days > 0) {
            return getString(R.string.dialog_duration_days, days, hours, mins);
        }
        return getString(R.string.dialog_duration_hours, hours, mins);
    }
}
