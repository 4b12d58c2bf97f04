/*
 * Third-party login request with a bind id, a bind type and a registration id.
 */
package com.r747223875.nfu.api.model;

public class ReqThirdpartyLoginModel extends ReqModelBase {

    public String bindId;
    public String bindType;
    public String registrationId;

}
