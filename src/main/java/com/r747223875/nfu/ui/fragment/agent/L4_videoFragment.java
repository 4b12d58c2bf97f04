/*
 * Shows one video's detail page as a paged comment list. The list's headers hold a detail card,
 * with two horizontal recommendation rows, and an embedded player; its footer opens the comment
 * input. onTargetViewCreate inflates the headers, wires clicks, scrolling and the player, then
 * calls getvideoDetail. On success that call stores the model in data, fills the card and starts
 * the player once through video. Comment pages arrive through onTargetListDataSourceLoader and
 * getlist, which query by VideoId, while the detail, praise and share calls use id. Lifecycle
 * callbacks forward to the player, and the fullscreen screen returns the playback position through
 * onActivityResult under request code 200.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.ThirdPartyApi;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqUserAttentModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.api.model.commentvideoModel;
import com.r747223875.nfu.api.model.videoDynamicModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.OnShareActionListener;
import com.r747223875.nfu.model.CommenttripModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.model.commentvideolistModel;
import com.r747223875.nfu.model.praiseModel;
import com.r747223875.nfu.model.videoModel;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;
import com.r747223875.nfu.ui.dialog.DialogFrame;
import com.r747223875.nfu.ui.dialog.commentDialog;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;
import com.r747223875.nfu.ui.fragment.home.UserDetailFragment;
import com.simple.lib.glide.ImageLoader;

/**
 * The list holds comment rows, and this class is their delegate. It is also the click listener for
 * the share menu, the praise and comment buttons and the footer input.
 */
