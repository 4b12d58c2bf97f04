/*
 * Shows a bottom-anchored dialog that lists one video's comments page by page and lets the user
 * post a new one. The overridden list hooks give a single row layout filled from each comment's
 * data. Each page request carries videoid, so the caller must set it before the dialog loads.
 * Posting goes through commentvideo; a successful post refreshes the list and clears the input
 * box. The header shows the comment count taken from each page result.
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
import android.widget.EditText;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.commentvideoModel;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.CommenttripModel;
import com.r747223875.nfu.model.commentvideolistModel;
import com.r747223875.nfu.ui.base.CZDialogFragment;
import com.r747223875.nfu.ui.base.CZDialogListFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.ObjectNavigationView;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

public class LineVideoCommentDialog extends CZDialogListFragment<commentvideolistModel.DataBean> {
    /**
     * Passed as the second (height) value of the layout params in onBindTargetViewCreate, so a
     * change takes effect only if made before that runs.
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
        getListObjectController()
                .setRecyclerRefresh(true)
                .setRecyclerAutoLoadMore(true)
                .setRecyclerLayoutManager(new GridLayoutManager(getContext(),1))
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .setRecyclerViewBackgroupColor(0xFF000000)
                .addRecyclerHeaderView(new ViewStub(getContext(), R.layout.video_comment), true);
        RecyclerAdapter<commentvideolistModel.DataBean> mAdapter = RecyclerAdapter.create(this);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<commentvideolistModel.DataBean>(){

            @Override
            public void onItemClick(View childView, RecyclerAdapter.ViewHolder<commentvideolistModel.DataBean> holder, int position) {
                // A tap on an item only shows a debug toast with the row position.
                ToastCompat.toastDebug("" + position);
            }
        });
        getListObjectController().setRecyclerViewBackgroupResource(R.drawable.shape_backgroup_top_10_white);
        getLayoutController()
                .find(R.id.recyclerView)
                .setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false))
                .setBackgroundColor(0xFF000000);
        getNavigationController().hideNavigationView();
        getListObjectController().addRecyclerFooterView(R.layout.video_comment_footer,true);
        getLayoutController().addHeaderView(R.layout.video_comment_head);
        // The input box is looked up once, after the header and footer layouts are added. It is
        // kept for the send button and for clearing after a successful post.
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
                // Sends whatever text is in the box at click time; commentvideo drops empty text.
                commentvideo(et_content.getText().toString());
            }
        });
    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<commentvideolistModel.DataBean> oAdapter, int position) {
        // Every row uses type 0, so onBindItemView ignores its type argument and always inflates
        // comment_item.
        return 0;
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int type) {
        return inflater.inflate(R.layout.comment_item,parent,false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<commentvideolistModel.DataBean> holder, ViewController controller, int position, List<Object> payloads) {
        commentvideolistModel.DataBean data = holder.getDataSource();
        // find() switches the target view before each setter, so one chain fills the photo,
        // nickname, content and time views of a row.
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

        // The method returns true at once and the page is appended when the response arrives. A
        // failed request adds nothing and leaves the count text unchanged.
        apiManager().showDialog().reqcommentvideolist(currentPage, pageSize, videoid, new DataObserver<commentvideolistModel>() {
            @Override
            public void onResult(boolean ok, commentvideolistModel result, Throwable throwable) {
                if (ok) {
                    getListObjectController().addDataSourceList(result.getData());
                    // Example: a count of "15" shows 评论(15) and an empty count shows 评论(0). The
                    // text is rewritten on every page that loads.
                    getLayoutController().find(R.id.num).setText("评论(" + (result.getCount().equals("") ? "0" : result.getCount() )+ ")");
                }
            }
        });
        return true;
    }



    private void commentvideo(String content) {
        // Only empty text is dropped; text made only of spaces is still sent.
        if (content.length() == 0) {
            return;
        }
        commentvideoModel commentvideo = new commentvideoModel();
        commentvideo.videoId = videoid;
        commentvideo.content = content;
        apiManager().showDialog().reqcommentvideo(commentvideo, new DataObserver<CommenttripModel>() {
            @Override
            public void onResult(boolean ok, CommenttripModel result, Throwable throwable) {
                // Both the ok flag and a result code of 200 are needed. Otherwise the input keeps
                // its text and the list is not refreshed.
                if(ok && result.getCode() == 200){
                    getListObjectController().refresh();
                    et_content.setText("");
                }

            }
        });
    }

}
