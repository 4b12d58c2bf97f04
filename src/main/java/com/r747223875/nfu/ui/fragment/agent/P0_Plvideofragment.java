/*
 * Plays the video named in the arguments through the base player and fills a horizontal strip
 * under it with the lines returned for that video; tapping a line opens its detail screen. The
 * values read in onTargetViewCreate set the ids and type that the share, comment and back actions
 * later depend on, so those actions assume the view was created first. Type 3 shares the video by
 * DynamicId. Every other type shares it by VideoId with the LineId attached and reports the play
 * position back on leaving.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.model.RecLinesModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.linesvideolineModel;
import com.r747223875.nfu.ui.dialog.LineVideoCommentDialog;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;

/**
 * A video played full size with the lines it belongs to (lines/videoLine) along the bottom, its
 * comments and sharing. Keys as P0_LineVideofragment takes them; back hands the play position to
 * the caller, except for type 3.
 */
public class P0_Plvideofragment extends P_Videobasefragment implements View.OnClickListener {
    private String LineId;
    private String VideoId;
    private String DynamicId;
    /**
     * Defaults to 1 when the caller passes none; it is sent as text with the lines request and
     * tested against 3 for sharing and back.
     */
    private int type;
    /**
     * Created on the first comment tap and reused after that, so both comment buttons share one
     * dialog instance.
     */
    private LineVideoCommentDialog VideoDialog;

    private final RecyclerDelegateAdapter<RecLinesModel> mAdapter = RecyclerDelegateAdapter.create(new RecyclerDelegate<RecLinesModel>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<RecLinesModel> adapter, int pos) {
            // There is a single row kind, so every item inflates p0_line_item.
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<RecLinesModel> adapter, int i) {
            return inflater.inflate(R.layout.p0_line_item, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<RecLinesModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<RecLinesModel> holder, int pos, final RecLinesModel data) {
            holder.getLayoutController()
                    .with(R.id.cover).setImageUrl(data.getImages())
                    .with(R.id.title).setText(data.getName())
                    .with(R.id.price).setText("¥" + data.getPrice());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    // The detail screen takes the line's id under the ProductId key.
                    mBundle.putString("ProductId", data.getLineId());
                    startAgentActivity(LinesDetailFragment.class, mBundle);
                }
            });
        }
    });

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        Bundle mBundle = getSupportArguments();
        LineId = mBundle.getString("LineId", "");
        VideoId = mBundle.getString("VideoId", "");
        DynamicId = mBundle.getString("DynamicId", "");
        type = mBundle.getInt("type", 1);
        // The start position is read from currPosition, the same key onBackPressed writes, so a
        // caller can pass back the position it received to resume from there.
        initVideoConfig(mBundle.getString("VideoUrl", ""), mBundle.getString("cover", ""), mBundle.getString("Title", ""),
                mBundle.getLong("currPosition", 0), mBundle.getString("videoShow", ""));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal, so the lines scroll sideways along the video.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_horizontal.setLayoutManager(mLayoutManager);
        recyclerview_horizontal.setAdapter(mAdapter);
        getVideoLines();
    }

    private void getVideoLines() {
        // type goes out as a string, so the default 1 is sent as "1".
        apiManager().getlinesvideoline(String.valueOf(type), VideoId, new DataObserver<linesvideolineModel>() {
            @Override
            protected void onResult(boolean loadedOk, linesvideolineModel result, Throwable throwable) {
                // A failed or empty answer leaves the strip as it was; because of the && order,
                // result is only read when loadedOk is true.
                if (loadedOk && result.getData() != null) {
                    mAdapter.getAdapterController().addDataSourceList(result.getData(), true);
                }
            }
        });
    }

    @Override
    protected void reqbutton1(View view) {
        super.reqbutton1(view);
        // This and reqend_button3 open the same comment dialog, each after the base class has
        // handled the tap.
        showVideodialog();
    }

    @Override
    protected void reqend_button3(View view) {
        super.reqend_button3(view);
        showVideodialog();
    }

    private void showVideodialog() {
        if (VideoDialog == null) {
            VideoDialog = new LineVideoCommentDialog();
        }
        // The id is set on every show, so the reused dialog always points at this video.
        VideoDialog.videoid = VideoId;
        VideoDialog.FloatRange = 0.7f;
        VideoDialog.show(this);
    }

    @Override
    protected void reqshare(View view) {
        ShareModel.Parame mShareParame = ShareModel.createParame();
        // VideoId is set first and kept for every type except 3, where DynamicId replaces it.
        mShareParame.setId(VideoId);
        if (type == 3) {
            mShareParame.setSharePage("1");
            mShareParame.setId(DynamicId);
            mShareParame.setShareType(ShareModel.TYPE_DYNAMIC_VIDEO);
        } else {
            mShareParame.setSharePage("2");
            mShareParame.setShareParam(LineId);
            mShareParame.setShareType(ShareModel.TYPE_LINE_VIDEO);
        }
        ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
        mShareDialogFragment.setShareParame(mShareParame);
        mShareDialogFragment.show(this);
    }

    @Override
    public boolean onAsyncDataLoading(boolean onRefresh) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        if (type != 3) {
            Intent mIntent = new Intent();
            // Sent under currPosition for any type but 3, so the opener can continue from where
            // this player stopped.
            mIntent.putExtra("currPosition", getPlayerManager().getCurrentPosition());
            setFragmentResult(mIntent);
        }
        return false;
    }
}
