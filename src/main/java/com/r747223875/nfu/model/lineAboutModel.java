/*
 * A reply listing topics. TopicListsBean adds nothing to DynamicKnowDetailResult.TopicListsModel
 * and only gives it a local name.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class lineAboutModel extends Result {
    private List<TopicListsBean> topicLists;

    public List<TopicListsBean> getTopicLists() {
        return topicLists;
    }

    public static class TopicListsBean extends DynamicKnowDetailResult.TopicListsModel {
    }
}
