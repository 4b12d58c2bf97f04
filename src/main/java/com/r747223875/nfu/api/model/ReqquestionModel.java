/*
 * Request carrying one public questionId given at construction.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

public class ReqquestionModel implements LRModel {


    public ReqquestionModel(String questionId) {
        this.questionId = questionId;
    }

    public String questionId;
}
