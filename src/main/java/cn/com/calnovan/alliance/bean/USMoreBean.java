package cn.com.calnovan.alliance.bean;

/**
 * One row of the US "more settings" sheet: a title, its description and the device whose switch
 * state the row shows.
 */
public class USMoreBean {
    private final String title;
    private final String description;
    private final ThermostatBean thermostatBean;
    private final String tag;

    public USMoreBean(String title, String description, ThermostatBean thermostatBean, String tag) {
        this.title = title;
        this.description = description;
        this.thermostatBean = thermostatBean;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ThermostatBean getThermostatBean() {
        return thermostatBean;
    }
}
