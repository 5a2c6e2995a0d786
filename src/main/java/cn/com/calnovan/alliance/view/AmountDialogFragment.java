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
 * Base of the boost and quick-holiday dialogs: the user steps an amount between a minimum and a
 * maximum; "Set" reports didClickedButton(amount, temp, CONFIRM, type), with temp in tenths of a
 * degree. While one runs (remaining > 0 minutes) the cancel button ends it with
 * didClickedButton(0, temp, CANCEL, type); otherwise it only closes the dialog.
 */
abstract class AmountDialogFragment extends DialogFragment {
    private static final String ARG_REMAINING = "remaining";
    private static final String ARG_TEMP = "temp";
    private static final String STATE_AMOUNT = "amount";

    private final int mType;
    private final int mLayout;
    private final int mMin;
    private final int mMax;
    private final int mStep;
    /** What the temperature given to newInstance is multiplied by to give tenths of a degree. */
    private final int mTempScale;

    private BoostListener mBoostListener;
    private long mRemaining;
    private int mTemp;
    private int mAmount;
    private TextView mAmountTv;

    AmountDialogFragment(int type, int layout, int min, int max, int step, int defaultAmount, int tempScale) {
        mType = type;
        mLayout = layout;
        mMin = min;
        mMax = max;
        mStep = step;
        mAmount = defaultAmount;
        mTempScale = tempScale;
    }

    /**
     * @param remaining minutes left of the running one, 0 when none runs
     * @param temp      the temperature, in the unit the subclass names
     */
    static <T extends AmountDialogFragment> T withArguments(T fragment, long remaining, String temp) {
        Bundle args = new Bundle();
        args.putLong(ARG_REMAINING, remaining);
        args.putString(ARG_TEMP, temp);
        fragment.setArguments(args);
        return fragment;
    }

    public void setBoostListener(BoostListener listener) {
        mBoostListener = listener;
    }

    /** The amount to start from while one runs, from the minutes it still has. */
    abstract long amountOf(long remaining);

    /** The line telling how long the running one still has. */
    abstract String activeText(long remaining);

    abstract int cancelText();

    abstract String amountText(int amount);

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
            mTemp = (int) Math.round(Double.parseDouble(temp) * mTempScale);
        } catch (Exception e) {
            LogUtil.e(getClass().getSimpleName(), "not a temperature: " + temp, e);
        }
        if (savedInstanceState != null) {
            mAmount = savedInstanceState.getInt(STATE_AMOUNT, mAmount);
        } else if (mRemaining > 0) {
            mAmount = (int) Math.min(mMax, amountOf(mRemaining));
        }
        mAmount = Math.max(mMin, Math.min(mMax, mAmount));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mLayout, container, false);
        TextView stateTv = (TextView) view.findViewById(R.id.dialog_state_tv);
        TextView tempTv = (TextView) view.findViewById(R.id.dialog_temp_tv);
        mAmountTv = (TextView) view.findViewById(R.id.dialog_amount_tv);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancel_btn);

        if (mRemaining > 0) {
            stateTv.setText(activeText(mRemaining));
            stateTv.setVisibility(View.VISIBLE);
            cancelBtn.setText(cancelText());
        }
        tempTv.setText(getString(R.string.dialog_temperature, mTemp / 10.0));
        showAmount();

        view.findViewById(R.id.dialog_minus_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAmount - mStep >= mMin) {
                    mAmount -= mStep;
                    showAmount();
                }
            }
        });
        view.findViewById(R.id.dialog_plus_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAmount + mStep <= mMax) {
                    mAmount += mStep;
                    showAmount();
                }
            }
        });
        view.findViewById(R.id.dialog_set_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBoostListener != null) {
                    mBoostListener.didClickedButton(mAmount, mTemp, BoostListener.CONFIRM, mType);
                }
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRemaining > 0 && mBoostListener != null) {
                    mBoostListener.didClickedButton(0, mTemp, BoostListener.CANCEL, mType);
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_AMOUNT, mAmount);
    }

    private void showAmount() {
        mAmountTv.setText(amountText(mAmount));
    }
}
