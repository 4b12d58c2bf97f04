/*
 * LRModel holding one postId, which the constructor requires; it does not extend ReqModelBase.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

/***
 * 话题帖子评论
 */
public class topicpostcommentModel implements LRModel {
    public topicpostcommentModel(String postId){
        this.postId = postId;
    }
    public String postId;//帖子ID
}
