/*
 * Shows one discovery community as a scrolling list. A header holds the community's name,
 * description, post count and an auto-started video, and below it is a paged list of posts that
 * can be liked, opened or previewed. The first page fetches the community detail before the posts,
 * and later pages fetch posts only. The header player is created lazily and gets the fragment's
 * lifecycle and configuration calls. The scroll listener fades the navigation bar in and toggles
 * the player as it does.
 */
package com.r747223875.nfu.ui.fragment.discover;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.FullImageGridViewDelegate;
import com.r747223875.nfu.api.ThirdPartyApi;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ContentTextCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.OnShareActionListener;
import com.r747223875.nfu.model.DynamicCommunityDetailResult;
import com.r747223875.nfu.model.LinesDetailShowModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;
import com.r747223875.nfu.ui.dialog.DialogFrame;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.F2_DetailsFragment;
import com.r747223875.nfu.ui.fragment.agent.F6_LaunchFragment;
import com.r747223875.nfu.ui.fragment.agent.Playerfragment;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;
import com.r747223875.nfu.ui.fragment.home.UserDetailFragment;
import com.r747223875.nfu.ui.widget.FullImageGridView;
import com.r747223875.nfu.ui.widget.StateOnlyHelper;
import com.simple.lib.glide.ImageLoader;

import java.util.List;

/**
 * Acts as its own row delegate and as the handler for row clicks, navigation-bar clicks, share
 * choices and header inflation, so every callback shares the fields below.
 */
