/*
 * Response that extends Result and whose data holds one isShow int, returned raw; the class maps
 * no value of it to shown or hidden, and an unset field reads 0.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class HomesubjectsisShowModel extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements LRModel {
        private int isShow;

        public int getIsShow() {
            return isShow;
        }
    }
}
