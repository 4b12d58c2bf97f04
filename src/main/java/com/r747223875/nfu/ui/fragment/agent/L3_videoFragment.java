/*
 * Shows a video detail screen: a video header with the player and three horizontal lists (two over
 * the same people data, plus related videos and products), and a paged comment list below.
 * onTargetViewCreate inflates the headers, wires four horizontal adapters, reads the trip and
 * video ids from the arguments, builds the player and calls getvideoDetail. That result fills the
 * adapters and header text and, on the first load, calls video(), which starts playback and adds
 * scroll-driven pause and resume. Comment pages arrive through onTargetListDataSourceLoader and
 * videoComment. The field data stays null until the detail loads; lowerItem and isSlidingToLast
 * carry scroll state from the first horizontal list to mAdapter1's binding.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Context;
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
import android.widget.LinearLayout;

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
import com.r747223875.nfu.api.model.commenttripModel;
import com.r747223875.nfu.api.model.praisetripModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.OnShareActionListener;
import com.r747223875.nfu.model.CommenttripModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.model.praiseModel;
import com.r747223875.nfu.model.videoCommentModel;
import com.r747223875.nfu.model.videoDetailModel;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;
import com.r747223875.nfu.ui.dialog.DialogFrame;
import com.r747223875.nfu.ui.dialog.commentDialog;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;
import com.simple.lib.glide.ImageLoader;

/**
 * description：视频详情
 */
public class L3_videoFragment extends LRListFragment<videoCommentModel.DataBean> implements View.OnClickListener {
    /**
     * Four horizontal lists inside the f2_head header; each gets its own adapter and its own
     * horizontal LinearLayoutManager in onTargetViewCreate.
     */
    private RecyclerView f2_recyclerview_horizontal0, f2_recyclerview_horizontal1, f2_recyclerview_horizontal2
            , f2_recyclerview_horizontal3;
    /**
     * Header and footer views inflated by hand and added to the comment list; video_head also
     * holds the player and sets the height used for toolbar fading.
     */
    private LinearLayout f2_head2, f1_bottom_layout, video_head;
    /**
     * tripVideoId identifies the shown video in every request; mTripId starts from the arguments
     * and is replaced by the trip id from the detail result.
     */
    private String mTripId, tripVideoId;
    private VideoPlayerView exo_play_context_id;
    /**
     * Detail result; null until getvideoDetail succeeds, so click handlers check it before use.
     */
    private videoDetailModel data;

    /**
     * Replaced by a new dialog each time the footer text is tapped; the send handler reads its
     * input through this field.
     */
    private commentDialog dialog;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        // The base class sets up the list first; the controllers used below come from it.
        super.onTargetViewCreate(savedInstanceState);
        getParentView().setAnimLoading(false);
        // The content runs under the navigation bar, so the bar starts see-through over the video
        // and fades in through the scroll listener below.
        getNavigationBarController()
                .contentUnderInNavigationBar()
                .setNavigationBarRightView(R.layout.layout_user_detail_other_view)
                .setNavigationBarTitleColor(ResCompat.getColor(R.color._FFFFFF))
                .setBackgroupColor(ResCompat.getColor(R.color.white))
                .setNavigationBarShadowLine(false);

        // Only menuLayout2 is kept, as the share button; the other two menu slots are hidden and
        // the back arrow is drawn white to show over the video.
        getLayoutController()
                .with(R.id.menuLayout1).setVisibility(View.GONE)
                .with(R.id.menuLayout2).setOnClickListener(this)
                .with(R.id.menuImageView2).setImageRes(R.drawable.selector_product_share_white)
                .with(R.id.menuLayout3).setVisibility(View.GONE)
                .with(R.id.navigationBarTitleBack).setImageRes(R.drawable.selector_back_arrow_white);

