/*
 * Binds a CommentDataModel in two parts: the author and text fields through the LayoutController
 * chain, then a GridView of pictures with its own ListDelegateAdapter. User actions go out through
 * the Action given at construction. The more button calls onMoreUserComment, and a tapped picture
 * calls onPreviewUserCommentPic with the whole picture list and the tapped index. A new picture
 * adapter and new listeners are set on every bind, so nothing carries over from a recycled row.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.ListDelegateAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.LinesDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A user comment on the line detail: the author (a tap opens their page), time, text, praise count
 * and pictures. Through the Action a picture opens the preview and the row's more button opens all
 * comments.
 */
public class LinesDetailCommentDelegate implements RecyclerDelegate<LinesDetailModel.CommentDataModel> {
    /**
     * Called from the click listeners without a null check, so it must be given.
     */
    private final Action mAction;

    public LinesDetailCommentDelegate(Action action) {
        mAction = action;
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<LinesDetailModel.CommentDataModel> adapter, int position) {
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<LinesDetailModel.CommentDataModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_lines_detail_comment_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<LinesDetailModel.CommentDataModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<LinesDetailModel.CommentDataModel> holder, int position, LinesDetailModel.CommentDataModel data) {
        // Null pictures become an empty list, so the grid hides and the listener still holds a
        // list. The list is final so the click listener can capture it.
        final List<String> mPictureList = data.getPictures() == null ? new ArrayList<String>() : data.getPictures();
        holder.getLayoutController()
                .with(R.id.usercommentPicImageView).setRoundedImageUrl(data.getLitpic())
                .setOnClickListener(ListenerProxy.registUserClickProxy(data.getUserType(), data.getAnchorId(), data.getUserId()))
                .with(R.id.usercommentNameTextView).setText(data.getNickname())
                .with(R.id.usercommentTimeTextView).setText(data.getAddtime())
                .with(R.id.userCommentContentTextView).setText(data.getContent())
                .with(R.id.userCommentPraiseTextView).setText(data.getPraiseNum()).setSelected(data.isPraise())
                .with(R.id.moreTextView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAction.onMoreUserComment();
                    }
                });
        GridView mImageGridView = holder.getLayoutController().findViewById(R.id.userCommentImageGridView);
        // A fresh adapter per bind, filled only with this comment's pictures.
        ListDelegateAdapter<String> mImageAdapter = ListDelegateAdapter.create(new LinesDetailCommentImageDelegate());
        mImageAdapter.getAdapterController().addDataSourceList(mPictureList, true);
        // GONE rather than INVISIBLE, so a comment without pictures takes no room for the grid.
        mImageGridView.setVisibility(mPictureList.isEmpty() ? View.GONE : View.VISIBLE);
        mImageGridView.setAdapter(mImageAdapter);
        mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's position is passed as the index into mPictureList, the same list the
                // adapter was filled from.
                mAction.onPreviewUserCommentPic(view, mPictureList, position);
            }
        });
    }

    public interface Action {
        void onMoreUserComment();

        /**
         * view is the tapped cell, picList holds all pictures of the comment, and presention is
         * the tapped index.
         */
        void onPreviewUserCommentPic(View view, List<String> picList, int presention);
    }
}
