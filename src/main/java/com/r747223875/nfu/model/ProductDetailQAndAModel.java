package com.r747223875.nfu.model;

public class ProductDetailQAndAModel implements LRModel {
    private String questionId;

    public String getQuestionId() {
        return questionId;
    }
}
