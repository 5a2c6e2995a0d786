/*
 * Holds app version and upgrade data as get and set pairs on top of BaseMessage: version number,
 * type, description text, url, project name, a gateway count, and three upgrade counters.
 */
package cn.com.calnovan.alliance.bean;

public class AppInfoBean extends BaseMessage {
    /**
     * Starts at 0, so a message that never sets it reads as version 0.
     */
    private int leastVersion = 0;

    /**
     * The boxed Integer counters stay null when never set, while the primitive int fields read 0,
     * so callers that unbox these must check for null first.
     */
    private Integer WaitingUpgrades;

    public Integer getWaitingUpgrades() {
        return WaitingUpgrades;
    }

    public void setWaitingUpgrades(Integer waitingUpgrades) {
        WaitingUpgrades = waitingUpgrades;
    }

    private Integer upgradeable;

    public Integer getUpgradeable() {
        return upgradeable;
    }

    public void setUpgradeable(Integer upgradeable) {
        this.upgradeable = upgradeable;
    }

    public int getLeastVersion() {
        return leastVersion;
    }

    public void setLeastVersion(int leastVersion) {
        this.leastVersion = leastVersion;
    }


    private int gatewayCount;
    public int getGatewayCount() {
        return gatewayCount;
    }

    public void setGatewayCount( int gatewayCount) {
        this.gatewayCount = gatewayCount;
    }

    private Integer upgraded;

    public Integer getUpgraded() {
        return upgraded;
    }

    public void setUpgraded(Integer upgraded) {
        this.upgraded = upgraded;
    }

    private int appVersion;
    private int appType;
    private String appVescribe;
    private String url;
    private String projectName;

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppVescribe(String appVescribe) {
        this.appVescribe = appVescribe;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public int getAppType() {
        return appType;
    }

    public String getAppVescribe() {
        return appVescribe;
    }

    public String getUrl() {
        return url;
    }

    public String getProjectName() {
        return projectName;
    }

}
