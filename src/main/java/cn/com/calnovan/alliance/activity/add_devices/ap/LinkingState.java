package cn.com.calnovan.alliance.activity.add_devices.ap;

/**
 * Paired states for each stage of the access-point setup; each stage has a not-done and a done
 * value, in the order the stages run.
 */
public enum LinkingState {
    AP_NOT_FOUND, // AP未发现
    AP_FOUND, //AP已发现
    AP_NOT_CONNECT, //AP未连接
    AP_CONNECTED,  //AP已连接
    AP_NOT_SEND_WIFI_DEVICE, // 未配置AP，网关
    AP_SEND_WIFI_DEVICE,   // AP配置网关成功
    AP_NOT_USER_BIND, //未绑定用户Id
    AP_USER_BIND, //已绑定用户Id
}
