package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;
import java.util.List;

public class ProductDetailModel extends Result {
    private LineDataModel lineData;
    private QuestionDataModel questionData;
    private CommentDataModel commentData;
    private VideoDataModel videoData;
    private TripRecoDataModel tripRecoData;
    private List<ShareDataModel> shareData;
    private List<ScheduleDataModel> scheduleData;
    private List<ExpertDataModel> expertData;
    private List<PicDataModel> picData;
    private ShareModel share;
    private int attention;

    public LineDataModel getLineData() {
        return lineData;
    }

    public QuestionDataModel getQuestionData() {
        return questionData;
    }

    public CommentDataModel getCommentData() {
        return commentData;
    }

    public VideoDataModel getVideoData() {
        return videoData;
    }

    public TripRecoDataModel getTripRecoData() {
        return tripRecoData;
    }

    public List<ShareDataModel> getShareData() {
        return shareData;
    }

    public List<ScheduleDataModel> getScheduleData() {
        return scheduleData;
    }

    public List<ExpertDataModel> getExpertData() {
        return expertData;
    }

    public List<PicDataModel> getPicData() {
        return picData;
    }

    public ShareModel getShare() {
        return share;
    }

    public int getAttention() {
        return attention;
    }
    public boolean hasAttention() {
        return attention == 1;
    }

    public static class LineDataModel implements LRModel {
    }

    public static class QuestionDataModel implements LRModel {
        private AnswerModel answer;

        public AnswerModel getAnswer() {
            return answer;
        }

        public static class AnswerModel implements LRModel {
        }
    }

    public static class CommentDataModel implements LRModel {
    }

    public static class VideoDataModel implements LRModel {
    }

    public static class TripRecoDataModel implements LRModel {
    }

    public static class ShareDataModel implements LRModel {
    }

    public static class ScheduleDataModel implements LRModel {
    }

    public static class ExpertDataModel implements LRModel {
    }

    public static class PicDataModel implements LRModel {
    }

    public static class ShareModel implements LRModel {
    }
}
