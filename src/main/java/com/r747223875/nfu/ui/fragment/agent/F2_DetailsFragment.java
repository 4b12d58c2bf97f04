/*
 * Shows one community post: a header with the author, the text, a grid of praiser avatars and
 * either an image grid or a video, then a paged list of comments with a comment button in the
 * footer. Paging drives loading: page 1 calls detils() to fill the header and videoComment() to
 * replace the list, and later pages only add comments. detils() sets the shared fields Type,
 * Praise and datamodel, and they decide what the header shows. It also hands the avatars to
 * praise() and, for type "2" posts, calls video() to set up the player. The comment dialog, the
 * praise button and the image preview's result each trigger detils() or videoComment() again to
 * refresh the screen.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.ListDelegate;
import com.r747223875.nfu.adapter.base.ListDelegateAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.FullImageGridViewDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.api.model.communitypostAnswerModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ContentTextCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.CommenttripModel;
import com.r747223875.nfu.model.DynamicCommunityCommentDetailResult;
import com.r747223875.nfu.model.LinesDetailShowModel;
import com.r747223875.nfu.model.PraisesModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.model.videoCommentModel;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.commentDialog;
import com.r747223875.nfu.ui.widget.FullImageGridView;
import com.simple.lib.glide.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list fragment whose rows are comments (videoCommentModel.DataBean), with the post itself in an
 * inflated header and a comment entry in an inflated footer; it also handles the clicks for the
 * footer text and the praise button.
 */