public class MoodDetailFragment extends LRListFragment<DynamicCommunityDetailResult.PostListsModel> implements RecyclerDelegateAdapter.OnItemClickListener,
        View.OnClickListener, OnShareActionListener, ViewStub.OnInflateListener {

    /**
     * The id comes from the arguments and falls back to "0". The name stays null until the detail
     * loads, and until then onItemClick passes a null title.
     */
    protected String mCommunityId, mCommunityName;
    /**
     * Set from the detail response. Sharing ignores it and fetches fresh share data instead.
     */
    private DynamicCommunityDetailResult.ShareModel mShareModel;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        // Content is laid out under a fully opaque white bar at first. The scroll listener then
        // drives the bar's alpha from scroll distance.
        getNavigationBarController().contentUnderInNavigationBar()
                .setNavigationBarRightView(R.layout.layout_user_detail_other_view)
                .setBackgroupColor(ResCompat.getColor(R.color.white))
                .setNavigationBarShadowLine(false).setAlpha(1.0f);
        // The header is a ViewStub so onInflate can capture the fullscreen button once the layout
        // exists.
        ViewStub mViewStub = new ViewStub(getContext(), R.layout.layout_header_discover_mood_view);
        mViewStub.setOnInflateListener(this);
        getListFragmentController()
                .setAutoLoadMore(true)
                .setOnItemClickListener(this)
                .addHeaderView(mViewStub, false)
                .addFooterView(new ViewStub(getContext(), R.layout.layout_footer_qanda_view), true)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.white))
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .getRecyclerView().addOnScrollListener(new OnScrollListener());
        // Navigation-bar icons and click targets are wired only once the page reaches the ok
        // state. menuLayout2 gets its listener and activated state but stays hidden.
        getParentView().registOnStateChangeListener(new StateOnlyHelper.OnStateChangeListener() {
            @Override
            public void onStateChange(StateOnlyHelper manager, StateOnlyHelper.State state) {
                if (StateOnlyHelper.State.ok == state) {
                    getLayoutController().with(R.id.navigationBarTitleBack).setImageRes(R.drawable.selector_back_arrow_white).setActivated(false)
                            .with(R.id.menuLayout1).setVisibility(View.GONE)
                            .with(R.id.menuLayout2).setOnClickListener(MoodDetailFragment.this).setActivated(true).setVisibility(View.GONE)
                            .with(R.id.menuImageView2).setImageRes(R.drawable.selector_product_collect_white)
                            .with(R.id.menuLayout3).setOnClickListener(MoodDetailFragment.this).setActivated(true)
                            .with(R.id.menuImageView3).setImageRes(R.drawable.selector_product_share_white)
                            .with(R.id.hintTextView).setText("发布说说")
                            .with(R.id.joinQandACreateLayout).setOnClickListener(MoodDetailFragment.this)
                    ;
                }
            }
        });
        // Read last, but it is used only by loads and clicks that come after view creation.
        mCommunityId = getSupportArguments().getString("CommunityId", "0");
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent,
                                     RecyclerDelegateAdapter<DynamicCommunityDetailResult.PostListsModel> adapter,
                                     int viewType) {
        // Every row uses the same layout whatever the view type.
        return inflater.inflate(R.layout.adapter_discover_dynamic_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(final RecyclerDelegateAdapter<DynamicCommunityDetailResult.PostListsModel> adapter,
                                     RecyclerDelegateAdapter.DelegateViewHolder<DynamicCommunityDetailResult.PostListsModel> holder,
                                     final int position, final DynamicCommunityDetailResult.PostListsModel data) {
        // Rows are recycled, so the grid and video containers are reset to GONE further down. Only
        // the one matching the post type is shown again.
        holder.getLayoutController().with(R.id.lineView).setVisibility(View.VISIBLE);
        TextView mTextView = (TextView) holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getUserPhoto()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Bundle mBundle = new Bundle();
                        // The target screen is chosen by user type "0", "1" or "3". Any other
                        // value makes the avatar click do nothing.
                        if ("0".equals(data.getUserType())) { //用户
                            mBundle.putString("UserId", data.getMid());//用户Id
                            mBundle.putString("AnchorId", data.getAnchorId());
                            startAgentActivity(UserDetailFragment.class, mBundle);
                        } else if ("1".equals(data.getUserType())) {//主播
                            mBundle.putString("MasterId", data.getAnchorId());//主播Id
                            startAgentActivity(MasterDetailFragment.class, mBundle);
                        } else if ("3".equals(data.getUserType())) {//管家
                            mBundle.putString("ButlerId", data.getMid());//管家Id
                            mBundle.putString("AnchorId", data.getAnchorId());
                            startAgentActivity(ButlerDetailFragment.class, mBundle);
                        }
                    }
                })
                .with(R.id.nameTextView).setText(data.getUserName())
                .with(R.id.cityTextView).setText(data.getPositionName()).setVisibility(TextUtils.isEmpty(data.getPositionName()) ? View.GONE : View.VISIBLE)
                .with(R.id.timeTextView).setText(data.getAddTime1())
                .with(R.id.previewCountTextView).setText(data.getViews())
                .with(R.id.commentCountTextView).setText(data.getComments())
                .with(R.id.praiseCountTextView).setText(data.getPraise()).setSelected(data.isPraiseStatus())
                .with(R.id.praiseCountImageView).setSelected(data.isPraiseStatus())
                .with(R.id.nineGridView).setVisibility(View.GONE)
                .with(R.id.videoRootView).setVisibility(View.GONE)
                .with(R.id.contentTextView).view();
        // The topic name, when present, is wrapped in hashes before the content. For example, line
        // name "Trip" and content "Hi" give "#Trip#Hi". With no line name the content is shown
        // alone.
        String mContentString = data.getLineName();
        if (TextUtils.isEmpty(mContentString)) {
            mContentString = data.getContent();
        } else {
            mContentString = String.format("#%s#%s", mContentString, data.getContent());
        }
        // The span is built from the line id as well as the text, so the topic prefix can be
        // styled or linked separately.
        SpannableStringBuilder mBuilder = ContentTextCompat.getContentSpan(getContext(), mContentString, mTextView, data.getLineId());
        mTextView.setText(mBuilder);

        // Type 2 shows the video cover and opens the player screen on click. Type 1 shows the
        // image grid. Other types show only text.
        if (2 == data.getType()) {
            holder.getLayoutController().with(R.id.videoPicImageView).setImageUrl(data.getVideoPic())
                    .with(R.id.videoRootView).setVisibility(View.VISIBLE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoShow", data.getVideoShow());
                    bundle.putString("VideoUrl", data.getVideoUrl());
                    bundle.putString("Title", data.getTitle());
                    bundle.putString("cover", "1".equals(data.getVideoShow()) ? data.getCoverW() : data.getCoverW());
                    startAgentActivity(Playerfragment.class, bundle);
                }
            });
        } else if (1 == data.getType()) {
            FullImageGridView mFullImageGridView = (FullImageGridView) holder.getLayoutController()
                    .with(R.id.nineGridView).setVisibility(View.VISIBLE)
                    .view();
            // A fresh delegate is built on each bind, so a recycled grid never keeps the previous
            // post's images.
            FullImageGridView.Delegate<String> mDelegate = new FullImageGridViewDelegate();
            mDelegate.getAdapterController().addDataSourceList(data.getImages(), true);
            mFullImageGridView.setDelegate(mDelegate);
            mFullImageGridView.setOnItemClickListener(new FullImageGridView.OnItemClickListener() {
                @Override
                public void onItemClick(FullImageGridView parent, View view, int position) {
                    // The preview gets the post's like state and topic through this model, so the
                    // preview screen can show and act on them.
                    LinesDetailShowModel mLinesDetailShowModel = new LinesDetailShowModel();
                    mLinesDetailShowModel.setLineId(data.getLineId());
                    mLinesDetailShowModel.setDynamicsId(data.getDynamicsId());
                    mLinesDetailShowModel.setPraise(data.isPraiseStatus());
                    mLinesDetailShowModel.setPraiseNum(data.getPraise());
                    mLinesDetailShowModel.setLineName(data.getLineName());
                    mLinesDetailShowModel.setTitle(data.getContent());
                    // Request code 100 is not one that onActivityResult checks. Any result with
                    // code -1 triggers a reload regardless of request code.
                    PictureManager.previewPicture(MoodDetailFragment.this
                            , Picture.create().setIndicatorType(1).setRequestCode(100)
                                    .setModel(mLinesDetailShowModel).setPreviewCurPosition(position)
                                    .setPreviewDataSourceList(data.getImages())
                            , view
                    );
                }
            });
        }
        holder.getLayoutController().with(R.id.praiseCountRootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time and later used to find the row when the
                // like response arrives.
                requestDynamicPraise(adapter, data, position);
            }
        });
    }

    @Override
    public void onTargetListDataSourceLoader(final int pid, final int limit) {
        // The first page loads the community detail, which fills the header and the navigation
        // bar, and only then requests the post list. If the detail fails, no list request is made
        // and the list receives null. Later pages skip the detail call.
        if (pid == 1) {
            apiManager().getDynamicCommunityDetail(mCommunityId, pid, limit, new DataObserver<DynamicCommunityDetailResult>() {
                @Override
                protected void onResult(boolean loadedOk, DynamicCommunityDetailResult result, Throwable throwable) {
                    if (loadedOk && result.getDetail() != null) {
                        targetDetailInit(result);
                        requestDetailCommentList(pid, limit);
                    } else {
                        getListFragmentController().addDataSourceList((List<DynamicCommunityDetailResult.PostListsModel>) null, true);
                    }
                }
            });
        } else {
            requestDetailCommentList(pid, limit);
        }
    }

    //动态点赞
    protected void requestDynamicPraise(final RecyclerDelegateAdapter<DynamicCommunityDetailResult.PostListsModel> adapter, final DynamicCommunityDetailResult.PostListsModel data, final int position) {
        // A post already liked only shows a toast and sends no request. Unliking can happen only
        // if the server replies with a false state.
        if (DataACache.getInstance().isLogin()) {
            if (data.isPraiseStatus()) {
                ToastCompat.toast("已点赞");
            } else {
                ReqProductModel mReqProductModel = new ReqProductModel();
                mReqProductModel.setPostId(data.getDynamicsId());
                // showDialog is chained first, so a dialog is tied to this request.
                apiManager().showDialog().reqDynamicMoodCommunityCommentPraise(mReqProductModel, new PraiseDataObserver(position));
            }
        } else {
            startAgentActivity(A0_LoginFragment.class);
        }
    }

    private void requestDetailCommentList(final int pid, final int limit) {
        // The posts are appended to the adapter, and the flag passed is true only for the first
        // page.
        apiManager().getDynamicCommunityCommentList(mCommunityId, pid, limit, new DataObserver<TResult<List<DynamicCommunityDetailResult.PostListsModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DynamicCommunityDetailResult.PostListsModel>> result, Throwable throwable) {
                // On failure null is passed, so the list controller still gets a result for this
                // page.
                getListFragmentController().addDataSourceList(loadedOk ? result.getData() : null, pid == 1);
                if (loadedOk) {
                    // The header count is refreshed from each page's total. For example, a total
                    // of 42 shows "(42)".
                    getHeaderController().with(R.id.numberCountTextView).setText(String.format("(%s)", result.getTotal()));
                }
            }
        });
    }

    /**
     * Must run after the header has been inflated, because it writes header views and creates the
     * player from the header's video view.
     */
    private void targetDetailInit(DynamicCommunityDetailResult model) {
        String total = model.getTotal();
        DynamicCommunityDetailResult.DetailModel mDetailModel = model.getDetail();
        // The follow button's selected state mirrors whether the user already follows the
        // community.
        getLayoutController()
                .with(R.id.menuLayout2).setSelected(mDetailModel.hasAttention())
        ;
        // Hides the count view, cover image and player view together. The player view is then made
        // visible again just below.
        VideoPlayerView mVideoPlayerView = (VideoPlayerView) getHeaderController()
                .with(R.id.titleTextView).setText(mDetailModel.getName())
                .with(R.id.contentTextView).setText(mDetailModel.getDescription())
                .with(R.id.numberCountTextView).setText(String.format("(%s)", total))
                .with(R.id.exo_player_number).setVisibility(View.GONE)
                .with(R.id.headerVideoPicImageView).setVisibility(View.GONE)
                .with(R.id.headerVideoPlayerView).setVisibility(View.GONE)
                .view();
        // The name is kept because it becomes the title of each post detail screen opened from
        // this list.
        mShareModel = model.getShare();
        mCommunityName = mDetailModel.getName();

        mVideoPlayerView.setVisibility(View.VISIBLE);
        // The cover image is loaded into the player's preview image until playback draws frames.
        ImageLoader.self(this).load(mDetailModel.getVideoPic1()).into(mVideoPlayerView.getPreviewImage());
        // Starting the player here means the video begins as soon as the first page's detail
        // arrives.
        getManualPlayer().setPlayUri(mDetailModel.getVideoUrl1());
        getManualPlayer().setPosition(1L);
        getManualPlayer().startPlayer();
    }

    protected void requestDynamicAttent(String id) {
        if (DataACache.getInstance().isLogin()) {
            ReqProductModel mReqProductModel = new ReqProductModel();
            mReqProductModel.setThemeId(id);
            // The new follow state comes from the server reply, not from flipping the local
            // selected flag. A failed call leaves the button unchanged.
            apiManager().showDialog().reqDynamicMoodAttent(mReqProductModel, new DataObserver<TResult<StateModel>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                    if (loadedOk) {
                        boolean hasAttent = result.getData().statue();
                        getLayoutController().with(R.id.menuLayout2).setSelected(hasAttent);
                        if (hasAttent) {
                            ToastCompat.toast("收藏成功");
                        } else {
                            ToastCompat.toast("取消收藏");
                        }
                    }
                }
            });
        } else {
            startAgentActivity(A0_LoginFragment.class);
        }
    }

    /**
     * Request code 1 means a result of -1 from the create screen reloads the list.
     */
    protected void joinQandACreate() {
        Bundle bundle = new Bundle();
        bundle.putString("CategoryId", "1");
        bundle.putString("communityId", mCommunityId);
        // CategoryId is always "1", and the community id goes along with it.
        startAgentActivityForResult(F6_LaunchFragment.class, bundle, 1);
    }

    @Override
    public void onItemClick(View childView, int position) {
        // Row positions are mapped back to posts through findDataSourceByPosition, not used
        // directly as list indexes.
        DynamicCommunityDetailResult.PostListsModel mPostListsModel = findDataSourceByPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString("id", mPostListsModel.getDynamicsId());
        bundle.putString("Title", mCommunityName);
        // Opened with request code 1 so edits or likes in the detail screen can trigger a reload.
        startAgentActivityForResult(F2_DetailsFragment.class, bundle, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.joinQandACreateLayout:
                // Both create and follow send logged-out users to login. The follow path checks
                // login again inside requestDynamicAttent.
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                    break;
                }
                joinQandACreate();
                break;
            case R.id.menuLayout2:
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                    break;
                }
                requestDynamicAttent(mCommunityId);
                break;
            case R.id.menuLayout3:
                // Sharing needs no login. The dialog reports the chosen platform back through
                // onShareAction.
                DialogFactory.showShareDialog(getChildFragmentManager(), this);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the framework's RESULT_OK value. Any screen returning it reloads the page data,
        // whatever the request code.
        if (-1 == resultCode) {
            getParentView().onlyAsyncDateLoader();
        }
    }

    @Override
    public void onShareAction(DialogFrame dialog, final String platform) {
        // Share type 4 is sent to the server and also set on the share params. Title, text, image
        // and link all come from the server's reply.
        ShareModel.Parame mParame = ShareModel.createParame();
        mParame.setPlatform(platform);
        mParame.setId(mCommunityId);
        mParame.setShareType(4);
        apiManager().showDialog().reqShareInfo(mParame.map(), new DataObserver<TResult<ShareModel>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<ShareModel> result, Throwable throwable) {
                if (loadedOk) {
                    // This local shadows the field of the same name, so the detail's share model
                    // is not used here.
                    ShareModel mShareModel = result.getData();
                    ThirdPartyApi.share(OneShareParams.create(platform)
                            .setText(mShareModel.getDesc()).setShareType(4)
                            .setTitle(mShareModel.getTitle()).setTitleUrl(mShareModel.getLink())
                            .setImageUrl(mShareModel.getImg()).setUrl(mShareModel.getLink()));
                }
            }
        });

    }

    /**
     * Null until the header stub inflates. onConfigurationChanged uses it to restore the
     * fullscreen icon.
     */
    private ImageButton exo_video_fullscreen;

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        exo_video_fullscreen = (ImageButton) inflated.findViewById(R.id.exo_video_fullscreen);
    }

    /**
     * Created only by getManualPlayer. The lifecycle forwards below skip their calls while it is
     * still null.
     */
    private ManualPlayer mManualPlayer;

    /**
     * Creates the player on first use and binds it to the header video view, so the header must
     * already exist. Position 1, an empty title and the percent load model are set once at
     * creation.
     */
    private ManualPlayer getManualPlayer() {
        if (mManualPlayer == null) {
            VideoPlayerView mVideoPlayerView = (VideoPlayerView) getHeaderController().findViewById(R.id.headerVideoPlayerView);
            mManualPlayer = new ManualPlayer(getSupportActivity(), mVideoPlayerView);
            mManualPlayer.setPosition(1L);
            mManualPlayer.setTitle("");
            mManualPlayer.setLoadModel(LoadModelType.PERCENR);
        }
        return mManualPlayer;
    }

    private LayoutController getHeaderController() {
        // Header views live in the adapter, not the fragment layout, so they are reached through
        // this controller.
        return getListFragmentController().getAdapter().getHeaderController();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mManualPlayer != null) {
            mManualPlayer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mManualPlayer != null) {
            mManualPlayer.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mManualPlayer != null) {
            mManualPlayer.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player handles the change before super runs. Afterwards the fullscreen button is
        // reset to its white fullscreen icon.
        if (mManualPlayer != null) {
            mManualPlayer.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
        exo_video_fullscreen.setImageResource(R.mipmap.ic_fullscreen_white);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when a player exists and its own onBackPressed returns false. With no
        // player it returns false.
        return mManualPlayer != null && !mManualPlayer.onBackPressed();
    }

    /**
     * Fades the navigation bar in and toggles header playback based on how far the list has
     * scrolled since this listener was attached.
     */
    private class OnScrollListener extends RecyclerView.OnScrollListener {

        /**
         * The running sum of negated dy values. It becomes negative as the list scrolls toward its
         * end, so its absolute value is used.
         */
        private float mScrollTotalY = 0;
        /**
         * Holds the header video height minus the navigation bar height. It is recomputed on each
         * scroll while it is zero or below, which covers the case where views were not yet
         * measured.
         */
        private float mTargetHeight = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mScrollTotalY += -dy;
            if (mTargetHeight <= 0) {
                int mVideoRootViewHeight = getListFragmentController().getAdapter()
                        .getHeaderController().findViewById(R.id.headerVideoRootView).getHeight();
                int mNavigationBarHeight = getNavigationBarController().getParentView().getHeight();
                mTargetHeight = mVideoRootViewHeight - mNavigationBarHeight;
                LogCompat.e("mVideoRootViewHeight " + mVideoRootViewHeight + " mNavigationBarHeight " + mNavigationBarHeight);
            }
            // Distance is capped at the target height and divided by it. For example, a 600 px
            // video and a 150 px bar give a target of 450. Scrolling 225 px gives alpha 0.5, and
            // 450 px or more gives 1.0.
            float alpha = Math.min(Math.abs(mScrollTotalY), mTargetHeight) / mTargetHeight;
            LogCompat.e(dy + " > " + mTargetHeight + " ? " + mScrollTotalY + " alpha " + alpha);
            // The shadow line and the activated icon states appear only once the bar is fully
            // opaque.
            getNavigationBarController().setAlpha(alpha)
                    .setNavigationBarShadowLine(alpha >= 1.0f);

            getLayoutController().with(R.id.navigationBarTitleBack).setActivated(alpha >= 1.0f)
                    .with(R.id.menuLayout1).setActivated(alpha >= 1.0f)
                    .with(R.id.menuLayout2).setActivated(alpha >= 1.0f)
                    .with(R.id.menuLayout3).setActivated(alpha >= 1.0f)
            ;
            try {
                if (mManualPlayer != null) {
                    // The flag is true while the bar is still partly transparent and false once
                    // alpha reaches 1. Any exception from the player is swallowed.
                    mManualPlayer.setStartOrPause(alpha < 1.0f);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Holds the row position from the like request and updates that row's like state and count
     * when the server replies.
     */
    protected class PraiseDataObserver extends DataObserver<TResult<StateModel>> {
        private final int position;

        PraiseDataObserver(int position) {
            this.position = position;
        }

        @Override
        protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
            if (loadedOk) {
                // The row is looked up by position when the reply arrives, not when the request
                // was sent.
                DynamicCommunityDetailResult.PostListsModel mPostListsModel = findDataSourceByPosition(position);
                boolean isPraise = result.getData().statue();
                int mPraiseNum = 0;
                try {
                    // An unparsable count is treated as 0. For example, "abc" with a like becomes
                    // 1.
                    mPraiseNum = Integer.parseInt(mPostListsModel.getPraise());
                } catch (Exception e) {

                }
                if (isPraise) {
                    mPraiseNum += 1;
                } else {
                    mPraiseNum -= 1;
                }
                // The count never goes below 0. For example, "0" followed by an unlike gives -1,
                // which is clamped to 0.
                if (mPraiseNum < 0) {
                    mPraiseNum = 0;
                }
                mPostListsModel.setPraiseStatus(isPraise);
                mPostListsModel.setPraise(String.valueOf(mPraiseNum));
                // Only the changed row is redrawn, and its bind reads the updated status and
                // count.
                getListFragmentController().getAdapter().notifyItemChangedWrapper(position);
                if (isPraise) {
                    ToastCompat.toast("点赞成功");
                } else {
                    ToastCompat.toast("取消点赞");
                }
            }
        }
    }
}
