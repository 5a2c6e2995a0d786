/*
 * Callback for a boost or holiday action, reporting the button pressed with the chosen hours and
 * temperature.
 */
package cn.com.calnovan.alliance.listener;

public interface BoostListener {

    /**
     * Button and type constants both use 1 and 2, so the parameter decides which set applies.
     */
    public final static int CONFIRM = 1;
    public final static int CANCEL = 2;
    public final static int TYPE_BOOST = 1;
    public final static int TYPE_HOLIDAY = 2;

    /**
     * called when a button is clicked
     * @param component
     * @param buttonType
     * @param hours
     * @param temp
     */
    public void didClickedButton(int component, int buttonType, int hours, int temp);
}
