/*
 * Answer request naming the category, the post and the answer content, all optional strings.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

public class communitypostAnswerModel extends ReqModelBase implements LRModel {

    public String categoryId;
    public String content;
    public String postId;
}
