/*
 * The reply for one user's profile, with all data under a single base object. Counts are strings,
 * while the gender label and concern flag are read through helper methods in BaseModel.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class UserDetailModel extends Result {
    private BaseModel base;

    public BaseModel getBase() {
        return base;
    }

    public static class BaseModel implements LRModel {
        private String userId;
        private String nickname;
        private String photo;
        private String talk;
        private String city;
        private String sexName;
        private String dynamicsCount;
        private String picCount;
        private String videoCount;
        /**
         * hasConcern reads true only for 1; 0, a missing key or any other number all read false.
         */
        private int concern;

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getTalk() {
            return talk;
        }

        public String getCity() {
            return city;
        }

        public String getSexName() {
            return sexName;
        }

        public String getDynamicsCount() {
            return dynamicsCount;
        }

        public String getPicCount() {
            return picCount;
        }

        public String getVideoCount() {
            return videoCount;
        }

        /**
         * Calling equals on the constant means a null sexName returns false instead of throwing.
         * The match is exact, so a label with extra spaces is not recognised.
         */
        public boolean isMan() {
            return "男".equals(sexName);
        }

        /**
         * Neither of the two labels means the user keeps the gender secret.
         */
        public boolean isSecrecy() {
            // A null sexName fails both equals calls and so returns true, as does any other text,
            // such as a label padded with spaces.
            return !"男".equals(sexName) && !"女".equals(sexName);
        }

        public boolean hasConcern() {
            return concern == 1;
        }
    }
}
