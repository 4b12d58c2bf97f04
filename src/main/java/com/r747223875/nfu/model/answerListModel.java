package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;
import java.util.List;

public class answerListModel extends Result {
    private String total;
    private List<AnswerBean> answer;

    public String getTotal() {
        return total;
    }

    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public static class AnswerBean implements LRModel {
    }
}
