/*
 * Paged nickname search request; page and pageSize stay 0 and nickname stays null unless they are
 * set.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

/***
 * 搜索专业达人
 */
public class expertsinviteModel extends ReqModelBase implements LRModel {
    public int page;//页数
    public int pageSize;//每页条数
    public String nickname;//搜索昵称
}
