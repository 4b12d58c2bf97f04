package com.r747223875.nfu.model;

/**
 * 故事
 */
public class DynamicStoryModel extends DynamicMoodModel implements LRModel {
}
