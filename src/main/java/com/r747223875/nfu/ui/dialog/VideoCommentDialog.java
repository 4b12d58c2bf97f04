/*
 * Bottom-sheet list of a video's comments, with an input box and a send button. The list
 * controller asks for pages through onAsyncDataSourceLoad, which calls the overridable
 * loadComments and appends each page and the comment count. Sending calls postComment; on a 200
 * code the list is refreshed and the box is cleared. TripVideoCommentDialog overrides the two
 * calls to use trip-video endpoints, so the screen logic is shared.
 */
package com.r747223875.nfu.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.text.TextUtils;
import android.widget.EditText;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.commentdynamicModel;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.CommenttripModel;
import com.r747223875.nfu.model.videoCommentModel;
import com.r747223875.nfu.ui.base.CZDialogFragment;
import com.r747223875.nfu.ui.base.CZDialogListFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.ObjectNavigationView;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

/**
 * Bottom sheet listing a dynamic video's comments, with an input box to post a new one.
 */
public class VideoCommentDialog extends CZDialogListFragment<videoCommentModel.DataBean> {
    /**
     * Height value for the sheet; it is read only in onBindTargetViewCreate, so set it before the
     * dialog is shown.
     */
    public float FloatRange = 0.6f;
    private EditText et_content;
    public String videoid;


    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        CZDialogFragment.LayoutParams mLayoutParams = new CZDialogFragment.LayoutParams(-1f,FloatRange);//float范围值0f ~ 1f 宽-W 高-H
        mLayoutParams.setGravity(Gravity.BOTTOM);
        setLayoutParames(mLayoutParams);
        setSlideMode(ObjectNavigationView.Mode.TOP);
        // Refresh and auto load-more mean onAsyncDataSourceLoad runs for the first page and again
        // for each later page.
        getListObjectController()
                .setRecyclerRefresh(true)
                .setRecyclerAutoLoadMore(true)
                .setRecyclerLayoutManager(new GridLayoutManager(getContext(),1))
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .setRecyclerViewBackgroupColor(0xFF000000)
                .addRecyclerHeaderView(new ViewStub(getContext(), R.layout.video_comment), true);
        RecyclerAdapter<videoCommentModel.DataBean> mAdapter = RecyclerAdapter.create(this);
        getListObjectController().setRecyclerViewBackgroupResource(R.drawable.shape_backgroup_top_10_white);
        getLayoutController()
                .find(R.id.recyclerView)
                .setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false))
                .setBackgroundColor(0xFF000000);
        getNavigationController().hideNavigationView();
        getListObjectController().addRecyclerFooterView(R.layout.video_comment_footer,true);
        getLayoutController().addHeaderView(R.layout.video_comment_head);
        // Kept in a field because comment() reads it, and it is cleared after a successful post.
        et_content = (EditText) getLayoutController().findViewById(R.id.content);
        getLayoutController().find(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getLayoutController().find(R.id.Sendout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment(et_content.getText().toString());
            }
        });
    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<videoCommentModel.DataBean> oAdapter, int position) {
        return 0;
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int type) {
        return inflater.inflate(R.layout.comment_item,parent,false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<videoCommentModel.DataBean> holder, ViewController controller, int position, List<Object> payloads) {
        videoCommentModel.DataBean data = holder.getDataSource();
        controller
                .find(R.id.im_photo)
                .setImageUrl(data.getPhoto(),12)
                .find(R.id.tv_nickname)
                .setText(data.getNickname())
                .find(R.id.tv_content)
                .setText(data.getContent())
                .find(R.id.tv_time)
                .setText(data.getTime());
    }

    @Override
    public boolean onAsyncDataSourceLoad(int currentPage, int pageSize) {
        loadComments(currentPage, pageSize, new DataObserver<videoCommentModel>() {
            @Override
            public void onResult(boolean ok, videoCommentModel result, Throwable throwable) {
                // A failed page or one without data adds nothing and leaves the count as it was.
                // An empty count is shown as 0, for example "评论(0)", and "12" becomes "评论(12)".
                if (ok && result.getData() != null) {
                    getListObjectController().addDataSourceList(result.getData());
                    getLayoutController().find(R.id.num).setText("评论(" + (TextUtils.isEmpty(result.getCount()) ? "0" : result.getCount()) + ")");
                }
            }
        });
        return true;
    }

    /** Asks for a page of the comments; TripVideoCommentDialog asks for a trip video's. */
    protected void loadComments(int currentPage, int pageSize, DataObserver<videoCommentModel> observer) {
        // videoid must be set before loading; it is the dynamic id for both the list and the post.
        apiManager().showDialog().getcommentdynamic(currentPage, pageSize, videoid, observer);
    }

    /** Posts a comment; TripVideoCommentDialog posts on a trip video. */
    protected void postComment(String content, DataObserver<CommenttripModel> observer) {
        commentdynamicModel mCommentModel = new commentdynamicModel();
        mCommentModel.dynamicId = videoid;
        mCommentModel.content = content;
        apiManager().showDialog().postcommentdynamic(mCommentModel, observer);
    }

    private void comment(String content) {
        // Only the length is checked, so an empty box sends nothing, while a box of spaces is
        // still posted.
        if (content.length() == 0) {
            return;
        }
        postComment(content, new DataObserver<CommenttripModel>() {
            @Override
            public void onResult(boolean ok, CommenttripModel result, Throwable throwable) {
                // Only code 200 counts as success. A failed post leaves the typed text in place so
                // that it can be sent again.
                if(ok && result.getCode() == 200){
                    getListObjectController().refresh();
                    et_content.setText("");
                }

            }
        });
    }

}