public class F2_DetailsFragment extends LRListFragment<videoCommentModel.DataBean> implements View.OnClickListener {
    /**
     * Praise status from the detail response; the praise request is sent only when this is 2, and
     * the preview screen is told the post is praised only when it is 1.
     */
    private int Praise = 0;
    private ImageView f1_more;
    private LinearLayout f1_head, f1_bottom_layout;
    private GridView f1_gv;
    private ManualPlayer exoPlayerManager = null;
    private VideoPlayerView exo_play_context_id;
    private View ff_video;
    private ImageButton exo_video_fullscreen;
    private FullImageGridView mFullImageGridView;
    private FrameLayout ff_head;
    /**
     * Praise data from the last detail load; the avatar grid reads its count when it binds the
     * "+N" cell, so detils() sets it before it calls praise().
     */
    private PraisesModel datamodel;
    private commentDialog dialog;
    /**
     * id and Title come from the fragment arguments; Type starts as "1" and is replaced by the
     * post type, which picks image grid or video and is sent as the category of a new comment.
     */
    private String id = "", Type = "1", Title = "";
    /**
     * The avatars shown in the grid; praise() and the more button refill it with either the first
     * six praises or all of them.
     */
    private ArrayList<PraisesModel.DataBean> listdata = new ArrayList<>();

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getParentView().setAnimLoading(true);
        // Pull-to-refresh is off; only load-more paging is on.
        getListFragmentController().setRefresh(false);
        getListFragmentController().setLoadMore(true);
        f1_head = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.f2_head, null);
        ff_video = f1_head.findViewById(R.id.ff_video);
        exo_video_fullscreen = f1_head.findViewById(R.id.exo_video_fullscreen);
        mFullImageGridView = f1_head.findViewById(R.id.nineGridView);
        ff_head = f1_head.findViewById(R.id.ff_head);
        f1_bottom_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.f1_bottom_layout, null);
        f1_bottom_layout.findViewById(R.id.text).setOnClickListener(this);
        getListFragmentController().addHeaderView(f1_head);
        getListFragmentController().addFooterView(f1_bottom_layout, true);
        // Hides the header's Location view.
        getListFragmentController().getAdapter().getHeaderController().with(R.id.Location).setVisibility(View.GONE);
        // Both arguments fall back to "" when they are absent.
        id = getSupportArguments().getString("id", "");
        Title = getSupportArguments().getString("Title", "");
        getNavigationBarController().setNavigationBarTitle(Title);
        f1_gv = f1_head.findViewById(R.id.f1_gv);
        f1_more = f1_head.findViewById(R.id.f1_more);
        exo_play_context_id = f1_head.findViewById(R.id.exo_play_context_id);
        // The player is created once here and bound to the header's player view; the lifecycle
        // overrides below forward to it and rely on it being set.
        exoPlayerManager = new ManualPlayer(getActivity(), exo_play_context_id);
        f1_head.findViewById(R.id.Praise).setOnClickListener(this);
    }

    /**
     * mTotalHeight is filled lazily on the first scroll event; video_head is the scroll distance
     * past which the video counts as off screen.
     */
    private float mTotalHeight = 0;
    private float video_head = 0;

    //初始化播放对象
    private void video(String URL, String COVER, String name) {
        exoPlayerManager.setTitle("");
        //设置视频加载策略
        exoPlayerManager.setLoadModel(LoadModelType.SPEED);
        //设置视频url地址
        if (!TextUtils.isEmpty(URL)) {
            exoPlayerManager.setPlayUri(URL);
        }
        //检查网络，WiFi下自动播放
        ConnectivityManager connectMgr = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when there is no active network, and in that case
        // the video does not start on its own.
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            exoPlayerManager.startPlayer();
        }
        ImageLoader.self(this)
                .load(COVER)
                .options()
                .into(exo_play_context_id.getPreviewImage());
        // Player height plus header frame height plus 30 px, e.g. 600 + 200 + 30 = 830; views that
        // have not been laid out yet report a height of 0.
        video_head = exo_play_context_id.getHeight() + ff_head.getHeight() + 30;
        //这里监听RecyclerView的滑动，视频滑出时暂停，滑回时继续播放
        getListFragmentController().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // totalY sums the negated dy, so scrolling toward the comments makes it negative and
            // only its absolute value is compared.
            private int totalY = 0;
            int scrollY = 0;
            boolean isSlidingToLast = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && exoPlayerManager != null) {
                    if (isSlidingToLast) {
                        try {
                            if (exoPlayerManager.isPlaying())
                                exoPlayerManager.setStartOrPause(false);
                        } catch (Exception e) {
                        }
                    } else
                        exoPlayerManager.setStartOrPause(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: three scrolls of dy = 50 give totalY = -150; with video_head = 830,
                // |-150| < 830, so isSlidingToLast becomes false and the video resumes once
                // scrolling stops.
                totalY += -dy;
                // While video_head is 0 the flag keeps its previous value (true at first).
                if (video_head != 0) {
                    if (Math.abs(totalY) >= video_head) {
                        isSlidingToLast = true;
                    } else {
                        isSlidingToLast = false;
                    }
                }
                // Computed once, the first time it is still 0 or less: video_head minus the
                // navigation bar's height.
                if (mTotalHeight <= 0) {
                    mTotalHeight = video_head - getNavigationBarController().getParentView().getHeight();
                }
                scrollY += dy;

            }
        });
        //如果需要监听播放状态，调用此方法
        exoPlayerManager.setVideoInfoListener(new VideoInfoListener() {
            @Override
            public void onPlayStart() {

            }

            @Override
            public void onLoadingChanged() {

            }

            @Override
            public void onPlayerError(@Nullable ExoPlaybackException error) {

            }


            @Override
            public void onPlayEnd() {

            }

            @Override
            public void onRepeatModeChanged(int shuffleModeEnabled) {
            }

            @Override
            public void isPlaying(boolean b) {

            }

        });
    }

    /**
     * Fetches the post by id and, on success, fills the header: author, position and time, text,
     * views, praise count, avatar click, the praise grid, and either images or video by type; a
     * failed load or a null result leaves the header as it was.
     */
    private void detils() {
        apiManager().getDynamicCommunityCommentDetail(id, new DataObserver<DynamicCommunityCommentDetailResult>() {
            @Override
            protected void onResult(boolean loadedOk, DynamicCommunityCommentDetailResult result, Throwable throwable) {
                if (loadedOk && result != null) {
                    datamodel = result.getPraises();
                    Praise = result.getDynamic().getPraiseStatus();
                    getListFragmentController().getAdapter().getHeaderController().with(R.id.userName).setText(result.getDynamic().getUserName());
                    getListFragmentController().getAdapter().getHeaderController().with(R.id.positionName).setText(result.getDynamic().getPositionName() + " . " + result.getDynamic().getAddTime());
                    TextView mTextView = getListFragmentController().getAdapter().getHeaderController().findViewById(R.id.lineName);
                    String mContentString = result.getDynamic().getLineName();
                    // With no line name only the content is shown; otherwise it is wrapped, e.g.
                    // line "A" and content "hello" give "#A#hello", and ContentTextCompat builds
                    // the spans from it with the line id.
                    if (TextUtils.isEmpty(mContentString)) {
                        mContentString = result.getDynamic().getContent();
                    } else {
                        mContentString = String.format("#%s#%s", mContentString, result.getDynamic().getContent());
                    }
                    SpannableStringBuilder mBuilder = ContentTextCompat.getContentSpan(getContext(), mContentString, mTextView, result.getDynamic().getLineId());
                    mTextView.setText(mBuilder);
                    getListFragmentController().getAdapter().getHeaderController().with(R.id.views).setText(result.getDynamic().getViews());
                    getListFragmentController().getAdapter().getHeaderController().with(R.id.praise).setText(result.getDynamic().getPraise());
                    getListFragmentController().getAdapter().getHeaderController().with(R.id.userPhoto).setRoundedImageUrl(result.getDynamic().getUserPhoto()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ListenerProxy.registUserClickProxy(result.getDynamic().getUserType(), result.getDynamic().getUserId(), result.getDynamic().getMid()).onClick(view);
                        }
                    });
                    praise(result.getPraises().getData());
                    // Only types "1" and "2" change which media view is visible; any other type
                    // leaves both views as they were.
                    Type = result.getDynamic().getType();
                    if (Type.equals("1")) {
                        ff_video.setVisibility(View.GONE);
                        mFullImageGridView.setVisibility(View.VISIBLE);
                        // The comma-separated image string becomes a fixed-size list, e.g.
                        // "a.jpg,b.jpg" gives two items; the same list feeds both the grid and the
                        // preview.
                        final List<String> list = Arrays.asList(result.getDynamic().getImages().split(","));
                        FullImageGridView.Delegate<String> mDelegate = new FullImageGridViewDelegate();
                        mDelegate.getAdapterController().addDataSourceList(list, true);
                        mFullImageGridView.setDelegate(mDelegate);
                        mFullImageGridView.setOnItemClickListener(new FullImageGridView.OnItemClickListener() {
                            @Override
                            public void onItemClick(FullImageGridView parent, View view, int position) {
                                LinesDetailShowModel mLinesDetailShowModel = new LinesDetailShowModel();
                                mLinesDetailShowModel.setLineId(result.getDynamic().getLineId());
                                mLinesDetailShowModel.setDynamicsId(id);
                                // Reads Praise when the image is tapped, so a later detils()
                                // reload changes what the preview gets.
                                mLinesDetailShowModel.setPraise(Praise == 1 ? true : false);
                                mLinesDetailShowModel.setPraiseNum(result.getDynamic().getPraise());
                                mLinesDetailShowModel.setLineName(result.getDynamic().getLineName());
                                mLinesDetailShowModel.setTitle(result.getDynamic().getTitle());

                                // Request code 100 is the one onActivityResult checks before it
                                // reloads the details.
                                PictureManager.previewPicture(F2_DetailsFragment.this, Picture.create()
                                        .setIndicatorType(1)
                                        .setRequestCode(100)
                                        .setModel(mLinesDetailShowModel)
                                        .setPreviewCurPosition(position)
                                        .setPreviewDataSourceList(list), view);
                            }
                        });
                    } else if (Type.equals("2")) {
                        ff_video.setVisibility(View.VISIBLE);
                        mFullImageGridView.setVisibility(View.GONE);
                        video(result.getDynamic().getVideo(), "", "");
                    }
                }
            }
        });
    }

    /**
     * Adapter for the avatar grid, built when the fragment is constructed; it reads listdata and
     * datamodel only at bind time. With six or fewer avatars, position 5 becomes a "+count" cell;
     * with more, position 17 does. Every other position shows a clickable avatar.
     */
    ListDelegateAdapter<PraisesModel.DataBean> gvadapter = ListDelegateAdapter.create(new ListDelegate<PraisesModel.DataBean>() {
        @Override
        public View onDelegateCreateView(LayoutInflater inflater, ViewGroup parent, ListDelegateAdapter<PraisesModel.DataBean> adapter, int viewType) {
            return inflater.inflate(R.layout.f1_item, parent, false);
        }

        @Override
        public void onDelegateViewCreate(ListDelegateAdapter<PraisesModel.DataBean> adapter, ListDelegateAdapter.DelegateViewHolder<PraisesModel.DataBean> holder, int position, PraisesModel.DataBean data) {
            // Example: with six avatars, the sixth cell (position 5) shows "+" plus the praise
            // count in place of a face.
            if (listdata.size() <= 6) {
                if (position == 5) {
                    holder.getLayoutController()
                            .with(R.id.tv_number)
                            .setVisibility(View.VISIBLE)
                            .setText("+" + datamodel.getCount());
                    holder.getLayoutController().with(R.id.riv_head).setVisibility(View.GONE);
                } else {
                    holder.getLayoutController()
                            .with(R.id.riv_head).setRoundedImageUrl(data.getPhoto()).setVisibility(View.VISIBLE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ListenerProxy.registUserClickProxy(data.getUserType(), data.getAnchorId(), data.getUserId()).onClick(view);
                        }
                    });
                    holder.getLayoutController().with(R.id.tv_number).setVisibility(View.GONE);
                }
            } else {
                if (position == 17) {
                    holder.getLayoutController()
                            .with(R.id.tv_number)
                            .setVisibility(View.VISIBLE)
                            .setText("+" + datamodel.getCount());
                    holder.getLayoutController().with(R.id.riv_head).setVisibility(View.GONE);
                } else {
                    holder.getLayoutController()
                            .with(R.id.riv_head).setRoundedImageUrl(data.getPhoto()).setVisibility(View.VISIBLE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ListenerProxy.registUserClickProxy(data.getUserType(), data.getAnchorId(), data.getUserId()).onClick(view);
                        }
                    });
                    holder.getLayoutController().with(R.id.tv_number).setVisibility(View.GONE);
                }

            }
        }
    });

    /**
     * Fills listdata with at most six praises and shows the more button only when there are more
     * than six. It sets the grid to one 32dp row, then installs a toggle that switches between the
     * first six praises and the full list.
     */
    private void praise(final List<PraisesModel.DataBean> result) {
        listdata.clear();
        if (result.size() > 6) {
            // Copies only indexes 0 to 5, in order, so listdata holds the first six praises.
            for (int i = 0; i < result.size(); i++) {
                if (i < 6) {
                    listdata.add(i, result.get(i));
                }
            }

            getListFragmentController().getAdapter().getHeaderController().with(R.id.f1_more).setVisibility(View.VISIBLE);
        } else {
            listdata.addAll(result);
            getListFragmentController().getAdapter().getHeaderController().with(R.id.f1_more).setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) f1_gv.getLayoutParams();     //取GridView当前的布局参数
        // One row of 32dp, whatever the number of praises.
        linearParams.height = AppCompat.dip2px(32) * 1;     //高度设为一行
        f1_gv.setLayoutParams(linearParams);        //应用布局参数
        f1_gv.setAdapter(gvadapter);
        gvadapter.getAdapterController().addDataSourceList(listdata, true);
        // The listener is replaced on each praise() call, and it keeps the result list from that
        // call.
        f1_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int rows = 1;
                // More than six shown means the list is expanded, so it collapses back to one row
                // of six; otherwise it expands to all praises.
                if (listdata.size() > 6) {
                    listdata.clear();
                    for (int i = 0; i < result.size(); i++) {
                        if (i < 6) {
                            listdata.add(i, result.get(i));
                        }
                    }
                    rows = 1;
                } else {
                    listdata.clear();
                    listdata.addAll(result);
                    // The row count is the list size divided by six, rounded up: 14 praises give
                    // 14 / 6 + 1 = 3 rows, and 12 give exactly 2.
                    if (listdata.size() % 6 != 0) {
                        rows = (listdata.size() / 6) + 1;
                    } else {
                        rows = (listdata.size() / 6);
                    }
                }
                // Caps the height at three rows, e.g. 30 praises would give 5 rows but the grid
                // gets 3 * 32dp.
                if (rows > 3) {
                    rows = 3;
                }
                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) f1_gv.getLayoutParams();     //取GridView当前的布局参数
                linearParams.height = AppCompat.dip2px(32) * rows;     //高度按行数设置，最多3行
                f1_gv.setLayoutParams(linearParams);        //应用布局参数
                gvadapter.getAdapterController().addDataSourceList(listdata, true);
            }
        });
    }

    /**
     * Every comment row uses one view type, the comment_item layout id, which onDelegateCreateView
     * then inflates directly.
     */
    public int onDelegateViewType(RecyclerDelegateAdapter adapter, int position) {
        return R.layout.comment_item;
    }

    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    /**
     * Binds nickname, content, time and avatar; tapping the avatar opens the commenter through
     * ListenerProxy with user type, anchor id and mid.
     */
    public void onDelegateViewCreate(RecyclerDelegateAdapter<videoCommentModel.DataBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<videoCommentModel.DataBean> holder, int position, videoCommentModel.DataBean dataBean) {
        holder.getLayoutController()
                .with(R.id.tv_nickname).setText(dataBean.getNickname())
                .with(R.id.tv_content).setText(dataBean.getContent())
                .with(R.id.tv_time).setText(dataBean.getTime())
                .with(R.id.im_photo).setRoundedImageUrl(dataBean.getPhoto()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListenerProxy.registUserClickProxy(dataBean.getUserType(), dataBean.getAnchorId(), dataBean.getMid()).onClick(view);
            }
        });

    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        if (pid == 1) {
            detils();
        }
        videoComment(pid, limit);
    }

    /**
     * Loads one page of comments for this post, replacing the list on page 1 and appending on
     * later pages, and writes the total into the header's comment count and comments field.
     */
    private void videoComment(final int pid, int limit) {
        apiManager().showDialog().getcommentanswerList(pid, limit, id, new DataObserver<videoCommentModel>() {
            @Override
            public void onResult(boolean ok, videoCommentModel result, Throwable throwable) {
                if (result != null && ok) {
                    getListFragmentController().addDataSourceList(result.getData(), pid == 1 ? true : false);
                    // Shows the total as "评论(n)", e.g. a total of 12 shows "评论(12)".
                    getListFragmentController().getAdapter().getHeaderController().with(R.id.tv_commentCount).setText("评论(" + result.getTotal() + ")");
                    getListFragmentController().getAdapter().getHeaderController().with(R.id.comments).setText(result.getTotal());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the player so playback follows the fragment.
        exoPlayerManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        exoPlayerManager.onPause();
    }

    @Override
    public void onDestroy() {
        // The player is released before the fragment's own teardown.
        exoPlayerManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player handles the rotation first; the fullscreen button icon is then reset to the
        // white fullscreen image.
        exoPlayerManager.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        exo_video_fullscreen.setImageResource(R.mipmap.ic_fullscreen_white);
    }

    @Override
    public boolean onBackPressed() {
        // Returns the inverse of the player's answer, which is true when the player did not handle
        // the back press itself.
        return !exoPlayerManager.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 100) {
                if (Type.equals("2")) {
                    ff_video.setVisibility(View.VISIBLE);
                    mFullImageGridView.setVisibility(View.GONE);
                    detils();
                } else {
                    ff_video.setVisibility(View.GONE);
                    mFullImageGridView.setVisibility(View.VISIBLE);
                    detils();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text:
                if (DataACache.getInstance().isLogin()) {
                    // A new dialog is made on each tap and stored in the field, and its send
                    // button reads that dialog's text.
                    dialog = new commentDialog(getActivity());
                    dialog.show();
                    dialog.comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty comment is rejected with a toast and nothing is sent.
                            if (!dialog.et_content.getText().toString().equals("")) {
                                communitypostAnswerModel model = new communitypostAnswerModel();
                                model.categoryId = Type;
                                model.content = dialog.et_content.getText().toString();
                                model.postId = id;
                                apiManager().showDialog().postcommunitypostAnswer(model, new DataObserver<CommenttripModel>() {
                                    @Override
                                    public void onResult(boolean ok, CommenttripModel result, Throwable throwable) {
                                        // Only a response code of 200 counts as success: the
                                        // dialog closes, the first 20 comments are reloaded and a
                                        // fragment result is set.
                                        if (ok && result.getCode() == 200) {
                                            dialog.dismiss();
                                            videoComment(1, 20);
                                            setFragmentResult();
                                        }
                                    }
                                });
                            } else {
                                ToastCompat.toast("评论内容不能为空");
                            }
                        }
                    });
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;
            case R.id.Praise:
                if (DataACache.getInstance().isLogin()) {
                    // 2 is treated as not yet praised; any other status shows "您已点过赞了" and sends
                    // nothing.
                    if (Praise == 2) {
                        ReqProductModel mReqProductModel = new ReqProductModel();
                        mReqProductModel.setPostId(id);
                        apiManager().showDialog().reqDynamicMoodCommunityCommentPraise(mReqProductModel, new DataObserver<TResult<StateModel>>() {
                            @Override
                            protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                                if (loadedOk) {
                                    // Reloading the details after a praise refreshes Praise, the
                                    // count and the avatar grid from the server.
                                    detils();
                                    setFragmentResult();
                                }
                            }
                        });
                    } else {
                        ToastCompat.toast("您已点过赞了");
                    }
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;
        }
    }
}
