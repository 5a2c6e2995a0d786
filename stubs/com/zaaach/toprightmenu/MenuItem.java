// Stand-in for zaaach's TopRightMenu library (com.zaaach.toprightmenu, which no registry serves):
// one row of a TopRightMenu, an icon (drawable resource id, 0 for none) and a text.
package com.zaaach.toprightmenu;

public class MenuItem {
    private int icon;
    private String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public MenuItem(String text) {
        this(0, text);
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
