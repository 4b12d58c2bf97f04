/*
 * Request model holding one id, extending ReqModelBase and usable as an LRModel.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

/***
 * 删除随手拍
 */
public class deltraverModel extends ReqModelBase implements LRModel {
    public String traverId;//随手拍id
}
