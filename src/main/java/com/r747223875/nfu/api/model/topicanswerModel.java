/*
 * Request model pairing a topicId with text content, built on ReqModelBase.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

public class topicanswerModel  extends ReqModelBase implements LRModel {
    public String topicId;
    public  String content;
}
