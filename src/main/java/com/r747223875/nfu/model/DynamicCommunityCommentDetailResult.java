package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class DynamicCommunityCommentDetailResult extends Result {
    private DynamicModel dynamic;
    private PraisesModel praises;

    public DynamicModel getDynamic() {
        return dynamic;
    }

    public PraisesModel getPraises() {
        return praises;
    }

    public static class DynamicModel implements LRModel {
        private int praiseStatus;

        public int getPraiseStatus() {
            return praiseStatus;
        }
    }
}
