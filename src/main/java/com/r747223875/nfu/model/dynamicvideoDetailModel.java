/*
 * The counters of a video dynamic: praise status as an int, and praise, comment and view counts as
 * strings.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class dynamicvideoDetailModel extends Result {
    private DynamicBean dynamic;

    public DynamicBean getDynamic() {
        return dynamic;
    }

    public static class DynamicBean implements LRModel {
        private int praiseStatus;
        private String praise;
        private String comments;
        private String views;

        public int getPraiseStatus() {
            return praiseStatus;
        }

        /**
         * Only praiseStatus has a setter and praise has none, so changing the status in place
         * leaves the stored praise count as it was.
         */
        public void setPraiseStatus(int praiseStatus) {
            this.praiseStatus = praiseStatus;
        }

        public String getPraise() {
            return praise;
        }

        public String getComments() {
            return comments;
        }

        public String getViews() {
            return views;
        }
    }
}
