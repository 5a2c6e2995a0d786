// Stand-in for HiFlying's SmartLink library (com.hiflying.smartlink, which no registry serves):
// the device that answered a provisioning run.
package com.hiflying.smartlink;

public class SmartLinkedModule {
    private String mac;
    private String moduleIP;

    public SmartLinkedModule() {
    }

    public SmartLinkedModule(String mac, String moduleIP) {
        this.mac = mac;
        this.moduleIP = moduleIP;
    }

    /** The device's MAC, 12 hex digits. */
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /** The address the device answered from. */
    public String getModuleIP() {
        return moduleIP;
    }

    public void setModuleIP(String moduleIP) {
        this.moduleIP = moduleIP;
    }

    @Override
    public String toString() {
        return "SmartLinkedModule{mac=" + mac + ", ip=" + moduleIP + "}";
    }
}
