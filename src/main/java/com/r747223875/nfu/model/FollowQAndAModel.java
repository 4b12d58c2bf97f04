package com.r747223875.nfu.model;

/**
 * A followed question; same fields as a question of topic/questionList.
 */
public class FollowQAndAModel extends DynamicKnowDetailResult.TopicListsModel {
}
