package com.r747223875.nfu.model;

/**
 * A question found by search; same fields as a question of topic/questionList.
 */
public class SearchResultQAndAModel extends DynamicKnowDetailResult.TopicListsModel {
}
