/*
 * Third-party account request. As with its parent, getParams includes only the fields that are
 * non-null.
 */
package com.r747223875.nfu.api.model;

public class ReqThirdpartyModel  extends ReqModelBase {
    public String mobile;//手机号
    public String nickname;
    public String code;//验证码
    public String token;
    public String pic;
    public String passwords;
    public String bindId;
    public String bindType;// 1-微信，2-qq，3-微博
}
