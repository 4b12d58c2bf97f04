/*
 * Home page response that extends Result. It holds grouped adverts, recommended activities,
 * guessed lines and subject lines. Each SubjectLineModel owns a list of LineModel entries, and
 * each entry may carry a SearchResultLinesModel.VideosBean. No list is created in this class, so
 * every getter returns null when its field was never filled, and callers must check before
 * iterating.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class HomeThemeModel extends Result {
    /**
     * Outer list of inner lists; each inner list is its own run of AdvertModel entries. Nothing
     * here flattens or merges them.
     */
    private List<List<AdvertModel>> advertisment;
    private List<AdvertModel> activityRecommend;
    private List<GuessModel> guess;
    private List<SubjectLineModel> subjectLine;

    public List<List<AdvertModel>> getAdvertisment() {
        return advertisment;
    }

    public List<AdvertModel> getActivityRecommend() {
        return activityRecommend;
    }

    public List<GuessModel> getGuess() {
        return guess;
    }

    public List<SubjectLineModel> getSubjectLine() {
        return subjectLine;
    }

    /**
     * A guessed line: id, name, main picture and price. The price is kept as text.
     */
    public static class GuessModel implements LRModel {
        private String id;
        private String lineName;
        private String mainPic;
        private String linePrice;

        public String getId() {
            return id;
        }

        public String getLineName() {
            return lineName;
        }

        public String getMainPic() {
            return mainPic;
        }

        public String getLinePrice() {
            return linePrice;
        }
    }

    /**
     * A subject with its id, name, picture, instruction, three counters held as text, its own list
     * of lines and the isPublic flag.
     */
    public static class SubjectLineModel implements LRModel {
        private String id;
        private String name;
        private String pic;
        private String instruction;
        private String destCount;
        private String lineCount;
        private String concernCount;
        private List<LineModel> line;
        // isPublic 1: a public-lines subject, whose lines open the public list
        private int isPublic;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getInstruction() {
            return instruction;
        }

        public String getDestCount() {
            return destCount;
        }

        public String getLineCount() {
            return lineCount;
        }

        public String getConcernCount() {
            return concernCount;
        }

        public List<LineModel> getLine() {
            return line;
        }

        /**
         * True only when isPublic is 1. Zero, an unset field or any other number gives false.
         */
        public boolean isPublicLines() {
            return isPublic == 1;
        }

        /**
         * A line inside a subject. It keeps both id and lineId, and nothing in the class relates
         * one to the other.
         */
        public static class LineModel implements LRModel {
            private String id;
            private String lineId;
            private String lineName;
            private String mainPic;
            private String linePrice;
            /**
             * Null when no video bean was filled. getVideos passes it on unchanged, so callers
             * must check it.
             */
            private SearchResultLinesModel.VideosBean videos;

            public String getId() {
                return id;
            }

            public String getLineId() {
                return lineId;
            }

            public String getLineName() {
                return lineName;
            }

            public String getMainPic() {
                return mainPic;
            }

            public String getLinePrice() {
                return linePrice;
            }

            public SearchResultLinesModel.VideosBean getVideos() {
                return videos;
            }
        }
    }
}
