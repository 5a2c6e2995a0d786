package cn.com.calnovan.alliance.view;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.listener.BoostListener;

/**
 * Boost dialog of the control screens: 30 to 240 minutes in 30-minute steps, reported with
 * TYPE_BOOST; the temperature given to newInstance is in degrees (AmountDialogFragment).
 */
public class MyBoostDialogFragment extends AmountDialogFragment {

    public MyBoostDialogFragment() {
        super(BoostListener.TYPE_BOOST, R.layout.dialog_boost, 30, 240, 30, 60, 10);
    }

    /**
     * @param remaining minutes left of the running boost, 0 when none runs
     * @param temp      the temperature in degrees, e.g. "21.5"
     */
    public static MyBoostDialogFragment newInstance(long remaining, String temp) {
        return withArguments(new MyBoostDialogFragment(), remaining, temp);
    }

    /** The time the running boost still has, rounded up to a step. */
    @Override
    long amountOf(long remaining) {
        return (remaining + 30 - 1) / 30 * 30;
    }

    @Override
    String activeText(long remaining) {
        return getString(R.string.dialog_boost_active,
                getString(R.string.dialog_duration_hours, remaining / 60, remaining % 60));
    }

    @Override
    int cancelText() {
        return R.string.dialog_boost_cancel;
    }

    @Override
    String amountText(int minutes) {
        return getString(R.string.dialog_boost_minutes, minutes);
    }
}
