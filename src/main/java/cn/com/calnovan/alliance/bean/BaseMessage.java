/*
 * Holds the status fields that answer classes such as DeviceBeans inherit next to their own
 * payload; each field has a getter and a setter, except tcpCode, which has only a getter.
 */
package cn.com.calnovan.alliance.bean;

/**
 * The envelope of every server answer: status true means success; error_code says why not.
 */
public class BaseMessage {
    private boolean status;
    private int error_code;
    private String message;
    private int tcpCode;
    /**
     * Protected, so subclasses can read and set device_id directly as well as through the
     * accessors.
     */
    protected String device_id;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * No setter exists here, so tcpCode stays 0 unless something other than these accessors writes
     * it.
     */
    public int getTcpCode() {
        return tcpCode;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
