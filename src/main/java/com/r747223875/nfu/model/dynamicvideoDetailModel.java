package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class dynamicvideoDetailModel extends Result {
    private DynamicBean dynamic;

    public DynamicBean getDynamic() {
        return dynamic;
    }

    public static class DynamicBean implements LRModel {
        private int praiseStatus;

        public int getPraiseStatus() {
            return praiseStatus;
        }
    }
}
