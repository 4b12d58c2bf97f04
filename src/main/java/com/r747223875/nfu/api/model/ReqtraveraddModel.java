/*
 * Traveller details request sent through getParams.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

public class ReqtraveraddModel extends ReqModelBase implements LRModel {

    public String country;
    public String certificateNo;
    public String firstName;
    public String lastName;
    public String abroadNo;
    /**
     * abroadType, peopleType, traverId, certificateType and sex are ints, so getParams always
     * includes them, as 0 when unset.
     */
    public int abroadType;
    public String  birthday;
    public String  name;
    public String  endtime;
    public int  peopleType;
    public String  telephone;
    public int  traverId;
    public int  certificateType;
    public int  sex;

}