public class L4_videoFragment extends LRListFragment<commentvideolistModel.DataBean> implements View.OnClickListener {
    private LinearLayout l4_head2;
    /**
     * Scroll distance over which the navigation bar fades from transparent to opaque. Zero means
     * it has not been measured yet; onScrolled fills it on the first scroll as the video header's
     * height minus the navigation bar's height.
     */
    private float mTotalHeight = 0f;
    private LinearLayout f1_bottom_layout;
    private LinearLayout video_head;
    /**
     * Comes from the "id" argument and defaults to an empty string. The detail request, the praise
     * request and the share request all send it.
     */
    private String id;
    private TextView Linedetails;
    private TextView Guess;
    /**
     * Stays null until the detail request succeeds. onClick ignores every click while it is null,
     * so the buttons are inert until the page has loaded.
     */
    private videoModel data = null;
    private RecyclerView l4_recyclerview_horizontal1;
    private RecyclerView l4_recyclerview_horizontal2;
    private commentDialog dialog;
    private TextView tv_commentCount;
    private VideoPlayerView exo_play_context_id;
    // 视频播放器管理
    private ManualPlayer exoPlayerManager = null;
    /**
     * Comes from the "VideoId" argument with no default. It keys both the comment list request and
     * new comments, separately from id.
     */
    private String VideoId;
    /**
     * An empty string marks that the player has not been set up. getvideoDetail fills it on its
     * first successful result, so the player is configured only once.
     */
    private String VideoUrl = "";

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getParentView().setAnimLoading(false);
        // Content is laid out under the navigation bar, so the video header shows through the bar
        // while it is transparent; onScrolled later raises the bar's alpha.
        getNavigationBarController().contentUnderInNavigationBar()
                .setNavigationBarRightView(R.layout.layout_user_detail_other_view)
                .setNavigationBarTitleColor(ResCompat.getColor(R.color._FFFFFF))
                .setBackgroupColor(ResCompat.getColor(R.color.white))
                .setNavigationBarShadowLine(false);
        // Only menuLayout2 stays visible. Its click reaches the share case in onClick.
        getLayoutController()
                .with(R.id.menuLayout1).setVisibility(View.GONE)
                .with(R.id.menuLayout2).setOnClickListener(this).with(R.id.menuImageView2).setImageRes(R.drawable.selector_product_share_white)//分享按钮
                .with(R.id.menuLayout3).setVisibility(View.GONE)
                .with(R.id.navigationBarTitleBack).setImageRes(R.drawable.selector_back_arrow_white);
        // The three views are inflated without a parent. They are then attached as list headers,
        // detail card first and video header second, plus one footer.
        l4_head2 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.l4_head, null);
        video_head = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.video_layout, null);
        f1_bottom_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.f1_bottom_layout, null);
        getListFragmentController().addHeaderView(l4_head2);
        getListFragmentController().addHeaderView(video_head);
        getListFragmentController().addFooterView(f1_bottom_layout, true);
        // Pull-to-refresh is off and load-more is on. Further comment pages therefore come only
        // through onTargetListDataSourceLoader as the list reaches its end.
        getListFragmentController().setRefresh(false);
        getListFragmentController().setLoadMore(true);
        // Unlike id, VideoId has no default and can be null when the argument is absent.
        id = getSupportArguments().getString("id", "");
        VideoId = getSupportArguments().getString("VideoId");
        // The praise button, the comment button and the footer text all route to onClick, which
        // acts only once data is set.
        l4_head2.findViewById(R.id.praise).setOnClickListener(this);
        f1_bottom_layout.findViewById(R.id.text).setOnClickListener(this);
        Linedetails = (TextView) l4_head2.findViewById(R.id.textView17);
        Guess = (TextView) l4_head2.findViewById(R.id.textView18);
        l4_head2.findViewById(R.id.comment).setOnClickListener(this);
        l4_recyclerview_horizontal1 = (RecyclerView) l4_head2.findViewById(R.id.l4_recyclerview_horizontal1);
        l4_recyclerview_horizontal2 = (RecyclerView) l4_head2.findViewById(R.id.l4_recyclerview_horizontal2);
        tv_commentCount = (TextView) l4_head2.findViewById(R.id.tv_commentCount);
        // 线路推荐与猜你喜欢的横向列表
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        l4_recyclerview_horizontal1.setLayoutManager(manager1);
        l4_recyclerview_horizontal2.setLayoutManager(manager2);
        // The two adapters are field initializers, so they already exist here. They stay empty
        // until getvideoDetail adds the line and guess lists.
        l4_recyclerview_horizontal1.setAdapter(mAdapter1);
        l4_recyclerview_horizontal2.setAdapter(mAdapter2);
        exo_play_context_id = (VideoPlayerView) video_head.findViewById(R.id.exo_play_context_id);
        // The player is bound to the view inside the video header. It must be created before
        // getvideoDetail, because the detail callback calls video, and the lifecycle methods below
        // also use it.
        exoPlayerManager = new ManualPlayer(getActivity(), exo_play_context_id);
        // The detail request is sent only after every header view has been looked up, because its
        // callback writes straight into those views.
        getvideoDetail();
        getListFragmentController().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // These fields persist across scroll callbacks. isSlidingToLast means the video header
            // counts as scrolled out of view; scrollY accumulates dy for the bar's alpha, and
            // totalY accumulates -dy for the visibility test.
            boolean isSlidingToLast = true;
            int scrollY = 0;
            private int totalY = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling settles. If the header is out of view, a playing video
                // is paused; otherwise playback is set to start again, each time scrolling settles
                // with the header visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && exoPlayerManager != null) {
                    if (isSlidingToLast) {
                        try {
                            if (exoPlayerManager.isPlaying()) {
                                exoPlayerManager.setStartOrPause(false); // 暂停
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        exoPlayerManager.setStartOrPause(true);
                    }
                }
            }

            @Override // 当RecyclerView发生滚动时回调
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // totalY becomes negative as content moves up, which is why the test below
                // compares its absolute value.
                totalY += -dy; // 滚动的总距离
                if (video_head != null) {
                    // 视频头部滚出可见区域后才设置isSlidingToLast=true
                    if (Math.abs(totalY) >= video_head.getBottom()) {
                        isSlidingToLast = true;
                    } else {
                        isSlidingToLast = false;
                    }
                }
                // The header and bar heights are read on the first scroll, when layout is done.
                // The value is measured again only while it stays zero or negative.
                if (mTotalHeight <= 0) {
                    View mHeaderView = video_head;
                    mTotalHeight = mHeaderView.getHeight() - getNavigationBarController().getParentView().getHeight();
                }
                // 累计计算实际滚动的总距离, 像素
                scrollY += dy;
                // Example: with mTotalHeight 500, a scrollY of 250 gives 250 / 500 = 0.5. A
                // scrollY of 800 is capped to 500, which gives 1.0.
                float alpha = Math.min(Math.abs(scrollY), mTotalHeight) / mTotalHeight;
                // The shadow line appears only at full opacity.
                getNavigationBarController().setAlpha(alpha).setNavigationBarShadowLine(alpha >= 1f);
                // At full opacity the back arrow and share icon become activated, which switches
                // their drawable selectors along with the bar.
                getLayoutController().with(R.id.navigationBarTitleBack).setActivated(alpha >= 1f).with(R.id.menuLayout2).setActivated(alpha >= 1f ? true : false);
            }
        });
    }

    /**
     * 视频播放器
     */
    private void video(final String URL, String COVER, String name) {
        //设置视频地址
        exoPlayerManager.setPosition(1);
        exoPlayerManager.setTitle("");
        exoPlayerManager.setLoadModel(LoadModelType.SPEED);
        // The URI is set before any startPlayer call, and the load model is chosen before the URI.
        exoPlayerManager.setPlayUri(URL);
        //设置预览画面
        ImageLoader.self(this).load(COVER).into(exo_play_context_id.getPreviewImage());
        // The player starts by itself only when the active network is Wi-Fi.
        ConnectivityManager connectMgr = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            exoPlayerManager.startPlayer();
        } else {
            // With no active network or with a non-Wi-Fi network, playback waits for this play
            // click, which starts the player and shows a mobile-data toast.
            exoPlayerManager.setOnPlayClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 非WiFi网络时点击播放才开始播放
                    exoPlayerManager.startPlayer();
                    ToastCompat.toast("正在使用流量播放");
                }
            });
        }
        // Every callback of this listener is empty, so player events cause no extra handling here.
        exoPlayerManager.setVideoInfoListener(new VideoInfoListener() {
            @Override
            public void onPlayStart() {

            }

            @Override
            public void onLoadingChanged() {

            }

            @Override
            public void onPlayerError(@Nullable ExoPlaybackException e) {

            }

            @Override
            public void onPlayEnd() {

            }

            @Override
            public void onRepeatModeChanged(int repeatModeNone) {

            }

            @Override
            public void isPlaying(boolean b) {

            }

        });
        // video is only called after data has been set, so data is present when this click reads
        // it. The inline player is paused first. The cover, URL, title and current position go to
        // Playerfragment, and request code 200 ties the result back to onActivityResult.
        exo_play_context_id.getExoFullscreen().setOnClickListener(new View.OnClickListener() {//点击进入全屏按钮
            @Override
            public void onClick(View v) {
                exoPlayerManager.setStartOrPause(false);
                Bundle bundle = new Bundle();
                bundle.putString("videoShow", data.getVideoDetail().getVideoShow());
                bundle.putString("VideoUrl", data.getVideoDetail().getVideoUrl());
                bundle.putString("Title", data.getVideoDetail().getTitle());
                bundle.putLong("currPosition", exoPlayerManager.getCurrentPosition());//得到当前视频播放的进度条
                bundle.putString("cover", data.getVideoDetail().getVideoImage());
                startAgentActivityForResult(Playerfragment.class, bundle, 200);
            }
        });
    }

    /**
     * 获取视频详情
     */
    private void getvideoDetail() {
        // 获取城市id
        int cityId = Integer.parseInt(DataACache.getInstance().getLocationNoteModel().getCurLocationModel().getCityId());
        apiManager()
                .showDialog()
                .getvideodetail(cityId, id, new DataObserver<videoModel>() {
                    @Override
                    public void onResult(boolean ok, final videoModel result, Throwable throwable) {
                        // A failed or null result changes nothing: data stays null, so onClick
                        // keeps ignoring clicks.
                        if (result != null && ok) {
                            data = result;
                            // The section titles are only hidden here and are never shown again
                            // when the lists are empty.
                            if (result.getLineRec().size() == 0) {
                                Linedetails.setVisibility(View.GONE);
                            }
                            if (result.getGuess().size() == 0) {
                                Guess.setVisibility(View.GONE);
                            }
                            //  线路推荐
                            mAdapter1
                                    .getAdapterController()
                                    .addDataSourceList(result.getLineRec(), true);
                            // 猜你喜欢
                            mAdapter2
                                    .getAdapterController()
                                    .addDataSourceList(result.getGuess(), true);
                            getLayoutController().with(R.id.tv_kindname).setText(result.getVideoDetail().getTitle());
                            getLayoutController().with(R.id.tv_viewCount).setText(result.getVideoDetail().getViews() + "人浏览");
                            getLayoutController().with(R.id.tv_tagName).setText("#" + result.getVideoDetail().getCatName() + " / " + result.getVideoDetail().getVideoTime());
                            getLayoutController().with(R.id.tv_praiseCount).setText(result.getVideoDetail().getPraise());
                            getLayoutController().with(R.id.tv_userName).setText(result.getVideoDetail().getUserName());
                            getLayoutController().with(R.id.tv_talk).setText(result.getVideoDetail().getTalk());
                            // An attention status of 1 or 2 picks the follow button's label and
                            // background. Any other value leaves the button as the layout defines
                            // it.
                            if (result.getVideoDetail().getAttentionStatus() == 1) {
                                getLayoutController().with(R.id.l4_follow).setText("已关注").setBackgroundResource(R.mipmap.ic_no_follow);
                            } else if (result.getVideoDetail().getAttentionStatus() == 2) {
                                getLayoutController().with(R.id.l4_follow).setText("关注").setBackgroundResource(R.mipmap.ic_ok_follow);
                            }
                            // 关注
                            getLayoutController().with(R.id.l4_follow).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    postattentionuser(result.getVideoDetail().getUserId());
                                }
                            });
                            //判断是否第一次进入界面加载视频
                            if (VideoUrl.equals("")) {
                                VideoUrl = data.getVideoDetail().getVideoUrl();
                                video(VideoUrl, data.getVideoDetail().getVideoImage(), data.getVideoDetail().getTitle());
                            }
                            // A praise status of 1 shows the filled icon and any other value shows
                            // the plain one. onClick posts a praise only when the status is 2.
                            if (data.getVideoDetail().getPraiseStatus() == 1) {
                                getLayoutController().with(R.id.praise).setImageRes(R.mipmap.ic_zan4);
                            } else {
                                getLayoutController().with(R.id.praise).setImageRes(R.mipmap.ic_zan2);
                            }
                            // An avatar tap routes by user type: "1" opens MasterDetailFragment
                            // with MasterId and "3" opens ButlerDetailFragment with ButlerId. Any
                            // other value opens UserDetailFragment with AnchorId plus the mid as
                            // UserId.
                            getLayoutController().with(R.id.l4_photo).setRoundedImageUrl(result.getVideoDetail().getUserPhoto()).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    if (result.getVideoDetail().getUserType().equals("1")) {
                                        bundle.putString("MasterId", result.getVideoDetail().getUserId());
                                        startAgentActivity(MasterDetailFragment.class, bundle);
                                    } else if (result.getVideoDetail().getUserType().equals("3")) {
                                        bundle.putString("ButlerId", result.getVideoDetail().getUserId());
                                        startAgentActivity(ButlerDetailFragment.class, bundle);
                                    } else {
                                        bundle.putString("AnchorId", result.getVideoDetail().getUserId());
                                        bundle.putString("UserId", result.getVideoDetail().getMid());
                                        startAgentActivity(UserDetailFragment.class, bundle);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Sends the same request whether the user is following or not, so the reply decides the
     * result. A returned status of 1 shows the followed label; any other status shows the
     * unfollowed one, each with its own toast.
     */
    private void postattentionuser(String ConcernedAnchorId) {
        ReqUserAttentModel model = new ReqUserAttentModel(ConcernedAnchorId);
        apiManager()
                .showDialog()
                .reqUserAttent(model, new DataObserver<praiseModel>() {
                    @Override
                    public void onResult(boolean ok, praiseModel result, Throwable throwable) {
                        // With no result or a failed call, the button keeps its current label.
                        if (result != null && ok) {
                            if (1 == result.getData().getStatus()) {
                                getLayoutController().with(R.id.l4_follow).setText("已关注").setBackgroundResource(R.mipmap.ic_no_follow);
                                ToastCompat.toast("关注成功");
                            } else {
                                getLayoutController().with(R.id.l4_follow).setText("关注").setBackgroundResource(R.mipmap.ic_ok_follow);
                                ToastCompat.toast("取消关注");
                            }
                        }
                    }
                });
    }
    /**
     * 线路推荐
     */
    RecyclerDelegateAdapter<videoModel.LineRecBean> mAdapter1 = RecyclerDelegateAdapter.create(new RecyclerDelegate<videoModel.LineRecBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<videoModel.LineRecBean> adapter, int position) {
            // Every row in both horizontal lists uses the single view type 0.
            return 0;
        }
        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<videoModel.LineRecBean> adapter, int viewType) {
            return inflater.inflate(R.layout.f2_item1, parent, false);
        }
        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<videoModel.LineRecBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<videoModel.LineRecBean> holder, int position, final videoModel.LineRecBean data) {
            ViewGroup.LayoutParams mParams = holder.itemView.getLayoutParams();
            RecyclerView.LayoutParams mLayoutParams = (RecyclerView.LayoutParams) mParams;
            // Margins depend on position. The first item gets 15 dp left and 6 dp right, middle
            // items 0 and 6 dp, and the last item 0 and 0. Example with three items:
            // getRealItemCount is 3, so position 1 (below 2) is a middle item and position 2 is
            // the last. A single item takes the first branch.
            if (position == 0) {
                mLayoutParams.leftMargin = AppCompat.dip2px(15f);
                mLayoutParams.rightMargin = AppCompat.dip2px(6f);
            } else if (position < adapter.getRealItemCount() - 1) {
                mLayoutParams.leftMargin = AppCompat.dip2px(0f);
                mLayoutParams.rightMargin = AppCompat.dip2px(6f);
            } else {
                mLayoutParams.leftMargin = AppCompat.dip2px(0f);
                mLayoutParams.rightMargin = AppCompat.dip2px(0f);
            }
            // The cover is drawn with rounded corners of radius 12.
            holder.getLayoutController().with(R.id.mainPic).setRoundedImageUrl(data.getImages(), 12);
            holder.getLayoutController().with(R.id.cityname).setText(data.getCityName());
            holder.getLayoutController().with(R.id.lineName).setText(data.getName());
            holder.getLayoutController().with(R.id.minPrice).setText("¥" + data.getPrice());
            // 跳转至下一页（线路详情）
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转至下一页（线路详情）
                    Bundle mBundle = new Bundle();
                    // The line's id is passed under the key ProductId.
                    mBundle.putString("ProductId", data.getLineId());
                    startAgentActivity(LinesDetailFragment.class, mBundle);
                }
            });
        }
    });
    /**
     * 猜你喜欢
     */
    RecyclerDelegateAdapter<videoModel.GuessBean> mAdapter2 = RecyclerDelegateAdapter.create(new RecyclerDelegate<videoModel.GuessBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<videoModel.GuessBean> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<videoModel.GuessBean> adapter, int viewType) {
            return inflater.inflate(R.layout.f2_item2, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<videoModel.GuessBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<videoModel.GuessBean> holder, int position, final videoModel.GuessBean data) {
            ViewGroup.LayoutParams mParams = holder.itemView.getLayoutParams();
            RecyclerView.LayoutParams mLayoutParams = (RecyclerView.LayoutParams) mParams;
            // Uses the same first, middle and last margin rule as the line row above.
            if (position == 0) {
                mLayoutParams.leftMargin = AppCompat.dip2px(15f);
                mLayoutParams.rightMargin = AppCompat.dip2px(6f);
            } else if (position < adapter.getRealItemCount() - 1) {
                mLayoutParams.leftMargin = AppCompat.dip2px(0f);
                mLayoutParams.rightMargin = AppCompat.dip2px(6f);
            } else {
                mLayoutParams.leftMargin = AppCompat.dip2px(0f);
                mLayoutParams.rightMargin = AppCompat.dip2px(0f);
            }
            holder.getLayoutController().with(R.id.im_cover).setRoundedImageUrl(data.getImages(), 12);
            // The label joins category and time with a slash.
            holder.getLayoutController().with(R.id.tv_labelName).setText(data.getCatName() + "/" + data.getTime());
            holder.getLayoutController().with(R.id.tv_title).setText(data.getName());
            holder.getLayoutController().with(R.id.tv_kindname).setText(data.getCityName());
            holder.getLayoutController().with(R.id.tv_viewCount).setText("观看数 " + data.getViews());
            // 跳转至下一界面（视频）
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Opens a new instance of this fragment for the tapped video, with the same
                    // two argument keys read in onTargetViewCreate.
                    bundle.putString("id", data.getDynamicsId());//获取文章id
                    bundle.putString("VideoId", data.getVideoId());
                    startAgentActivity(L4_videoFragment.class, bundle);
                }
            });
        }
    });

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter adapter, int position) {
        // All comment rows share one view type, which is the layout id itself. This lets
        // onDelegateCreateView inflate the viewType value directly.
        return R.layout.comment_item; // 这里是多布局用的
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<commentvideolistModel.DataBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<commentvideolistModel.DataBean> holder, int position, final commentvideolistModel.DataBean data) {
        // Avatar radius, nickname, content and time come straight from each comment item.
        holder.getLayoutController()
                .with(R.id.im_photo).setRoundedImageUrl(data.getPhoto(), 12)
                .with(R.id.tv_nickname).setText(data.getNickname())
                .with(R.id.tv_content).setText(data.getContent())
                .with(R.id.tv_time).setText(data.getTime());
    }

    @Override  //加载评论列表数据
    public void onTargetListDataSourceLoader(final int page, int pageSize) {
        // The list controller supplies page and pageSize each time it needs another page.
        getlist(page, pageSize);
    }

    private void getlist(final int page, int pageSize) {
        apiManager()
                .showDialog()
                .reqcommentvideolist(page, pageSize, VideoId, new DataObserver<commentvideolistModel>() {
                    @Override
                    public void onResult(boolean ok, final commentvideolistModel result, Throwable throwable) {
                        if (ok) {
                            // The flag is true only for page 1. The post-comment refresh uses this
                            // by calling getlist(1, 20) after a comment is sent.
                            getListFragmentController().addDataSourceList(result.getData(), page == 1 ? true : false);
                            // An empty count string shows as "0". The count fills tv_commentCount1
                            // and also the header label; for example "" gives "评论(0)" and "12"
                            // gives "评论(12)". A failed call changes neither.
                            getLayoutController().with(R.id.tv_commentCount1).setText(result.getCount().equals("") ? "0" : result.getCount());
                            tv_commentCount.setText("评论(" + (result.getCount().equals("") ? "0" : result.getCount()) + ")");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every case needs the detail model, so any tap before getvideoDetail succeeds does
        // nothing.
        if (null != data) {
            switch (v.getId()) {
                case R.id.menuLayout2://分享功能
                    // Once a platform is picked in the dialog, share details for this id are
                    // fetched with share type 9 and handed to ThirdPartyApi. The returned link
                    // serves as both the title URL and the share URL.
                    DialogFactory.showShareDialog(getChildFragmentManager(), new OnShareActionListener() {
                        @Override
                        public void onShareAction(DialogFrame dialog, final String platform) {
                            final ShareModel.Parame mParame = ShareModel.createParame();
                            mParame.setPlatform(platform);
                            mParame.setId(id + "");
                            mParame.setShareType(9);
                            apiManager()
                                    .showDialog()
                                    .reqShareInfo(mParame.map(), new DataObserver<TResult<ShareModel>>() {
                                        @Override
                                        protected void onResult(boolean loadedOk, TResult<ShareModel> result, Throwable throwable) {
                                            if (loadedOk) {
                                                ShareModel mShareModel = result.getData();
                                                ThirdPartyApi.share(OneShareParams.create(platform)
                                                        .setText(mShareModel.getDesc())
                                                        .setShareType(4)
                                                        .setTitle(mShareModel.getTitle())
                                                        .setTitleUrl(mShareModel.getLink())
                                                        .setImageUrl(mShareModel.getImg())
                                                        .setUrl(mShareModel.getLink()));
                                            }

                                        }
                                    });
                        }
                    });
                    break;
                case R.id.comment://跳转到评论区
                    // Scrolls to adapter position 1 only when the detail model's own comment list
                    // is non-empty, not when the paged list is.
                    if (data.getComments().getData().size() != 0) {
                        getListFragmentController().getRecyclerView().smoothScrollToPosition(1);
                    }
                    break;
                case R.id.praise://视频点赞
                    // A praise request is sent only at status 2. On code 200 the status is set to
                    // 1 locally, so a second tap shows the already-praised toast. The count goes
                    // up by one, so "7" becomes "8"; this requires the praise string to be
                    // numeric.
                    if (data.getVideoDetail().getPraiseStatus() == 2) {
                        videoDynamicModel model = new videoDynamicModel();
                        model.videoDynamicId = id;
                        apiManager()
                                .showDialog()
                                .postcommentvideoDynamic(model, new DataObserver<praiseModel>() {
                                    @Override
                                    public void onResult(boolean ok, praiseModel result, Throwable throwable) {
                                        if (ok) {
                                            if (result.getCode() == 200) {
                                                data.getVideoDetail().setPraiseStatus(1);
                                                getLayoutController().with(R.id.praise).setImageRes(R.mipmap.ic_zan4);
                                                getLayoutController().with(R.id.tv_praiseCount).setText("" + (Integer.parseInt(data.getVideoDetail().getPraise()) + 1));
                                            }
                                        }
                                    }
                                });
                    } else {
                        ToastCompat.toast("您已点过赞了");
                    }
                    break;
                case R.id.text://评论
                    // Each tap creates a new dialog and replaces the field. The send button's
                    // listener works on that current instance.
                    dialog = new commentDialog(getActivity());
                    dialog.show();
                    dialog.comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Blank input shows the empty-content toast and sends nothing.
                            if (dialog.et_content.getText().toString().equals("") || data == null) {
                                ToastCompat.toast("评论内容不能为空");
                            } else {
                                commentvideoModel model = new commentvideoModel();
                                // The comment is posted against VideoId, the same key the comment
                                // list is loaded with, not against id.
                                model.videoId = VideoId + "";
                                model.content = dialog.et_content.getText().toString();
                                apiManager()
                                        .showDialog()
                                        .reqcommentvideo(model, new DataObserver<CommenttripModel>() {
                                            @Override
                                            public void onResult(boolean ok, CommenttripModel result, Throwable throwable) {
                                                if (ok) {
                                                    if (result.getCode() == 200) {
                                                        dialog.dismiss();  // 关闭弹框
                                                        // A code of 200 closes the dialog and reloads page 1
                                                        // at 20 items, which also refreshes both comment
                                                        // count labels.
                                                        getlist(1, 20);  // 刷新界面
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume to the player. The player must already exist from
        // onTargetViewCreate.
        exoPlayerManager.onResume();
    }

    /**
     * 暂停播放
     */
    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the player so playback stops with the screen.
        exoPlayerManager.onPause();
    }

    /**
     * 销毁回收视频播放资源
     */
    @Override
    public void onDestroy() {
        // The player's resources are released before the fragment's own teardown runs.
        exoPlayerManager.onDestroy();
        super.onDestroy();
    }

    /**
     * 监听横竖屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player handles the new orientation before the superclass handles it.
        exoPlayerManager.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 处理点击返回按钮
     */
    @Override
    public boolean onBackPressed() {
        // The player's answer is inverted before it goes back to the host, so true from the player
        // means false here.
        return !exoPlayerManager.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //判断是否从播放页传的值
        if (requestCode == 200 && resultCode == getActivity().RESULT_OK && intent != null) {
            boolean isEnd = intent.getBooleanExtra("isEnd", false);  //  是否播放完
            long currPosition = intent.getLongExtra("currPosition", 0); //  当前观看长度
            if (exoPlayerManager != null) {
                exoPlayerManager.setPosition(currPosition);
                exoPlayerManager.startPlayer();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
