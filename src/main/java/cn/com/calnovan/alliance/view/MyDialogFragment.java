package cn.com.calnovan.alliance.view;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.listener.BoostListener;

/**
 * Quick holiday dialog of the control screens: 1 to 99 days, reported with TYPE_HOLIDAY; the
 * temperature given to newInstance is in tenths of a degree (AmountDialogFragment).
 */
public class MyDialogFragment extends AmountDialogFragment {

    public MyDialogFragment() {
        super(BoostListener.TYPE_HOLIDAY, R.layout.dialog_holiday, 1, 99, 1, 1, 1);
    }

    /**
     * @param remaining minutes left of the running holiday, 0 when none runs
     * @param temp      the temperature in tenths of a degree, e.g. "215"
     */
    public static MyDialogFragment newInstance(long remaining, String temp) {
        return withArguments(new MyDialogFragment(), remaining, temp);
    }

    /** The days the running holiday still has, rounded up. */
    @Override
    long amountOf(long remaining) {
        return (remaining + 24 * 60 - 1) / (24 * 60);
    }

    @Override
    String activeText(long minutes) {
        long days = minutes / (24 * 60);
        long hours = (minutes % (24 * 60)) / 60;
        long mins = minutes % 60;
        if (days > 0) {
            return getString(R.string.dialog_holiday_active, getString(R.string.dialog_duration_days, days, hours, mins));
        }
        return getString(R.string.dialog_holiday_active, getString(R.string.dialog_duration_hours, hours, mins));
    }

    @Override
    int cancelText() {
        return R.string.dialog_holiday_cancel;
    }

    @Override
    String amountText(int days) {
        return getResources().getQuantityString(R.plurals.dialog_holiday_days, days, days);
    }
}
