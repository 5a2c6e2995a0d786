// Stand-in for the com.bigkoo AlertView library (the app's modified copy, which no registry
// serves): one row of an AlertViewNew action sheet (a thermostat system/fan/run mode).
package com.bigkoo.alertview;

public class SystemMode {
    private String title;
    private int iconRes;
    private boolean selected;
    private int mode;
    private int type;

    /**
     * @param title    the row text
     * @param iconRes  a drawable resource id, 0 for none
     * @param selected whether the row carries the "selected" mark
     * @param mode     the mode value the caller sends (-1 for the cancel row)
     * @param type     1 = system mode, 2 = fan, 3 = run mode
     */
    public SystemMode(String title, int iconRes, boolean selected, int mode, int type) {
        this.title = title;
        this.iconRes = iconRes;
        this.selected = selected;
        this.mode = mode;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SystemMode{" + title + ", mode=" + mode + ", type=" + type + ", selected=" + selected + "}";
    }
}
