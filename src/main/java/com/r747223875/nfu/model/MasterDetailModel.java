/*
 * Master detail response that extends Result. It holds an InfoModel with the master's profile and
 * counters, a follow flag read through hasConcern, and a list of VideoModel entries. InfoModel
 * also turns the raw sexName and expertDest strings into values ready for display. The data list
 * and info are null until filled.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import com.r747223875.nfu.api.model.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MasterDetailModel extends Result {
    private InfoModel info;
    private int concern;
    private List<VideoModel> data;

    public InfoModel getInfo() {
        return info;
    }

    public List<VideoModel> getData() {
        return data;
    }

    /**
     * True only when concern is 1. Zero, an unset field or any other number gives false.
     */
    public boolean hasConcern() {
        return concern == 1;
    }

    public static class InfoModel implements LRModel {
        private String nickName;
        private String userPhoto;
        private String sexName;
        private String views;
        private String attentionCount;
        private String videoCount;
        private String dynamicsCount;
        private String talk;
        private String darenIdentity;
        private String lastCityName;
        private String expertDest;

        public String getNickName() {
            return nickName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getSexName() {
            return sexName;
        }

        public String getViews() {
            return views;
        }

        public String getAttentionCount() {
            return attentionCount;
        }

        public String getVideoCount() {
            return videoCount;
        }

        public String getDynamicsCount() {
            return dynamicsCount;
        }

        public String getTalk() {
            return talk;
        }

        public String getDarenIdentity() {
            return darenIdentity;
        }

        public String getLastCityName() {
            return lastCityName;
        }

        public String getExpertDest() {
            return expertDest;
        }

        /**
         * Compares with the literal "男". Null, "女" or any other text gives false.
         */
        public boolean isMan() {
            return "男".equals(sexName);
        }

        /**
         * True when sexName is neither "男" nor "女", including null and "". For "女", both isMan and
         * isSecrecy return false.
         */
        public boolean isSecrecy() {
            return !"男".equals(sexName) && !"女".equals(sexName);
        }

        /**
         * expertDest is one comma-separated string; each part is a label.
         */
        public List<String> getExpertDestLabelList() {
            // A new modifiable list is built on each call, so callers may edit it freely.
            List<String> mStrings = new ArrayList<>();
            if (!TextUtils.isEmpty(expertDest)) {
                // No trimming is done. "a, b" gives [a, " b"], and a trailing comma adds nothing.
                mStrings.addAll(Arrays.asList(expertDest.split(",")));
            }
            return mStrings;
        }
    }

    /**
     * One video of the master: a title, a cover and a URL, all read-only.
     */
    public static class VideoModel implements LRModel {
        private String title;
        private String cover;
        private String videoUrl;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
