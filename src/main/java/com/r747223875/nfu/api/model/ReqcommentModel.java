/*
 * Order review request. Its int fields, including both scores, always enter getParams and default
 * to 0.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

public class ReqcommentModel extends ReqModelBase implements LRModel {


    public int orderId;
    public int isanonymous;
    public String pictures;
    public String content;
    public int score5;
    public int score6;
    public String expertContent;


}
