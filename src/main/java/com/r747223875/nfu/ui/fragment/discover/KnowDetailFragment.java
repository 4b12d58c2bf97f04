/*
 * Shows a knowledge topic's detail screen: a header holding a video or picture, recommended lines
 * and recommended Q&A, above a paged, auto-loading list of questions. Loading runs through
 * onTargetListDataSourceLoader: page 1 fetches the detail first, then fills the header and asks
 * for the question list, while later pages ask only for the list. The header's two inner lists and
 * the video player are created lazily on first use. The fragment lifecycle forwards to the player
 * only once it exists. A scroll listener fades in the navigation bar as the header leaves view,
 * and it drives the player with the same fade value.
 */
package com.r747223875.nfu.ui.fragment.discover;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.RecommendLinesDelegate;
import com.r747223875.nfu.adapter.delegate.RecommendQAndADelegate;
import com.r747223875.nfu.api.ThirdPartyApi;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.OnShareActionListener;
import com.r747223875.nfu.model.DynamicKnowDetailResult;
import com.r747223875.nfu.model.DynamicKnowDetailResult.CatDetailModel;
import com.r747223875.nfu.model.DynamicKnowDetailResult.RecLinesModel;
import com.r747223875.nfu.model.DynamicKnowDetailResult.TopListsModel;
import com.r747223875.nfu.model.DynamicKnowDetailResult.TopicListsModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;
import com.r747223875.nfu.ui.dialog.DialogFrame;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.F4_AnswerFragment;
import com.r747223875.nfu.ui.fragment.agent.R3_problemFragment;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;
import com.r747223875.nfu.ui.fragment.home.UserDetailFragment;
import com.r747223875.nfu.ui.widget.StateOnlyHelper;
import com.simple.lib.glide.ImageLoader;

import java.util.List;

/**
 * List fragment whose rows are TopicListsModel questions. The class is its own item-click,
 * view-click and share-action listener, so one onClick switch handles both the navigation menu and
 * the footer button.
 */
public class KnowDetailFragment extends LRListFragment<TopicListsModel> implements RecyclerDelegateAdapter.OnItemClickListener, View.OnClickListener, OnShareActionListener {

