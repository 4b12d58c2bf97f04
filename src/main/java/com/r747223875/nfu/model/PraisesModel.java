/*
 * Praise summary of a dynamic: a count kept as text and a list of the praising users, each with a
 * user id, anchor id, user type and photo. The count is stored separately and is not derived from
 * the list size, so the two are independent values. The list is null until filled.
 */
package com.r747223875.nfu.model;

import java.util.List;

public class PraisesModel implements LRModel {
    private String count;
    private List<DataBean> data;

    public String getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements LRModel {
        private String userId;
        private String anchorId;
        private String userType;
        private String photo;

        public String getUserId() {
            return userId;
        }

        public String getAnchorId() {
            return anchorId;
        }

        public String getUserType() {
            return userType;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
