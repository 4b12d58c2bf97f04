/*
 * Shows one question with its answers. The header holds the question detail, a picture grid and
 * follow and invite buttons, the list holds answer rows, and the footer starts F5_problemFragment
 * with the line and question ids. The list controller's loader drives loading: page 1 fetches the
 * detail through gettopicdetail plus the first page of answers, and later pages fetch answers
 * only. The detail response is kept in data, and the click handlers that read it do nothing until
 * it has arrived. Following a question refetches the detail, and a successful return from
 * F5_problemFragment reloads the first answer page.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.FullImageGridViewDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqquestionModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.api.model.topicpostcommentModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.answerListModel;
import com.r747223875.nfu.model.praiseModel;
import com.r747223875.nfu.model.topicdetailModel;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.commentDialog;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;
import com.r747223875.nfu.ui.fragment.home.UserDetailFragment;
import com.r747223875.nfu.ui.widget.FullImageGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class F4_AnswerFragment extends LRListFragment<answerListModel.AnswerBean> implements View.OnClickListener {
    private LinearLayout f4_head;
    private LinearLayout f1_bottom_layout;
    private TextView total, title, content;
    private TextView total1, addTime;
    private TextView lineName;
    private TextView attention;
    private AppCompatTextView attentionStatus;
    private AppCompatTextView Invitation;
    private FullImageGridView nineGridView;
    private String questionId;
    private commentDialog dialog;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("问答详情");
        getParentView().setAnimLoading(true);
        getListFragmentController().setAutoLoadMore(true);
        f4_head = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.f4_head, null);
        f1_bottom_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.s1_footer, null);
        getListFragmentController().addHeaderView(f4_head);
        getListFragmentController().addFooterView(f1_bottom_layout, true);
        nineGridView = f4_head.findViewById(R.id.nineGridView); //图片
        total = f4_head.findViewById(R.id.total);    //回答数
        title = f4_head.findViewById(R.id.title);    //标题
        content = f4_head.findViewById(R.id.content);    //内容
        attention = f4_head.findViewById(R.id.attention);    //关注人
        total1 = f4_head.findViewById(R.id.total1);  //人回答
        addTime = f4_head.findViewById(R.id.addTime); //  来自话题：
        lineName = f4_head.findViewById(R.id.lineName);  //话题名称
        attentionStatus = f4_head.findViewById(R.id.attentionStatus); //关注问题
        Invitation = f4_head.findViewById(R.id.Invitation); //邀请专家

        // questionId falls back to "" when the argument is absent; every request in this class is
        // keyed by it.
        questionId = getSupportArguments().getString("questionId", "");

        lineName.setOnClickListener(this);
        attentionStatus.setOnClickListener(this);
        Invitation.setOnClickListener(this);
        // The footer's text view only forwards its click to the footer itself through the
        // R.id.text case in onClick, so both taps take the same path.
        f1_bottom_layout.findViewById(R.id.text).setOnClickListener(this);
        text = f1_bottom_layout.findViewById(R.id.text);
        text.setText("我要回答");
        f1_bottom_layout.setOnClickListener(new View.OnClickListener() {
            // Requires login. A logged-in tap does nothing until the question detail has loaded
            // into data, because the line id comes from it. Request code 100 is matched in
            // onActivityResult.
            @Override
            public void onClick(View view) {
                if (DataACache.getInstance().isLogin()) {
                    if (data != null) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("lineId", data.getDetail().getLineId());
                        bundle1.putString("topicId", questionId);
                        startAgentActivityForResult(F5_problemFragment.class, bundle1, 100);
                    }

                } else startAgentActivity(A0_LoginFragment.class);
            }
        });
    }

    /**
     * Holds the last successful detail response. It is null until gettopicdetail first succeeds
     * and is replaced on each later success.
     */
    private topicdetailModel data = null;

    /**
     * On failure nothing in the header changes and data keeps its previous value.
     */
    private void gettopicdetail() {
        apiManager().showDialog().gettopicdetail(questionId, new DataObserver<topicdetailModel>() {
            @Override
            public void onResult(boolean ok, topicdetailModel result, Throwable throwable) {
                if (ok) {
                    data = result;
                    // The image grid is rebuilt only when the detail carries images; otherwise the
                    // grid keeps what it already holds.
                    if (!result.getDetail().getImages().equals("")) {
                        GridView(result.getDetail().getImages());
                    }
                    // Attention status 1 reads as followed; any other value shows the follow
                    // prompt.
                    if (result.getDetail().getAttentionStatus() == 1) {
                        attentionStatus.setText("已关注");
                    } else {
                        attentionStatus.setText("关注问题");
                    }
                    // Questions of type "1" show a fixed official label instead of the asker's
                    // name, and the positionName view is reused for the post time.
                    getListFragmentController().getAdapter().getHeaderController().with(R.id.userName).setText(result.getDetail().getType().equals("1") ? "官方提问" : result.getDetail().getUserName());
                    getListFragmentController().getAdapter().getHeaderController().with(R.id.positionName).setText(result.getDetail().getAddTime());
                    title.setText(result.getDetail().getTitle());
                    content.setText(result.getDetail().getContent());
                    attention.setText(result.getDetail().getAttention() + "人关注");
                    total1.setText(result.getTotal() + "人回答");
                    addTime.setText("  来自话题： ");
                    lineName.setText(result.getDetail().getLineName());
                    // The avatar click picks a profile screen by user type. "1" opens the master
                    // page with the user id as both MasterId and AnchorId, "3" opens the butler
                    // page keyed by mid, and any other value opens the user page with mid as
                    // UserId.
                    getListFragmentController().getAdapter().getHeaderController().with(R.id.userPhoto).setImageUrl(result.getDetail().getUserPhoto()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            if (result.getDetail().getUserType().equals("1")) {    //达人
                                bundle.putString("MasterId", result.getDetail().getUserId());
                                bundle.putString("AnchorId", result.getDetail().getUserId());
                                startAgentActivity(MasterDetailFragment.class, bundle);
                            } else if (result.getDetail().getUserType().equals("3")) {    //管家
                                bundle.putString("ButlerId", result.getDetail().getMid());
                                bundle.putString("AnchorId", result.getDetail().getUserId());
                                startAgentActivity(ButlerDetailFragment.class, bundle);
                            } else {    //用户
                                bundle.putString("AnchorId", result.getDetail().getUserId());
                                bundle.putString("UserId", result.getDetail().getMid());
                                startAgentActivity(UserDetailFragment.class, bundle);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Splits the comma-separated image string into a list, so "a.jpg,b.jpg" becomes two entries;
     * String.split drops trailing empty pieces, so "a.jpg," gives one. The same list backs both
     * the grid delegate and the previewer, so a tapped position indexes straight into the preview
     * set.
     */
    private void GridView(String Images) {
        List<String> mImageList1 = new ArrayList<>();
        String mImages = Images;
        if (!TextUtils.isEmpty(mImages)) {
            String[] mImageArr = mImages.split(",");
            mImageList1.addAll(Arrays.asList(mImageArr));
        }
        FullImageGridView.Delegate<String> mDelegate = new FullImageGridViewDelegate();
        mDelegate.getAdapterController().addDataSourceList(mImageList1, true);
        nineGridView.setDelegate(mDelegate);
        nineGridView.setOnItemClickListener(new FullImageGridView.OnItemClickListener() {
            @Override
            public void onItemClick(FullImageGridView parent, View view, int position) {
                PictureManager.previewPicture(F4_AnswerFragment.this,
                        Picture.create()
                                .setPreviewCurPosition(position)
                                .setPreviewDataSourceList(mImageList1), view);
            }
        });
    }

    /**
     * Every answer row has one view type, the layout id, which onDelegateCreateView inflates
     * directly.
     */
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter adapter, int position) {
        return R.layout.f4_comment_item;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<answerListModel.AnswerBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<answerListModel.AnswerBean> holder, int position, answerListModel.AnswerBean data) {
        holder.getLayoutController().with(R.id.title).setText(data.getUserName());
        holder.getLayoutController().with(R.id.content).setText(data.getContent());
        holder.getLayoutController().with(R.id.addTime).setText(data.getAddTime1());
        TextView tv_praiseCount = holder.getLayoutController().findViewById(R.id.tv_praiseCount);
        ImageView praise = holder.getLayoutController().findViewById(R.id.praise);
        // Praise status 1 shows the liked icon; every other value shows the unliked one.
        if (data.getPraiseStatus() == 1) {
            praise.setImageResource(R.mipmap.ic_zan4);
        } else {
            praise.setImageResource(R.mipmap.ic_zan2);
        }
        tv_praiseCount.setText(data.getPraise());
        holder.getLayoutController().with(R.id.praise1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status 2 sends a like request; any other status, including 1, just shows
                // the already-liked toast.
                if (data.getPraiseStatus() == 2) {
                    topicpostcommentModel model = new topicpostcommentModel(data.getAnswerId());
                    apiManager().showDialog().reqpraisetopicpostcomment(model, new DataObserver<praiseModel>() {
                        @Override
                        public void onResult(boolean ok, praiseModel result, Throwable throwable) {
                            // On success the count is incremented locally, so "7" becomes "8". The
                            // new status and count are written back into the bean, so a later
                            // rebind of this row shows the liked state without a refetch.
                            if (null != result) {
                                if (ok) {
                                    praise.setImageResource(R.mipmap.ic_zan4);
                                    int i = Integer.parseInt(data.getPraise()) + 1;
                                    data.setPraiseStatus(1);
                                    data.setPraise("" + i);
                                    tv_praiseCount.setText("" + i);
                                }
                            }

                        }
                    });
                } else {
                    ToastCompat.toast("您已点过赞了");
                }
            }
        });
        holder.getLayoutController().with(R.id.userPhoto).setRoundedImageUrl(data.getUserPhoto()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ListenerProxy decides which profile opens from the member type and both ids.
                ListenerProxy.registUserClickProxy(data.getMemberType1(),data.getUserId(),data.getMemberId()).onClick(view);
            }
        });
        // The attachment area is hidden only when the video id is "0" and there is no picture
        // string.
        if (data.getVideoId().equals("0") && data.getPic().equals("")) {
            holder.getLayoutController().with(R.id.fl_bottom).setVisibility(View.GONE);
        } else {
            // Both attachment views are hidden before either is shown again because rows are
            // recycled. Without this, a row could keep the video or grid visibility of the answer
            // it showed before.
            holder.getLayoutController().with(R.id.fl_bottom).setVisibility(View.VISIBLE);
            holder.getLayoutController().with(R.id.nineGridView).setVisibility(View.GONE);
            holder.getLayoutController().with(R.id.f4_fl_video).setVisibility(View.GONE);
            if (!data.getVideoId().equals("0")) {
                holder.getLayoutController().with(R.id.f4_fl_video).setVisibility(View.VISIBLE);
                // The thumbnail click opens Playerfragment with this answer's video URL.
                holder.getLayoutController().with(R.id.f4_map).setRoundedImageUrl(data.getVideoPic()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("VideoUrl", data.getVideoUrl());
                        startAgentActivity(Playerfragment.class, bundle);
                    }
                });
            }
            if (!data.getPic().equals("")) {
                holder.getLayoutController().with(R.id.nineGridView).setVisibility(View.VISIBLE);
                // A new image list and grid delegate are built on every bind, split as in
                // GridView, so previews index into this answer's own pictures.
                List<String> mImageList = new ArrayList<>();
                String mImages = data.getPic();
                if (!TextUtils.isEmpty(mImages)) {
                    String[] mImageArr = mImages.split(",");
                    mImageList.addAll(Arrays.asList(mImageArr));
                }
                FullImageGridView.Delegate<String> mDelegate = new FullImageGridViewDelegate();
                mDelegate.getAdapterController().addDataSourceList(mImageList, true);
                FullImageGridView nineGridView = holder.getLayoutController().findViewById(R.id.nineGridView);
                nineGridView.setDelegate(mDelegate);
                nineGridView.setOnItemClickListener(new FullImageGridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(FullImageGridView parent, View view, int position) {
                        PictureManager.previewPicture(F4_AnswerFragment.this,
                                Picture.create()
                                        .setPreviewCurPosition(position)
                                        .setPreviewDataSourceList(mImageList), view);
                    }
                });
            }
        }
    }

    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        // Page 1 is a refresh, so only then is the question detail fetched again; every page,
        // including the first, loads answers.
        if (pid == 1) {
            gettopicdetail();
        }
        answerList(pid, limit);
    }

    private void answerList(final int pid, int limit) {
        apiManager().showDialog().getanswerList(questionId, pid, limit, new DataObserver<answerListModel>() {
            @Override
            public void onResult(boolean ok, answerListModel result, Throwable throwable) {
                if (ok) {
                    // Passes true only for page 1 and false for later pages. The header total is
                    // rewritten from each successful response, and on failure the list is left
                    // unchanged.
                    getListFragmentController().addDataSourceList(result.getAnswer(), pid == 1 ? true : false);
                    total.setText("回答(" + result.getTotal() + ")");
                }
            }
        });
    }

    /**
     * On success the detail is fetched again, so the follow button label comes from the server's
     * status rather than being flipped locally.
     */
    private void postattentionquestion(final String questionId) {
        ReqquestionModel model = new ReqquestionModel(questionId);
        apiManager().showDialog().reqquestion(model, new DataObserver<Result>() {
            @Override
            public void onResult(boolean ok, Result result, Throwable throwable) {
                if (null != result) {
                    if (ok) {   //关注问题
                        gettopicdetail();
                    }
                }
            }
        });
    }

    private TextView text;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared handler for the header clicks and the footer text registered in onTargetViewCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lineName:    //话题名称
                // The topic link needs the loaded detail; its line id is passed under the key
                // "ProductId".
                if (data == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("ProductId", "" + data.getDetail().getLineId());
                startAgentActivity(LinesDetailFragment.class, bundle);
                break;
            case R.id.attentionStatus:    //关注问题
                if (DataACache.getInstance().isLogin()) {
                    postattentionquestion(questionId);
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }

                break;
            case R.id.Invitation:    //邀请专家
                // Inviting experts needs both login and loaded detail, and the question id is
                // taken from the detail rather than from the fragment argument.
                if (DataACache.getInstance().isLogin()) {
                    if (data == null) {
                        break;
                    }
                    Bundle Mbundle = new Bundle();
                    Mbundle.putString("topicId", "" + data.getDetail().getQuestionId());
                    startAgentActivity(F5_Experts_inviteFragment.class, Mbundle);
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;
            case R.id.text:    //我要回答
                // Delegates to the footer's listener, so the login and detail checks live in one
                // place.
                f1_bottom_layout.performClick();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Intent parameter shadows the data field, so data in this method is the returned
        // Intent, not the question detail.
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Request 100 comes from the answer screen opened by the footer. On RESULT_OK the
                // answers reload from page 1 with a limit of 20, but the question detail is not
                // refetched.
                case 100:
                    answerList(1, 20);
                    break;
            }
        }
    }
}
