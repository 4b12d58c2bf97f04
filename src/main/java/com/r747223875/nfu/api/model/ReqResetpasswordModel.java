/*
 * Password reset request whose non-null public fields become getParams entries.
 */
package com.r747223875.nfu.api.model;

public class ReqResetpasswordModel extends ReqModelBase {
    public String mobile;//手机号
    public String newPassword;// 新密码
    public String confirmPassword;    //重复密码
    public String token;
    public String code;//验证码
}
