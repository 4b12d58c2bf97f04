package com.r747223875.nfu.model;

/**
 * A question about a line; same fields as a question of topic/questionList.
 */
public class ProductDetailQAndAModel extends DynamicKnowDetailResult.TopicListsModel {
}
