package com.r747223875.nfu.api.model;

/**
 * Every field is a public String, so getParams sends only the non-null ones.
 */
public class ReqLoginModel extends ReqModelBase {
    public String password;
    public String mobile;

    public String channel;//渠道来源
    public String versions;//：用户客户端版本号；
    public String deviceModel;//：用户设备的具体型号；
    public String deviceName;//：用户设备的版本，如andriod6.0/IOS9.3.3；
    public String registrationId;//用户设备的极光id；
    public String code;//：登录验证码；
    public String lat;//：纬度；
    public String lon;//：经度；
    public String deviceId;//：设备编号；
    public String ip;//：    用户登录IP；
}
