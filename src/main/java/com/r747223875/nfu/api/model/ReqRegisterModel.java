/*
 * Registration request covering credentials, profile and third-party binding. Each non-null public
 * field becomes a getParams entry.
 */
package com.r747223875.nfu.api.model;

public class ReqRegisterModel extends ReqModelBase {

    public String mobile;
    public String password;
    public String code;
    public String nickname;
    public String channel; //渠道来源
    public String pic;
    public String bindId;
    public String bindType;//:类型，1-微信，2-qq，3-微博;
    public String token;//token
}