        // Inflated with a null parent, since they are handed to the list controller as header and
        // footer views rather than attached here.
        f2_head2 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.f2_head, null);
        video_head = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.video_layout, null);
        f1_bottom_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.f1_bottom_layout, null);
        // Header order matters: f2_head comes first and the video header second, and the comment
        // list follows them.
        getListFragmentController().addHeaderView(f2_head2);
        getListFragmentController().addHeaderView(video_head);
        getListFragmentController().addFooterView(f1_bottom_layout, true);
        // Pull-to-refresh is off and load-more is on, so comment pages are requested by scrolling
        // to the end.
        getListFragmentController().setRefresh(false);
        getListFragmentController().setLoadMore(true);
        // Both ids default to an empty string when the argument is missing; the keys match the
        // bundle built by mAdapter2's item click.
        tripVideoId = getSupportArguments().getString("tripVideoId", "");
        mTripId = getSupportArguments().getString("TripId", "");
        f2_head2.findViewById(R.id.praise).setOnClickListener(this);
        f2_head2.findViewById(R.id.comment).setOnClickListener(this);
        f1_bottom_layout.findViewById(R.id.text).setOnClickListener(this);
        f2_recyclerview_horizontal0 = (RecyclerView) f2_head2.findViewById(R.id.f2_recyclerview_horizontal0);
        f2_recyclerview_horizontal1 = (RecyclerView) f2_head2.findViewById(R.id.f2_recyclerview_horizontal1);
        f2_recyclerview_horizontal2 = (RecyclerView) f2_head2.findViewById(R.id.f2_recyclerview_horizontal2);
        f2_recyclerview_horizontal3 = (RecyclerView) f2_head2.findViewById(R.id.f2_recyclerview_horizontal3);
        // Each RecyclerView needs a LayoutManager instance of its own, so four separate horizontal
        // managers are created.
        LinearLayoutManager linearLayoutManager0 = new LinearLayoutManager(getActivity());
        linearLayoutManager0.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getActivity());
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        f2_recyclerview_horizontal0.setLayoutManager(linearLayoutManager0);
        f2_recyclerview_horizontal1.setLayoutManager(linearLayoutManager1);
        f2_recyclerview_horizontal2.setLayoutManager(linearLayoutManager2);
        f2_recyclerview_horizontal3.setLayoutManager(linearLayoutManager3);

        // The adapters are field initializers, so they already exist here even though they are
        // declared lower in the class.
        f2_recyclerview_horizontal0.setAdapter(mAdapter0);
        f2_recyclerview_horizontal1.setAdapter(mAdapter1);
        f2_recyclerview_horizontal2.setAdapter(mAdapter2);
        f2_recyclerview_horizontal3.setAdapter(mAdapter3);
        // Tracks the first horizontal list so mAdapter1 can mark which card is in view.
        f2_recyclerview_horizontal0.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Work is done only when scrolling stops, so the indicator is not redrawn on every
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的ItemPosition，用于更新指示器
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = manager.findLastVisibleItemPosition();
                    // Sets the position mAdapter1 compares against; notifyDataSetChanged then
                    // rebinds every dot.
                    lowerItem = lastVisibleItem;
                    mAdapter1.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx > 0 表示向列表末尾滑动
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
        // Fades the navigation bar in as the comment list scrolls, based on the scroll distance
        // against the video header height.
        getListFragmentController().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of dy, kept because the list reports only the change for each step.
            int scrollY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Computed on the first scroll instead of at creation, because the header's height
                // is 0 until it has been laid out.
                if (mTotalHeight <= 0) {
                    View mHeaderView = video_head;
                    // The fade distance is the header height minus the navigation bar height; with
                    // a 600 px header and a 150 px bar it is 450 px.
                    mTotalHeight = mHeaderView.getHeight() - getNavigationBarController().getParentView().getHeight();
                }
                scrollY += dy;
                // Fraction from 0 to 1: with mTotalHeight 450, scrollY 225 gives 0.5; any scrollY
                // of 450 or more is capped at 1.0.
                float mScrollFraction = Math.min(Math.abs(scrollY), mTotalHeight) / mTotalHeight;
                // At full opacity the shadow line shows and the back and share buttons switch to
                // their activated state.
                getNavigationBarController().setAlpha(mScrollFraction).setNavigationBarShadowLine(mScrollFraction >= 1.0f);
                getLayoutController()
                        .with(R.id.navigationBarTitleBack).setActivated(mScrollFraction >= 1.0f)
                        .with(R.id.menuLayout2).setActivated(mScrollFraction >= 1.0f);
            }
        });
        // The player must exist before getvideoDetail, since its callback reaches video(), which
        // uses exoPlayerManager.
        exo_play_context_id = (VideoPlayerView) video_head.findViewById(R.id.exo_play_context_id);
        exoPlayerManager = new ManualPlayer(getActivity(), exo_play_context_id);
        getvideoDetail();
    }

    /**
     * Holds the play URL; empty until the first successful detail load, which is what lets video()
     * run just once.
     */
    private String URL = "";

    /**
     * Sets up the player for the given URL and cover, starts playback or waits for a tap depending
     * on the network, and adds the scroll listener that pauses and resumes it; the name parameter
     * is not read, as the title is set to empty.
     */
    private void video(String URL, String COVER, String name) {
        exoPlayerManager.setPosition(1);
        exoPlayerManager.setTitle("");
        // LoadModelType.PERCENR is the loading display mode passed to the player.
        exoPlayerManager.setLoadModel(LoadModelType.PERCENR);
        exoPlayerManager.setPlayUri(URL);
        // Loads the cover into the player's preview image, shown before playback starts.
        ImageLoader.self(this).load(COVER)
                .into(exo_play_context_id.getPreviewImage());
        ConnectivityManager connectMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        // Plays right away only on Wi-Fi; a null NetworkInfo (no network) takes the else path.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            exoPlayerManager.startPlayer();
        } else {
            // Off Wi-Fi, playback waits for the user to tap play, and the toast then says mobile
            // data is being used.
            exoPlayerManager
                    .setOnPlayClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exoPlayerManager.startPlayer();
                            ToastCompat.toast("正在使用流量播放");
                        }
                    });
        }
        // A second list scroll listener that pauses the video once its header leaves the screen
        // and resumes it when the header returns.
        getListFragmentController().addOnScrollListener(new RecyclerView.OnScrollListener() {
            //视频头部是否已滑出可见区域
            boolean isSlidingToLast = true;
            private int totalY = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Play state changes only once scrolling has stopped, not on each scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exoPlayerManager != null)
                        if (isSlidingToLast) {
                            // Only the pause path is wrapped in try/catch, and any exception from
                            // isPlaying or the pause call is dropped.
                            try {
                                if (exoPlayerManager.isPlaying())
                                    exoPlayerManager.setStartOrPause(false);
                            } catch (Exception e) {
                            }
                        } else {
                            // Header back in view: setStartOrPause(true) is called whether or not
                            // playback was running before.
                            exoPlayerManager.setStartOrPause(true);
                        }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds -dy, so scrolling down makes totalY negative; Math.abs below compares the
                // distance either way.
                totalY = totalY + -dy;
                if (video_head != null) {
                    // Example: after three scroll steps of dy = 50, totalY is -150, so the header
                    // counts as off screen if its bottom is at 150 px or less.
                    if (Math.abs(totalY) >= video_head.getBottom()) {
                        isSlidingToLast = true;
                    } else {
                        isSlidingToLast = false;
                    }
                }
            }
        });
        // Every callback is left empty; the listener is set but does nothing on any player event.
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
            public void isPlaying(boolean playWhenReady) {

            }

            @Override
            public void onRepeatModeChanged(int repeatModeRepeatOne) {

            }

            @Override
            public void onPlayEnd() {

            }
        });
        // The fullscreen button pauses here and opens Playerfragment with request code 200,
        // passing the current position so playback there can pick up from the same point;
        // onActivityResult handles the return.
        exo_play_context_id.getExoFullscreen().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exoPlayerManager.setStartOrPause(false);
                Bundle bundle = new Bundle();
                // Uses data without a null check; this listener is only set inside video(), which
                // runs after data has been set.
                bundle.putString("videoShow", data.getVideoData().getvideoShow());
                bundle.putString("VideoUrl", data.getVideoData().getUrl());
                bundle.putString("Title", data.getVideoData().getTitle());
                bundle.putLong("currPosition", exoPlayerManager.getCurrentPosition());
                bundle.putString("cover", data.getVideoData().getvideoShow().equals("1") ? data.getVideoData().getcoverW() : data.getVideoData().getcoverW());
                startAgentActivityForResult(Playerfragment.class, bundle, 200);
            }
        });
    }

    /**
     * Loads the video detail for the city stored in the location cache and this tripVideoId, then
     * fills the header and the four horizontal adapters.
     */
    private void getvideoDetail() {
        apiManager()
                .showDialog()
                .getvideoDetail(DataACache.getInstance().getLocationNoteModel().getCurLocationModel().getCityId(), tripVideoId,
                        new DataObserver<videoDetailModel>() {
                            @Override
                            public void onResult(boolean ok, videoDetailModel result, Throwable throwable) {
                                // A null result or a failed call leaves the screen as it was, with
                                // data still null.
                                if (result != null) {
                                    if (ok) {
                                        data = result;
                                        // The detail's trip id replaces the one from the
                                        // arguments; the share action reads mTripId afterwards.
                                        mTripId = data.getVideoData().getTripId();
                                        // Each section title is hidden when its list is empty;
                                        // title1 goes with the people list, title2 with the videos
                                        // and title3 with the products.
                                        if (result.getDarenData().size() == 0) {
                                            getLayoutController().with(R.id.title1).setVisibility(View.GONE);
                                        }
                                        if (result.getVideoList().size() == 0) {
                                            getLayoutController().with(R.id.title2).setVisibility(View.GONE);
                                        }
                                        if (result.getLineData().size() == 0) {
                                            getLayoutController().with(R.id.title3).setVisibility(View.GONE);
                                        }
                                        // isPraise 1 shows the liked icon; any other value shows
                                        // the not-liked one. The praise click handler uses 2 as
                                        // its not-yet-liked value.
                                        if (data.getVideoData().getIsPraise() == 1) {
                                            getLayoutController().with(R.id.praise).setImageRes(R.mipmap.ic_zan4);
                                        } else {
                                            getLayoutController().with(R.id.praise).setImageRes(R.mipmap.ic_zan2);
                                        }
                                        // mAdapter0 and mAdapter1 both take the people list: one
                                        // shows the cards and the other the matching row of
                                        // indicator dots, so their positions line up.
                                        mAdapter0.getAdapterController().addDataSourceList(result.getDarenData(), true);
                                        mAdapter1.getAdapterController().addDataSourceList(result.getDarenData(), true);
                                        mAdapter2.getAdapterController().addDataSourceList(result.getVideoList(), true);
                                        mAdapter3.getAdapterController().addDataSourceList(result.getLineData(), true);
                                        getLayoutController()
                                                .with(R.id.tv_kindname).setText(result.getVideoData().getTitle())
                                                .with(R.id.tv_viewCount).setText(result.getVideoData().getViewCount() + "人浏览")
                                                .with(R.id.tv_tagName).setText("#" + result.getVideoData().getTagName() + " / " + result.getVideoData().getDuration())
                                                .with(R.id.tv_praiseCount).setText(result.getVideoData().getPraiseCount());
                                        // Runs video() only while URL is empty, so a later load
                                        // that returns a non-empty URL does not reset the player
                                        // or add another scroll listener.
                                        if (URL.equals("")) {
                                            URL = result.getVideoData().getUrl();
                                            video(URL, result.getVideoData().getCover(), result.getVideoData().getTitle());
                                        }
                                    }
                                }
                            }
                        });

    }

    /**
     * Requests one page of comments for this video; pid is the page number and limit the page
     * size.
     */
    private void videoComment(int pid, int limit) {
        apiManager()
                .showDialog()
                .getvideoComment(pid, limit, tripVideoId, new DataObserver<videoCommentModel>() {
                    @Override
                    public void onResult(boolean ok, videoCommentModel result, Throwable throwable) {
                        if (result != null) {
                            if (ok) {
                                // The flag is true only for page 1, which sets the first page
                                // apart from pages added by load-more; the comment count is
                                // refreshed in two header text views on every page.
                                getListFragmentController().addDataSourceList(result.getData(), pid == 1);
                                getLayoutController()
                                        .with(R.id.tv_commentCount1).setText(result.getCount())
                                        .with(R.id.tv_commentCount).setText("评论" + "(" + result.getCount() + ")");
                            }
                        }
                    }
                });
    }

    /**
     * Last visible position of the first horizontal list, updated when it stops scrolling; starts
     * at 1.
     */
    private int lowerItem = 1;
    /**
     * Class-level direction flag shared with mAdapter1; true when the last horizontal scroll step
     * had dx > 0.
     */
    boolean isSlidingToLast = false;
    //toolbar透明度
    private float mTotalHeight = 0;

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter adapter, int position) {
        return R.layout.comment_item;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        // The view type is a layout id, as set by onDelegateViewType, so it is inflated as-is.
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<videoCommentModel.DataBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<videoCommentModel.DataBean> holder, int position, videoCommentModel.DataBean data) {
        // Binds one comment: avatar with rounded corners (12), nickname, text and time, straight
        // from the bean.
        holder.getLayoutController()
                .with(R.id.im_photo)
                .setRoundedImageUrl(data.getPhoto(), 12)
                .with(R.id.tv_nickname)
                .setText(data.getNickname())
                .with(R.id.tv_content).
                setText(data.getContent())
                .with(R.id.tv_time)
                .setText(data.getTime());
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        videoComment(pid, limit);
    }

    /**
     * Product cards; a tap opens LinesDetailFragment with the line id as ProductId.
     */
    RecyclerDelegateAdapter<videoDetailModel.LineDataBean> mAdapter3 = RecyclerDelegateAdapter.create(new RecyclerDelegate<videoDetailModel.LineDataBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<videoDetailModel.LineDataBean> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<videoDetailModel.LineDataBean> adapter, int viewType) {
            return inflater.inflate(R.layout.f2_item1, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<videoDetailModel.LineDataBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<videoDetailModel.LineDataBean> holder, int position, videoDetailModel.LineDataBean data) {
            // Margins are set per position so the row has 15 dp at its outer edge and 6 dp between
            // cards.
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // With three items: position 0 gets 15/6, position 1 gets 0/6, position 2 gets 0/15. A
            // single item matches position == 0 first and gets 15/6.
            if (position == 0) {
                mParams.leftMargin = AppCompat.dip2px(15);
                mParams.rightMargin = AppCompat.dip2px(6);
            } else if (position < adapter.getRealItemCount() - 1) {
                mParams.leftMargin = AppCompat.dip2px(0);
                mParams.rightMargin = AppCompat.dip2px(6);
            } else {
                mParams.leftMargin = AppCompat.dip2px(0);
                mParams.rightMargin = AppCompat.dip2px(15);
            }
            holder.getLayoutController()
                    .with(R.id.mainPic).setRoundedImageUrl(data.getMainPic(), 12)
                    .with(R.id.cityname).setText(data.getCityname())
                    .with(R.id.lineName).setText(data.getLineName())
                    .with(R.id.minPrice).setText("¥" + data.getMinPrice());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ProductId", data.getLineId());
                    startAgentActivity(LinesDetailFragment.class, mBundle);
                }
            });
        }
    });//产品

    /**
     * People cards; a tap opens MasterDetailFragment with the anchor id as MasterId.
     */
    RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> mAdapter0 = RecyclerDelegateAdapter.create(new RecyclerDelegate<videoDetailModel.DarenDataBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> adapter, int viewType) {
            return inflater.inflate(R.layout.f2_item3, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<videoDetailModel.DarenDataBean> holder, int position, videoDetailModel.DarenDataBean data) {
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // First card gets 15 dp on the left, cards after it get 8 dp, and all but the last get
            // 7 dp on the right.
            if (position == 0) {
                mParams.leftMargin = AppCompat.dip2px(15);
                mParams.rightMargin = AppCompat.dip2px(7);
            } else if (position < adapter.getRealItemCount() - 1) {
                mParams.leftMargin = AppCompat.dip2px(8);
                mParams.rightMargin = AppCompat.dip2px(7);
            } else {
                mParams.leftMargin = AppCompat.dip2px(8);
                mParams.rightMargin = AppCompat.dip2px(0);
            }
            holder.getLayoutController()
                    .with(R.id.im_photo).setRoundedImageUrl(data.getPhoto(), 12)
                    .with(R.id.tv_nickname).setText(data.getNickname())
                    .with(R.id.tv_talk).setText(data.getTalk())
                    .with(R.id.tv_text1).setText(data.getFansCount() + "")
                    .with(R.id.tv_text2).setText(data.getVideoCount())
                    .with(R.id.tv_text3).setText(data.getDynamicCount());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("MasterId", data.getAnchorId());
                    startAgentActivity(MasterDetailFragment.class, mBundle);
                }
            });
        }
    });//达人
    /**
     * Indicator dots for the people list: one dot per person, with the selected dot picked from
     * lowerItem and the last scroll direction.
     */
    RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> mAdapter1 = RecyclerDelegateAdapter.create(new RecyclerDelegate<videoDetailModel.DarenDataBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> adapter, int viewType) {
            return inflater.inflate(R.layout.f2_item4, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<videoDetailModel.DarenDataBean> holder, int position, videoDetailModel.DarenDataBean data) {
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // After a forward scroll the last visible position is the selected dot. Otherwise the
            // dot before it is: with lowerItem 3, a forward scroll selects dot 3 and a backward
            // one selects dot 2.
            if (isSlidingToLast) {
                if (lowerItem == position) {
                    holder.getLayoutController()
                            .with(R.id.f2_icon).setImageRes(R.mipmap.icon_indicator_selected);
                    // Every branch sets the same 0/3 dp margins; only the icon changes.
                    mParams.leftMargin = AppCompat.dip2px(0);
                    mParams.rightMargin = AppCompat.dip2px(3);
                } else {
                    holder.getLayoutController()
                            .with(R.id.f2_icon).setImageRes(R.mipmap.icon_indicator_unselected);
                    mParams.leftMargin = AppCompat.dip2px(0);
                    mParams.rightMargin = AppCompat.dip2px(3);
                }
            } else {
                if (lowerItem - 1 == position) {
                    holder.getLayoutController()
                            .with(R.id.f2_icon).setImageRes(R.mipmap.icon_indicator_selected);
                    mParams.leftMargin = AppCompat.dip2px(0);
                    mParams.rightMargin = AppCompat.dip2px(3);
                } else {
                    holder.getLayoutController()
                            .with(R.id.f2_icon).setImageRes(R.mipmap.icon_indicator_unselected);
                    mParams.leftMargin = AppCompat.dip2px(0);
                    mParams.rightMargin = AppCompat.dip2px(3);
                }
            }
        }

    });//达人
    /**
     * Related video cards; a tap opens another instance of this fragment for that video.
     */
    RecyclerDelegateAdapter<videoDetailModel.VideoListBean> mAdapter2 = RecyclerDelegateAdapter.create(new RecyclerDelegate<videoDetailModel.VideoListBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<videoDetailModel.VideoListBean> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<videoDetailModel.VideoListBean> adapter, int viewType) {
            return inflater.inflate(R.layout.f2_item2, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<videoDetailModel.VideoListBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<videoDetailModel.VideoListBean> holder, int position, videoDetailModel.VideoListBean data) {
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Position 0 gets 15/6 dp, middle cards 0/6 dp, and the last card 15/0 dp.
            if (position == 0) {
                mParams.leftMargin = AppCompat.dip2px(15);
                mParams.rightMargin = AppCompat.dip2px(6);
            } else if (position < adapter.getRealItemCount() - 1) {
                mParams.leftMargin = AppCompat.dip2px(0);
                mParams.rightMargin = AppCompat.dip2px(6);
            } else {
                mParams.leftMargin = AppCompat.dip2px(15);
                mParams.rightMargin = AppCompat.dip2px(0);
            }

            holder.getLayoutController()
                    .with(R.id.im_cover).setRoundedImageUrl(data.getCover(), 12)
                    .with(R.id.tv_labelName).setText(data.getLabelName() + "/" + data.getDuration())
                    .with(R.id.tv_title).setText(data.getTitle())
                    .with(R.id.tv_kindname).setText(data.getKindname())
                    .with(R.id.tv_viewCount).setText("观看数 " + data.getViewCount());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Keys match what onTargetViewCreate reads, so the new screen loads the tapped
                    // video's detail and comments.
                    bundle.putString("TripId", data.getTripId());
                    bundle.putString("tripVideoId", data.getTripVideoId());
                    startAgentActivity(L3_videoFragment.class, bundle);
                }
            });
        }
    });//视频
    /**
     * Created in onTargetViewCreate; the lifecycle methods below call it without a null check, so
     * they rely on that having run.
     */
    private ManualPlayer exoPlayerManager = null;

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle events are passed on to the player so it can pause, resume and release with
        // the fragment.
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
        // The player gets the new configuration before the base class handles it.
        exoPlayerManager.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onBackPressed() {
        // Returns the opposite of the player's result: false when the player handled the back
        // press, true otherwise.
        if (exoPlayerManager.onBackPressed()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the fullscreen player (request 200) with result data
        // resumes playback here.
        if (requestCode == 200 && resultCode == getActivity().RESULT_OK && data != null) {
            boolean isEnd = data.getBooleanExtra("isEnd", false);
            // Position reached in fullscreen, 0 if absent; playback resumes from it.
            long currPosition = data.getLongExtra("currPosition", 0);
            if (exoPlayerManager != null) {
                exoPlayerManager.setPosition(currPosition);
                exoPlayerManager.startPlayer();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Share: asks the server for share content for this video, then hands it to
            // ThirdPartyApi for the platform chosen in the dialog.
            case R.id.menuLayout2:
                DialogFactory
                        .showShareDialog(getChildFragmentManager(), new OnShareActionListener() {
                            @Override
                            public void onShareAction(DialogFrame dialog, final String platform) {
                                ShareModel.Parame mParame = ShareModel.createParame();
                                mParame.setPlatform(platform);
                                // The request sends the video id as id, the trip id as share
                                // param, and share type 10; the share itself then uses type 4.
                                mParame.setId(String.valueOf(tripVideoId));
                                mParame.setShareParam(mTripId);
                                mParame.setShareType(10);
                                apiManager()
                                        .showDialog()
                                        .reqShareInfo(mParame.map(), new DataObserver<TResult<ShareModel>>() {
                                            @Override
                                            protected void onResult(boolean loadedOk, TResult<ShareModel> result, Throwable throwable) {
                                                // On failure nothing is shared and no message is
                                                // shown.
                                                if (loadedOk) {
                                                    ShareModel mShareModel = result.getData();
                                                    ThirdPartyApi
                                                            .share(OneShareParams
                                                                    .create(platform)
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
            // Like: needs a login, which otherwise opens the login screen, and loaded detail data;
            // only isPraise 2 sends a request.
            case R.id.praise:
                if (DataACache.getInstance().isLogin()) {
                    if (data == null) {
                        break;
                    }
                    if (data.getVideoData().getIsPraise() == 2) {

                        praisetripModel model = new praisetripModel();

                        model.tripVideoId = data.getVideoData().getTripVideoId();
                        apiManager()
                                .showDialog()
                                .reqpraisetrip(model, new DataObserver<praiseModel>() {
                                    @Override
                                    public void onResult(boolean ok, praiseModel result, Throwable throwable) {
                                        if (ok) {
                                            // The reply must have both ok and code 200; then the
                                            // like state, icon and count change locally without
                                            // reloading the detail.
                                            if (result.getCode() == 200) {
                                                data.getVideoData().setIsPraise(1);
                                                getLayoutController().with(R.id.praise).setImageRes(R.mipmap.ic_zan4);
                                                // The shown count is the stored count plus one; the
                                                // stored praise count string itself is not updated.
                                                getLayoutController()
                                                        .with(R.id.tv_praiseCount).setText((Integer.parseInt(data.getVideoData().getPraiseCount()) + 1) + "");
                                            }
                                        }
                                    }
                                });
                    } else {
                        // Any isPraise value other than 2 is treated as already liked.
                        ToastCompat.toast("您已点过赞了");
                    }
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;
            case R.id.comment:
                // Scrolls the comment list to position 1 only when the detail reported at least
                // one comment.
                if (data != null && data.getCommentData().size() != 0) {
                    getListFragmentController()
                            .getRecyclerView()
                            .smoothScrollToPosition(1);
                }
                break;
            // Footer text: opens the comment dialog if logged in, otherwise the login screen.
            case R.id.text:
                if (DataACache.getInstance().isLogin()) {
                    dialog = new commentDialog(getActivity());
                    dialog.show();

                    dialog.comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sending before the detail has loaded does nothing, since the request
                            // needs the video id from data.
                            if (data == null) {
                                return;
                            }
                            // Empty input shows a toast and sends nothing; text made only of
                            // spaces is not empty, so it is sent.
                            if (!dialog.et_content.getText().toString().equals("")) {

                                commenttripModel model = new commenttripModel();
                                model.tripVideoId = data.getVideoData().getTripVideoId();
                                model.content = dialog.et_content.getText().toString();
                                apiManager()
                                        .showDialog()
                                        .reqcommenttrip(model, new DataObserver<CommenttripModel>() {
                                            @Override
                                            public void onResult(boolean ok, CommenttripModel result, Throwable throwable) {
                                                if (ok) {
                                                    // After a successful post the dialog closes and page
                                                    // 1 is reloaded with 20 items, so the new comment
                                                    // appears at once.
                                                    if (result.getCode() == 200) {
                                                        dialog.dismiss();
                                                        videoComment(1, 20);
                                                    }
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
        }
    }
}
