/*
 * Password change request. Both passwords are set together in the constructor and become getParams
 * entries when non-null.
 */
package com.r747223875.nfu.api.model;

public class ReqUserUpdatePassword extends ReqModelBase {

     public String oldPassword;
     public String newPassword;
    public ReqUserUpdatePassword( String oldPassword, String newPassword) {
        super();
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

}