    /**
     * Created on first use by getRecommendLinesAdapter, which also binds it to the header's
     * horizontal list.
     */
    private RecyclerDelegateAdapter<RecLinesModel> mRecommendLinesAdapter;
    private RecyclerDelegateAdapter<TopListsModel> mRecommendQAndAAdapter;
    /**
     * Header view inflated without a parent; the list controller hosts it above the question rows.
     */
    private LinearLayout head;
    /**
     * Fullscreen button inside the header; onConfigurationChanged resets its image.
     */
    private ImageButton exo_video_fullscreen;
    /**
     * Stays null until a detail with a "video" file type is shown, so every lifecycle method
     * checks it for null first.
     */
    private ManualPlayer mManualPlayer;
    /**
     * Share data from the latest detail response. onShareAction requests its own share info from
     * the server instead of reading this field.
     */
    private DynamicKnowDetailResult.ShareModel mShareModel;
    /**
     * Topic id sent with every detail, list, praise, share and new-question request; it is "0"
     * when the arguments carry no "KnowId".
     */
    private String mKnowId;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);

        // The content sits under the navigation bar, and the bar starts at alpha 1.
        // RecyclerScrollListener sets the alpha again on each scroll.
        getNavigationBarController().contentUnderInNavigationBar()
                .setNavigationBarRightView(R.layout.layout_user_detail_other_view)
                .setBackgroupColor(ResCompat.getColor(R.color.white))
                .setNavigationBarShadowLine(false).setAlpha(1);

        // Inflating with a null parent means the header gets no layout params from a container;
        // addHeaderView below attaches it.
        head = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_discover_know_view, null);

        // A ViewStub is passed as the footer, so the footer layout is not inflated until the stub
        // is inflated. The scroll listener is attached last, to the RecyclerView the controller
        // returns.
        getListFragmentController()
                .setAutoLoadMore(true)
                .setOnItemClickListener(this)
                .addHeaderView(head, false)
                .addFooterView(new ViewStub(getContext(), R.layout.layout_footer_qanda_view), true)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.white))
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.white))
                .getRecyclerView().addOnScrollListener(new RecyclerScrollListener());

        // The menu icons, listeners and hidden items are set up only when the page reaches the ok
        // state. menuLayout2 (praise) gets a click listener but is set to GONE here.
        getParentView().registOnStateChangeListener((manager, state) -> {
            if (StateOnlyHelper.State.ok == state) {
                getLayoutController()
                        .with(R.id.navigationBarTitleBack).setImageRes(R.drawable.selector_back_arrow_white).setActivated(false)
                        .with(R.id.menuLayout1).setVisibility(View.GONE)
                        .with(R.id.menuLayout2).setOnClickListener(KnowDetailFragment.this).setVisibility(View.GONE).with(R.id.menuImageView2).setImageRes(R.drawable.selector_big_give_image)
                        .with(R.id.menuLayout3).setOnClickListener(KnowDetailFragment.this).with(R.id.menuImageView3).setImageRes(R.drawable.selector_product_share_white)
                        .with(R.id.joinQandACreateLayout).setOnClickListener(KnowDetailFragment.this);
            }
        });

        exo_video_fullscreen = (ImageButton) head.findViewById(R.id.exo_video_fullscreen);

        // Read after the controllers are set up. Loading uses mKnowId, so this value must be in
        // place before the first page request runs.
        mKnowId = getSupportArguments().getString("KnowId", "0");
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<TopicListsModel> adapter, int viewType) {
        // Every question row uses the same layout, whatever the view type.
        return inflater.inflate(R.layout.adapter_qanda_style_1_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<TopicListsModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<TopicListsModel> holder, int position, TopicListsModel data) {
        // Binds the fields every question has. The answer block below depends on whether the
        // question has an answer.
        holder.getLayoutController()
                .with(R.id.qandaTitleTextView).setText(data.getTitle())
                .with(R.id.qandaViewCountTextView).setText(data.getViews())
                .with(R.id.qandaDateTextView).setText(data.getAddTime1())
                .with(R.id.qandaBottomLineView).setVisibility(View.VISIBLE);

        TopicListsModel.AnswerModel mAnswerModel = data.getAnswer();
        // The avatar opens a profile screen chosen by the answer's user type. Type "0" opens the
        // user screen with UserId and AnchorId. Type "1" opens the master screen with the anchor
        // id as MasterId. Type "3" opens the butler screen. Any other type does nothing on click.
        if (mAnswerModel != null) {
            holder.getLayoutController()
                    .with(R.id.qandaAnswerRootView).setVisibility(View.VISIBLE)
                    .with(R.id.qandaNameTextView).setText(mAnswerModel.getUserName())
                    .with(R.id.qandaContentTextView).setVisibility(View.VISIBLE).setText(mAnswerModel.getContent())
                    .with(R.id.qandaZanCountTextView).setText(mAnswerModel.getPraise())
                    .with(R.id.qandaOfficialView).setVisibility(mAnswerModel.isOfficial() ? View.VISIBLE : View.GONE)
                    .with(R.id.qandaPicImageView).setRoundedImageUrl(mAnswerModel.getUserPhoto())
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle mBundle = new Bundle();
                            if ("0".equals(mAnswerModel.getUserType())) {
                                mBundle.putString("UserId", mAnswerModel.getUserId());
                                mBundle.putString("AnchorId", mAnswerModel.getAnchorId());
                                startAgentActivity(UserDetailFragment.class, mBundle);
                            } else if ("1".equals(mAnswerModel.getUserType())) {
                                mBundle.putString("MasterId", mAnswerModel.getAnchorId());
                                startAgentActivity(MasterDetailFragment.class, mBundle);
                            } else if ("3".equals(mAnswerModel.getUserType())) {
                                mBundle.putString("ButlerId", mAnswerModel.getUserId());
                                mBundle.putString("AnchorId", mAnswerModel.getAnchorId());
                                startAgentActivity(ButlerDetailFragment.class, mBundle);
                            }

                        }
                    });
        } else {
            // Rows are recycled, so a question with no answer must hide the answer views and reset
            // the praise count. Otherwise it would keep the previous row's answer.
            holder.getLayoutController()
                    .with(R.id.qandaAnswerRootView).setVisibility(View.GONE)
                    .with(R.id.qandaZanCountTextView).setText("0")
                    .with(R.id.qandaContentTextView).setVisibility(View.GONE);
        }
    }

    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        // Page 1 first loads the detail. The question list for page 1 is requested only when that
        // detail loads with a category detail; otherwise the list receives null. Later pages skip
        // the detail request.
        if (pid == 1) {
            apiManager().getDynamicKnowDetail(mKnowId, pid, limit, new DataObserver<DynamicKnowDetailResult>() {
                @Override
                protected void onResult(boolean loadedOk, DynamicKnowDetailResult result, Throwable throwable) {
                    // A failed request and a detail with no category detail are handled the same
                    // way. In either case no list request is made and the header stays unfilled.
                    if (loadedOk && result.getCatDetail() != null) {
                        requestDetailQAndAList(pid, limit);
                        // Calling the adapter getters here also creates the header's inner lists
                        // on the first successful load. Their observers then show or hide each
                        // header section.
                        getRecommendLinesAdapter().getAdapterController().addDataSourceList(result.getLineRec(), true);
                        getRecommendQAndAAdapter().getAdapterController().addDataSourceList(result.getTopLists(), true);
                        targetDetailInit(result);
                    } else {
                        getListFragmentController().addDataSourceList((List<TopicListsModel>) null, true);
                    }
                }
            });
            return;
        }
        requestDetailQAndAList(pid, limit);
    }

    /**
     * Requests one page of questions. A failed request passes null to the list controller. The
     * second argument is true only for page 1, which marks the result as the first page; for
     * example, page 3 arrives with false.
     */
    private void requestDetailQAndAList(final int pid, int limit) {
        apiManager().getDynamicKnowQAndAList(mKnowId, pid, limit, new DataObserver<TResult<List<TopicListsModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<TopicListsModel>> result, Throwable throwable) {
                getListFragmentController().addDataSourceList(loadedOk ? result.getData() : null, pid == 1);
            }
        });
    }

    /**
     * Fills the header from the category detail and syncs the praise icon's selected state. It
     * first hides the player count, the picture and the player, then shows either the video or the
     * picture, depending on the file type.
     */
    private void targetDetailInit(DynamicKnowDetailResult model) {
        CatDetailModel mCatDetailModel = model.getCatDetail();
        getLayoutController().with(R.id.menuLayout2).setSelected(mCatDetailModel.isPraise());
        VideoPlayerView mVideoPlayerView = (VideoPlayerView) getHeaderController()
                .with(R.id.titleTextView).setText(mCatDetailModel.getTitle())
                .with(R.id.contentTextView).setText(mCatDetailModel.getContent())
                .with(R.id.viewCountTextView).setText(mCatDetailModel.getViews())
                .with(R.id.praiseCountTextView).setText(mCatDetailModel.getPraise())
                .with(R.id.answerCountTextView).setText(mCatDetailModel.getComments())
                .with(R.id.exo_player_number).setVisibility(View.GONE)
                .with(R.id.headerVideoPicImageView).setVisibility(View.GONE)
                .with(R.id.headerVideoPlayerView).setVisibility(View.GONE)
                .view();
        mShareModel = model.getShare();

        // Only the exact file type "video" creates and starts the player, with its preview image
        // loaded from the video picture. Any other type shows the file URL as a plain image.
        if ("video".equals(mCatDetailModel.getFileType())) {
            mVideoPlayerView.setVisibility(View.VISIBLE);
            ImageLoader.self(this).load(mCatDetailModel.getVideoPic()).into(mVideoPlayerView.getPreviewImage());
            getManualPlayer().setPlayUri(mCatDetailModel.getFileUrl());
            getManualPlayer().setPosition(1);
            getManualPlayer().startPlayer();
        } else {
            getHeaderController().with(R.id.headerVideoPicImageView).setImageUrl(mCatDetailModel.getFileUrl()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the answer screen for the tapped question, with request code 0x01. onActivityResult
     * reloads the page when that screen returns RESULT_OK.
     */
    @Override
    public void onItemClick(View childView, int position) {
        TopicListsModel mTopicListsModel = findDataSourceByPosition(position);
        Bundle mBundle = new Bundle();
        mBundle.putString("questionId", mTopicListsModel.getQuestionId());
        startAgentActivityForResult(F4_AnswerFragment.class, mBundle, 0x01);
    }

    @Override
    public void onClick(View view) {
        // Only joinQandACreateLayout, menuLayout2 and menuLayout3 are registered with this
        // listener. Any other id falls through with no action.
        switch (view.getId()) {
            case R.id.joinQandACreateLayout:
                // A user who is not logged in goes to the login screen. A logged-in user opens the
                // ask-a-question screen for this topic, for a result.
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                } else {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("topicId", mKnowId);
                    startAgentActivityForResult(R3_problemFragment.class, mBundle, 0x01);
                }
                break;
            case R.id.menuLayout2:
                // The login check also happens in requestKnowPraise, so that method still
                // redirects to login when called from elsewhere.
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                } else {
                    requestKnowPraise(view);
                }
                break;
            case R.id.menuLayout3:
                DialogFactory.showShareDialog(getChildFragmentManager(), this);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the data asynchronously, whatever the request code. All screens
        // here started for a result use 0x01.
        if (Activity.RESULT_OK == resultCode) {
            getParentView().onlyAsyncDateLoader();
        }
    }

    @Override
    public void onShareAction(DialogFrame dialog, final String platform) {
        ShareModel.Parame mParame = ShareModel.createParame();
        mParame.setPlatform(platform);
        mParame.setId(mKnowId);
        mParame.setShareType(6);
        apiManager().showDialog().reqShareInfo(mParame.map(), new DataObserver<TResult<ShareModel>>() {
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

    /**
     * Lazily builds the recommended-lines adapter and binds it, with a horizontal layout, to the
     * header list. Later calls return the same instance.
     */
    private RecyclerDelegateAdapter<RecLinesModel> getRecommendLinesAdapter() {
        if (mRecommendLinesAdapter == null) {
            mRecommendLinesAdapter = RecyclerDelegateAdapter.create(new RecommendLinesDelegate());
            // The recommended-lines section is hidden whenever the adapter reports a full change
            // while empty. Only onChanged is overridden, so range-based notifications leave the
            // visibility as it is.
            mRecommendLinesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int i = mRecommendLinesAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getHeaderController().with(R.id.discoverRecommendLinesRootView).setVisibility(i);
                }
            });
            mRecommendLinesAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    // A tapped line opens its detail screen, with the line id passed as ProductId.
                    RecLinesModel mRecLinesModel = mRecommendLinesAdapter.findModelByPosition(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ProductId", mRecLinesModel.getLineId());
                    startAgentActivity(LinesDetailFragment.class, mBundle);
                }

            });
            RecyclerView mRecyclerView = (RecyclerView) getHeaderController()
                    .with(R.id.discoverRecommendLinesRecyclerView).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false))
                    .setAdapter(mRecommendLinesAdapter).overView().view();
            // Nested scrolling is turned off so that this inner list does not take scroll gestures
            // from the outer question list.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }
        return mRecommendLinesAdapter;
    }

    /**
     * Same lazy set-up as the lines adapter, but with a vertical layout. Tapping a recommended
     * question opens the answer screen for a result, the same way a main list row does.
     */
    private RecyclerDelegateAdapter<TopListsModel> getRecommendQAndAAdapter() {
        if (mRecommendQAndAAdapter == null) {
            mRecommendQAndAAdapter = RecyclerDelegateAdapter.create(new RecommendQAndADelegate());
            mRecommendQAndAAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int i = mRecommendQAndAAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getHeaderController().with(R.id.discoverRecommendQAndARootView).setVisibility(i);
                }
            });
            mRecommendQAndAAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    TopListsModel mTopListsModel = mRecommendQAndAAdapter.findModelByPosition(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("questionId", mTopListsModel.getQuestionId());
                    startAgentActivityForResult(F4_AnswerFragment.class, mBundle, 0x01);
                }

            });
            RecyclerView mRecyclerView = (RecyclerView) getHeaderController()
                    .with(R.id.discoverRecommendQAndARecyclerView).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false))
                    .setAdapter(mRecommendQAndAAdapter).view();
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }
        return mRecommendQAndAAdapter;
    }

    private void requestKnowPraise(View view) {
        if (DataACache.getInstance().isLogin()) {
            // The selected state of the praise view marks that the user has already praised the
            // topic. In that case a toast is shown and no request is sent.
            if (view.isSelected()) {
                ToastCompat.toast("已点赞");
                return;
            }

            ReqProductModel mReqProductModel = new ReqProductModel();
            mReqProductModel.setTopicId(mKnowId);

            apiManager().showDialog().reqDynamicKnowPraise(mReqProductModel, new DataObserver<TResult<StateModel>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                    if (loadedOk) {
                        // The praise state follows the server's returned status, not a local
                        // toggle. The icon's selected state and the toast both come from that
                        // value. Resetting the data source afterwards reloads the list so the
                        // counts refresh.
                        boolean isPraise = result.getData().statue();
                        getLayoutController().with(R.id.menuLayout2).setSelected(isPraise);
                        if (isPraise) {
                            ToastCompat.toast("点赞成功");
                        } else {
                            ToastCompat.toast("取消点赞");
                        }
                        getListFragmentController().resetDataSource();
                    }
                }
            });
        } else {
            startAgentActivity(A0_LoginFragment.class);
        }
    }

    /**
     * Created on first call, which targetDetailInit makes only for video details. The player is
     * bound to the header's player view, so the header must already be attached.
     */
    private ManualPlayer getManualPlayer() {
        if (mManualPlayer == null) {
            VideoPlayerView mVideoPlayerView = (VideoPlayerView) getHeaderController().findViewById(R.id.headerVideoPlayerView);
            mManualPlayer = new ManualPlayer(getSupportActivity(), mVideoPlayerView);
            mManualPlayer.setPosition(1);
            mManualPlayer.setTitle("");
            mManualPlayer.setLoadModel(LoadModelType.PERCENR);
        }
        return mManualPlayer;
    }

    /**
     * All header lookups go through the list adapter's header controller. Header views therefore
     * exist only after onTargetViewCreate has added the header.
     */
    private LayoutController getHeaderController() {
        return getListFragmentController().getAdapter().getHeaderController();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded only after a video detail has created the player. Pages
        // with a picture never create one.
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
        // The player handles the configuration change first. Then the fullscreen button is set
        // back to its fullscreen image, and the superclass runs last.
        if (mManualPlayer != null) {
            mManualPlayer.onConfigurationChanged(newConfig);
        }
        exo_video_fullscreen.setImageResource(R.mipmap.ic_fullscreen_white);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onBackPressed() {
        // The result is true only when a player exists and its own onBackPressed returns false.
        // Without a player the result is false.
        return mManualPlayer != null && !mManualPlayer.onBackPressed();
    }

    /**
     * Maps how far the list has scrolled to the navigation bar's alpha. When the alpha reaches 1,
     * the bar shows its shadow line, the menu icons switch to their activated state, and the
     * player is told to stop.
     */
    private class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Running sum of -dy. Scrolling down makes it negative, so the alpha uses its absolute
         * value.
         */
        private float mScrollTotalY = 0;
        /**
         * Distance over which the bar fades: the video area's height minus the navigation bar's
         * height. It is measured again on each scroll while it is not positive, for example before
         * layout, when the heights read 0.
         */
        private float mTargetHeight = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mScrollTotalY += -dy;
            if (mTargetHeight <= 0) {
                int mVideoRootViewHeight = getHeaderController().findViewById(R.id.knowVideoRootView).getHeight();
                int mNavigationBarHeight = getNavigationBarController().getParentView().getHeight();
                mTargetHeight = mVideoRootViewHeight - mNavigationBarHeight;
                LogCompat.e("mVideoRootViewHeight " + (mVideoRootViewHeight) + " mNavigationBarHeight " + mNavigationBarHeight);
            }
            // Example: a video area 600 tall and a bar 100 tall give a target of 500. After
            // scrolling down 250 in total, the alpha is 250/500 = 0.5. At 500 or more it stays at
            // 1.
            float alpha = Math.min(Math.abs(mScrollTotalY), mTargetHeight) / mTargetHeight;
            LogCompat.e(dy + " > " + mTargetHeight + " ? " + mScrollTotalY + " alpha " + alpha);
            getNavigationBarController().setAlpha(alpha).setNavigationBarShadowLine(alpha >= 1f);
            getLayoutController().with(R.id.navigationBarTitleBack).setActivated(alpha >= 1f)
                    .with(R.id.menuLayout1).setActivated(alpha >= 1f)
                    .with(R.id.menuLayout2).setActivated(alpha >= 1f)
                    .with(R.id.menuLayout3).setActivated(alpha >= 1f);
            // The player receives alpha < 1f: true while the header is partly visible and false
            // once the bar is fully opaque. Any exception from the player here is swallowed, so
            // scrolling continues.
            try {
                if (mManualPlayer != null) {
                    mManualPlayer.setStartOrPause(alpha < 1f);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
