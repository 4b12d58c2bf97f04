/*
 * Feedback request holding one private content string set at construction.
 */
package com.r747223875.nfu.api.model;

public class ReqUserFeedback extends ReqModelBase {


    private String content;
    public ReqUserFeedback(String content) {
        this.content = content;
    }
}
