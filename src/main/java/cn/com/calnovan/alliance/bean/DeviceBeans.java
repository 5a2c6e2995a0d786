package cn.com.calnovan.alliance.bean;

import java.util.List;

/**
 * A page of the user's devices: the devices of this page, the total count for paging and the
 * index the page starts at.
 */
public class DeviceBeans extends BaseMessage {
    private List<ThermostatBean> devices;
    private int devicesCount;
    private int startIndex;

    public List<ThermostatBean> getDevices() {
        return devices;
    }

    public int getDevicesCount() {
        return devicesCount;
    }

    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceBeans)) return false;
        DeviceBeans that = (DeviceBeans) o;
        return isStatus() == that.isStatus() && getError_code() == that.getError_code()
                && devicesCount == that.devicesCount && startIndex == that.startIndex
                && (devices == null ? that.devices == null : devices.equals(that.devices));
    }

    @Override
    public int hashCode() {
        return 31 * devicesCount + (devices == null ? 0 : devices.size());
    }
}
