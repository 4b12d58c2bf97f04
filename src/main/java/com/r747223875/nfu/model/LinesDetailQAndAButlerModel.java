package com.r747223875.nfu.model;

/**
 * 问答
 */
public class LinesDetailQAndAButlerModel implements LRModel {
}
