/*
 * Combines a dynamic of the type DynamicCommunityCommentDetailResult uses with a separate praises
 * block. Each is null if the reply omits it.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class dynamicpictureDetailModel extends Result {
    private DynamicCommunityCommentDetailResult.DynamicModel dynamic;
    private PraisesModel praises;

    public DynamicCommunityCommentDetailResult.DynamicModel getDynamic() {
        return dynamic;
    }

    public PraisesModel getPraises() {
        return praises;
    }
}
