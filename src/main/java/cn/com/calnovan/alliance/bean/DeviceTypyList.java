/*
 * Pairs a display name with an int drawable value, both given in the constructor and changeable
 * afterwards through setters.
 */
package cn.com.calnovan.alliance.bean;

public class DeviceTypyList {

    private String typeName;
    private int drawableRes;

    public DeviceTypyList( String typeName,int drawableRes) {
        this.typeName = typeName;
        this.drawableRes = drawableRes;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
