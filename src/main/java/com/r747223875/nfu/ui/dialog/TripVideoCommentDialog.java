/*
 * Reuses VideoCommentDialog's bottom sheet for a trip video, overriding only the two server calls
 * so that they go to the trip-video endpoints keyed by tripVideoId.
 */
package com.r747223875.nfu.ui.dialog;

import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.commenttripModel;
import com.r747223875.nfu.model.CommenttripModel;
import com.r747223875.nfu.model.videoCommentModel;

/**
 * Bottom sheet listing a trip video's comments, with an input box to post a new one.
 */
public class TripVideoCommentDialog extends VideoCommentDialog {

    /**
     * Must be set before the dialog loads, because both the page request and the post read it.
     */
    public String tripVideoId;

    @Override
    protected void loadComments(int currentPage, int pageSize, DataObserver<videoCommentModel> observer) {
        apiManager().showDialog().getvideoComment(currentPage, pageSize, tripVideoId, observer);
    }

    @Override
    protected void postComment(String content, DataObserver<CommenttripModel> observer) {
        commenttripModel mCommentModel = new commenttripModel();
        // The post carries the video id and the text, just like the dynamic-video version in the
        // parent.
        mCommentModel.tripVideoId = tripVideoId;
        mCommentModel.content = content;
        apiManager().showDialog().reqcommenttrip(mCommentModel, observer);
    }
}
