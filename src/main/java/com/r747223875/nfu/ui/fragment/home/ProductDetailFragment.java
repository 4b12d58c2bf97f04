/*
 * Shows a product detail screen for the id passed in the "ProductId" argument. onTargetViewCreate
 * wires the scroll view, the clickable rows, the WebView and a parent state listener.
 * onAsyncDataLoading then fetches the detail, and onlyInitProductDetail fills the text views,
 * three lazily built horizontal lists, the share data and an optional video player. Scrolling
 * fades the navigation bar in across the header height and pauses the video once the bar is
 * opaque. Clicks either open other screens behind a login check or show bottom dialogs filled from
 * further API calls. The player follows the fragment lifecycle, and the full-screen player hands
 * its position back through request code 200.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.gson.Gson;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.ProductButlerDelegate;
import com.r747223875.nfu.adapter.delegate.ProductCommentDelegate;
import com.r747223875.nfu.adapter.delegate.ProductCouponDelegate;
import com.r747223875.nfu.adapter.delegate.ProductGroupPriceDelegate;
import com.r747223875.nfu.adapter.delegate.ProductHousekeeperDelegate;
import com.r747223875.nfu.adapter.delegate.ProductLinesImageDelegate;
import com.r747223875.nfu.adapter.delegate.ProductQandADelegate;
import com.r747223875.nfu.api.ThirdPartyApi;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqButlerModel;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.listener.OnShareActionListener;
import com.r747223875.nfu.listener.OnThirdPartyShareListener;
import com.r747223875.nfu.model.ButlerDetailResultModel;
import com.r747223875.nfu.model.JSActionModel;
import com.r747223875.nfu.model.ProductButlerModel;
import com.r747223875.nfu.model.ProductDetailCommentModel;
import com.r747223875.nfu.model.ProductDetailModel;
import com.r747223875.nfu.model.ProductDetailQAndAModel;
import com.r747223875.nfu.model.ProductModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;
import com.r747223875.nfu.ui.dialog.DialogFrame;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.D5_OrderFragment;
import com.r747223875.nfu.ui.fragment.agent.F4_AnswerFragment;
import com.r747223875.nfu.ui.fragment.agent.L0_TripshootFragment;
import com.r747223875.nfu.ui.fragment.agent.L3_videoFragment;
import com.r747223875.nfu.ui.fragment.agent.L4_videoFragment;
import com.r747223875.nfu.ui.fragment.agent.LinesListFragment;
import com.r747223875.nfu.ui.fragment.agent.P0_Plvideofragment;
import com.r747223875.nfu.ui.widget.IndicatorView;
import com.r747223875.nfu.ui.widget.PagerScrollView;
import com.r747223875.nfu.ui.widget.PagerSlideView;
import com.r747223875.nfu.ui.widget.StateOnlyHelper;
import com.simple.lib.glide.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * 产品详情
 */
public class ProductDetailFragment extends LRFragment implements View.OnClickListener
        , RecyclerDelegate<ProductModel>, PagerScrollView.OnScrollListener
        , OnShareActionListener, OnThirdPartyShareListener, ProductCommentDelegate.Action {

    /**
     * Built on the first call to getGroupPriceAdapter and bound to its RecyclerView there, so this
     * stays null until the detail first loads; read it only through that getter.
     */
    private RecyclerDelegateAdapter<ProductDetailModel.ScheduleDataModel> mGroupPriceAdapter;
    /**
     * Built on the first call to getHousekeeperAdapter, together with its snap helper and page
     * indicator; null before that.
     */
    private RecyclerDelegateAdapter<ProductDetailModel.ExpertDataModel> mHousekeeperAdapter;
    /**
     * Built on the first call to getLinesImageAdapter; its item click previews every picture
     * currently held by this adapter.
     */
    private RecyclerDelegateAdapter<ProductDetailModel.PicDataModel> mLinesImageAdapter;
    /**
     * Read from the arguments in onTargetViewCreate and sent as the id in every request: detail,
     * attention, Q&A, comments and butlers. It is also passed on as "lineId" or "LineId"; a
     * missing argument leaves it null for all of them.
     */
    private String mProductId;
    /**
     * Scroll distance over which the navigation bar goes from transparent to opaque. It starts at
     * 0 and onScroll recomputes it for as long as it is not positive, so the header must already
     * be measured before the value sticks.
     */
    private float mTotalHeight = 0;
    /**
     * Share payload from the last successful detail load; it is null until then, and onShareAction
     * reads its fields directly.
     */
    private ProductDetailModel.ShareModel mShareModel;
    /**
     * Exists only when the loaded detail carries video data; every lifecycle, scroll and result
     * override checks it for null before forwarding to it.
     */
    private ManualPlayer mManualPlayer;

    /**
     * Layout inflated for this fragment; every findViewById and layout-controller id below must
     * exist in it.
     */
    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_product_detail;
    }

    /**
     * One-time view setup. It runs before any data has arrived, so it only attaches listeners and
     * configures views; the content comes later from onlyInitProductDetail.
     */
    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        // Content is laid out under the navigation bar so the header shows through while onScroll
        // keeps the bar transparent; the shadow line stays off until the bar is fully opaque.
        getNavigationBarController().contentUnderInNavigationBar()
                .setNavigationBarRightView(R.layout.layout_user_detail_other_view)
                .setNavigationBarTitleColor(ResCompat.getColor(R.color._FFFFFF))
                .setBackgroupColor(ResCompat.getColor(R.color.white))
                .setNavigationBarShadowLine(false);
        // Every scroll position change goes to onScroll, which derives the bar alpha and pauses
        // the video.
        PagerScrollView mScrollView = findViewById(R.id.scrollView);
        mScrollView.setOnScrollListener(this);
        // All nine entry rows route to onClick in this fragment. The trailing setSelected(true)
        // acts on the view most recently chosen with with(), joinPurchaseLayout, so it starts
        // selected until onlyInitProductDetail resets it from isSignUp.
        getLayoutController().with(R.id.joinCouponSelectLayout).setOnClickListener(this)
                .with(R.id.joinCommentListLayout).setOnClickListener(this)
                .with(R.id.joinQandAListLayout).setOnClickListener(this)
                .with(R.id.joinMoreMasterLayout).setOnClickListener(this)
                .with(R.id.joinMoreGamePlayerLayout).setOnClickListener(this)
                .with(R.id.joinGroupPriceListLayout).setOnClickListener(this)
                .with(R.id.joinLookPartnerLayout).setOnClickListener(this)
                .with(R.id.joinHousekeeperLayout).setOnClickListener(this)
                .with(R.id.joinPurchaseLayout).setOnClickListener(this)
                .setSelected(true);
        // The WebView is configured once here, but a URL is loaded into it only when the detail
        // contains line data.
        WebView mWebView = findViewById(R.id.webView);
        onlyWebViewCreate(mWebView);
        // Runs on every parent state change. Only the ok state, reached through showOnlyStateOk
        // after a successful detail load, turns on the collect and share menu items.
        getParentView().registOnStateChangeListener(new StateOnlyHelper.OnStateChangeListener() {
            @Override
            public void onStateChange(StateOnlyHelper manager, StateOnlyHelper.State state) {
                if (StateOnlyHelper.State.ok == state) {
                    //当状态回调是Ok的时候Parent的状态是 Ok ，正常显示
                    getNavigationBarController()
                            .setAlpha(0f);
                    // Menu items 1 and 2 become the collect and share buttons handled in onClick,
                    // item 3 is hidden, and the white icons suit the transparent bar set just
                    // above.
                    getLayoutController()
                            .with(R.id.menuLayout1).setOnClickListener(ProductDetailFragment.this)
                            .with(R.id.menuImageView1)
                            .setImageRes(R.drawable.selector_product_collect_white)
                            .with(R.id.menuLayout2).setOnClickListener(ProductDetailFragment.this)
                            .with(R.id.menuImageView2)
                            .setImageRes(R.drawable.selector_product_share_white)
                            .with(R.id.menuLayout3).setVisibility(View.GONE)
                            .with(R.id.navigationBarTitleBack)
                            .setImageRes(R.drawable.selector_back_arrow_white);
                    // Once the state is ok the navigation bar has been laid out, so its measured
                    // height can be handed to the slide view as its last top padding.
                    PagerSlideView view = findViewById(R.id.pagerSlideView);
                    view.setLastPaddingTop(findViewById(R.id.navigationBar).getHeight());
                }
            }
        });
        // Read after the listeners are set up; any later request made while this is null sends a
        // null id.
        mProductId = getSupportArguments().getString("ProductId");
    }

    /**
     * Only a successful result is handled. On failure the parent is never switched to ok, so the
     * menu setup in the state listener never runs and the page keeps whatever state it had.
     */
    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        apiManager().getProductDetail(mProductId, new DataObserver<ProductDetailModel>() {
            @Override
            protected void onResult(boolean loadedOk, ProductDetailModel result, Throwable throwable) {
                if (loadedOk) {
                    // The views are filled before the parent turns ok, so the state listener and
                    // the user both see the loaded content.
                    onlyInitProductDetail(result);
                    getParentView().showOnlyStateOk();
                }
            }
        });
        return true;
    }


    /**
     * Fills each section from its part of the model. Line, question and comment blocks are hidden
     * when their part is null, while the trip and share cover images are simply left untouched.
     * The three adapters then receive their lists, and the video player is built last.
     */
    private void onlyInitProductDetail(final ProductDetailModel model) {
        // Line data drives most of the page. Later sections still check it for null, such as the
        // comment count and the schedule list.
        final ProductDetailModel.LineDataModel mLineDataModel = model.getLineData();
        ProductDetailModel.QuestionDataModel mQuestionDataModel = model.getQuestionData();
        ProductDetailModel.CommentDataModel mCommentDataModel = model.getCommentData();
        // When video data exists the static cover image is hidden and initTargetVideoInfo builds
        // the player; otherwise the cover shows and the player view stays gone.
        final ProductDetailModel.VideoDataModel mVideoDataModel = model.getVideoData();
        final ProductDetailModel.TripRecoDataModel mTripRecoDataModel = model.getTripRecoData();
        //设置收藏
        getLayoutController().with(R.id.menuLayout1).setSelected(model.hasAttention());
        //填充路线信息
        if (mLineDataModel != null) {
            // The price goes through the money_symbol_number format. The purchase label and the
            // selected state of joinPurchaseLayout both follow isSignUp, which onClick checks
            // before allowing a booking. The player view is hidden here and shown again only by
            // initTargetVideoInfo.
            getLayoutController()
                    .with(R.id.navigationBarTitleBack).setActivated(false)
                    .with(R.id.productDetailNameTextView).setText(mLineDataModel.getLineName())
                    .with(R.id.productDetailTitleTextView).setText(mLineDataModel.getLineTitle())
                    .with(R.id.productDetailPriceTextView).setText(getString(R.string.money_symbol_number, mLineDataModel.getLinePrice()))
                    .with(R.id.productDetailViewNumTextView).setText(mLineDataModel.getViewNum())
                    .with(R.id.productDetailFollowNumTextView).setText(mLineDataModel.getFollowNum())
                    .with(R.id.productDetailCommentNumTextView).setText(mLineDataModel.getCommentCount())
                    .with(R.id.productDetailPurchaseTextView).setText(mLineDataModel.isSignUp() ? "我要预定" : "不可预定")
                    .with(R.id.productDetailVideoPicImageView)
                    .setImageUrl(mLineDataModel.getMainPic())
                    .setVisibility(mVideoDataModel == null ? View.VISIBLE : View.GONE)
                    .with(R.id.joinPurchaseLayout).setSelected(mLineDataModel.isSignUp())
                    .with(R.id.exo_play_context_id).setVisibility(View.GONE);
            // The line page is addressed by the line id from this model, not by mProductId. Calls
            // from that page's scripts come back through JavascriptImpl, which onlyWebViewCreate
            // registers.
            String mUrl = "https://app.example/webApp/newLineDetail.html?lineid=" + mLineDataModel.getLineId();
            WebView mWebView = findViewById(R.id.webView);
            mWebView.loadUrl(mUrl);
            // Logs the URL that was just loaded.
            LogCompat.i(mUrl);
        }
        //问答
        if (mQuestionDataModel != null) {
            // The question block shows the total answer count, views, date and title of the
            // question the model holds, and makes the hint and root visible in case an earlier
            // state hid them.
            getLayoutController()
                    .with(R.id.productDetailQandACountTextView).setText(String.format("%s条回答", mQuestionDataModel.getTotal()))
                    .with(R.id.qandaViewCountTextView).setText(mQuestionDataModel.getViews())
                    .with(R.id.qandaDateTextView).setText(mQuestionDataModel.getAddTime1())
                    .with(R.id.qandaTitleTextView).setText(mQuestionDataModel.getTitle())
                    .with(R.id.qandaHintView).setVisibility(View.VISIBLE)
                    .with(R.id.qandaRootView).setVisibility(View.VISIBLE);
            //如果有回答
            ProductDetailModel.QuestionDataModel.AnswerModel mAnswerModel = mQuestionDataModel.getAnswer();
            // With an answer, its praise count, author line and content are shown. Without one,
            // the praise count is set to "0" and both the name and the content rows are hidden.
            if (mAnswerModel != null) {
                getLayoutController()
                        .with(R.id.qandaZanCountTextView).setText(mAnswerModel.getPraise())
                        .with(R.id.qandaNameTextView).setVisibility(View.VISIBLE)
                        .setText(String.format("%s的回答：", mAnswerModel.getUserName()))
                        .with(R.id.qandaContentTextView).setVisibility(View.VISIBLE)
                        .setText(mAnswerModel.getContent());
            } else {
                //未填回答
                getLayoutController()
                        .with(R.id.qandaZanCountTextView).setText("0")
                        .with(R.id.qandaNameTextView).setVisibility(View.GONE)
                        .with(R.id.qandaContentTextView).setVisibility(View.GONE);
            }
        } else {
            // When there is no question data, both the hint and the block are hidden, so the
            // section takes no space.
            getLayoutController()
                    .with(R.id.qandaHintView).setVisibility(View.GONE)
                    .with(R.id.qandaRootView).setVisibility(View.GONE);
        }
        //评论
        if (mCommentDataModel != null) {
            // The header count comes from the line data's comment count, not from the comment
            // data. Without line data the count part is empty and only the suffix remains; with a
            // count of "12" it reads "12条评论". Only one comment is previewed here, and the full
            // list loads in joinCommentListOperat.
            getLayoutController()
                    .with(R.id.productDetailCommentCountTextView).setText(String.format("%s条评论", mLineDataModel != null ? mLineDataModel.getCommentCount() : ""))
                    .with(R.id.commendPicImageView).setRoundedImageUrl(mCommentDataModel.getLitpic())
                    .with(R.id.commendNameTextView).setText(mCommentDataModel.getNickname())
                    .with(R.id.commendDateTextView).setText(mCommentDataModel.getAddtime())
                    .with(R.id.commendContentTextView).setText(mCommentDataModel.getContent())
                    .with(R.id.commendRootView).setVisibility(View.VISIBLE)
                    .with(R.id.commendHintView).setVisibility(View.VISIBLE);
        } else {
            // When there is no comment data, both the block and its hint are hidden.
            getLayoutController()
                    .with(R.id.commendRootView).setVisibility(View.GONE)
                    .with(R.id.commendHintView).setVisibility(View.GONE);
        }
        //游侠详情
        if (mTripRecoDataModel != null) {
            // The trip recommendation cover opens L0_TripshootFragment with an int "tripId". The
            // id string is parsed only at click time, so a non-numeric value throws
            // NumberFormatException then rather than during loading.
            getLayoutController()
                    .with(R.id.productDetailHotMasterImageView)
                    .setImageUrl(mTripRecoDataModel.getCover())
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("tripId", Integer.parseInt(mTripRecoDataModel.getTripId()));
                            startAgentActivity(L0_TripshootFragment.class, bundle);
                        }
                    });
        }

        // Only the first share entry is shown. getShareData is dereferenced directly, so the model
        // must supply a non-null list here.
        if (!model.getShareData().isEmpty()) {
            final ProductDetailModel.ShareDataModel mShareDataModel = model.getShareData().get(0);
            if (mShareDataModel != null) {
                // The cover and click handler are set only for a non-null first entry; otherwise
                // the image keeps its layout default and has no handler.
                getLayoutController()
                        .with(R.id.productDetailHotGamePlayerImageView)
                        .setImageUrl(mShareDataModel.getCover())
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The entry type selects the target. Types "1" and "4" preview the
                                // entry's image list starting at index 0. Type "2" opens
                                // L4_videoFragment with "id". Type "3" opens L3_videoFragment with
                                // "TripId" and "tripVideoId". Any other type does nothing on
                                // click.
                                Bundle mBundle = new Bundle();
                                //线路晒图
                                if ("1".equals(mShareDataModel.getType())) {
                                    PictureManager.previewPicture(ProductDetailFragment.this,
                                            Picture.create().setPreviewCurPosition(0)
                                                    .setPreviewDataSourceList(mShareDataModel.getImgArrString()), v);
                                    //游侠晒图
                                } else if ("4".equals(mShareDataModel.getType())) {
                                    PictureManager.previewPicture(ProductDetailFragment.this,
                                            Picture.create().setPreviewCurPosition(0)
                                                    .setPreviewDataSourceList(mShareDataModel.getImgArrString()), v);
                                    //线路视频
                                } else if ("2".equals(mShareDataModel.getType())) {
                                    mBundle.putString("id",
                                            mShareDataModel.getId());
                                    startAgentActivity(L4_videoFragment.class, mBundle);
                                    //游侠视频
                                } else if ("3".equals(mShareDataModel.getType())) {
                                    mBundle.putString("TripId",
                                            mShareDataModel.getTripId());
                                    mBundle.putString("tripVideoId",
                                            mShareDataModel.getId());
                                    startAgentActivity(L3_videoFragment.class, mBundle);
                                }
                            }
                        });
            }
        }

        //填充适合时间
        getGroupPriceAdapter().getAdapterController()
                .addDataSourceList(mLineDataModel != null ? mLineDataModel.isSignUp() ? model.getScheduleData() : null : null);
        //管家列表
        getHousekeeperAdapter().getAdapterController()
                .addDataSourceList(model.getExpertData());
        //路线图
        getLinesImageAdapter().getAdapterController()
                .addDataSourceList(model.getPicData());
        //赋值后给分享提供数据源
        mShareModel = model.getShare();
        // Runs after the three lists are filled. Without video data the player is never created,
        // so mManualPlayer stays null. The schedule list above is filled only when line data
        // exists and isSignUp is true; otherwise it receives null.
        if (mVideoDataModel != null) {
            initTargetVideoInfo(mVideoDataModel);
        }
    }

    /**
     * Builds the inline player on the exo_play_context_id view that onlyInitProductDetail just
     * hid, and shows it again. It loads the cover as a preview, starts automatically only on
     * Wi-Fi, and hands playback to the full-screen fragment when the fullscreen button is pressed.
     */
    private void initTargetVideoInfo(final ProductDetailModel.VideoDataModel model) {
        final VideoPlayerView mVideoPlayerView = findViewById(R.id.exo_play_context_id);
        mVideoPlayerView.setVisibility(View.VISIBLE);
        // The player is bound to this view. From here on the lifecycle overrides forward onResume,
        // onPause, onDestroy, configuration changes and back presses to it.
        mManualPlayer = new ManualPlayer(getActivity(), mVideoPlayerView);
        mManualPlayer.setPosition(1);
        mManualPlayer.setTitle("");
        mManualPlayer.setLoadModel(LoadModelType.PERCENR);
        // The video URL from the model is given to the player here; it is sent again as "VideoUrl"
        // when switching to full screen.
        mManualPlayer.setPlayUri(model.getUrl());
        // The cover image fills the player's preview image, so the frame is not blank before
        // playback starts.
        ImageLoader.self(this).load(model.getCover()).into(mVideoPlayerView.getPreviewImage());
        // All playback callbacks are empty, so start, end, errors and loading changes have no
        // effect on this screen.
        mManualPlayer.setVideoInfoListener(new VideoInfoListener() {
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
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void isPlaying(boolean playWhenReady) {

            }
        });
        // Autoplay happens only when the active network is Wi-Fi. With a mobile connection, or no
        // active network (a null NetworkInfo), the player is left unstarted for the user to start.
        ConnectivityManager connectMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            mManualPlayer.startPlayer();
        }
        // Pauses the inline player and opens P0_Plvideofragment for result 200. It passes the URL,
        // title, current position, line id, video id, cover and "videoShow", and onActivityResult
        // later resumes at the position that fragment returns.
        mVideoPlayerView.getExoFullscreen().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mManualPlayer.setStartOrPause(false);
                Bundle bundle = new Bundle();
                bundle.putString("videoShow", model.getVideoShow());

                bundle.putString("VideoUrl", model.getUrl());
                bundle.putString("Title", model.getName());
                bundle.putLong("currPosition", mManualPlayer.getCurrentPosition());
                bundle.putString("LineId", mProductId);
                bundle.putString("VideoId", model.getVideoId());
                bundle.putString("cover", model.getCover());
                startAgentActivityForResult(P0_Plvideofragment.class, bundle, 200);
            }
        });
    }

    /**
     * There is a single view type, and it is the layout id itself, so onDelegateCreateView can
     * inflate the value it receives directly.
     */
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<ProductModel> adapter, int position) {
        return R.layout.adapter_detail_footprint_left_layout;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ProductModel> adapter, int viewType) {
        // attachToRoot is false because the RecyclerView adds the returned view itself.
        return inflater.inflate(viewType, parent, false);
    }

    /**
     * Binding is empty, so items of this delegate show the layout exactly as inflated.
     */
    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ProductModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductModel> holder, int position, ProductModel data) {

    }

    /**
     * Dispatches every click target registered in onTargetViewCreate and in the state listener.
     * Group price and purchase require login and otherwise open A0_LoginFragment. The more-screens
     * receive this fragment's own arguments, so they get the same "ProductId".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Viewing the group price list requires login; the same arguments are forwarded so
            // that screen sees the same product.
            case R.id.joinGroupPriceListLayout: {//适合时间
                if (DataACache.getInstance().isLogin()) {
                    startAgentActivity(ProductDetailMoreGroupPriceFragment.class, getSupportArguments());
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;
            }
            // Opens the coupon dialog directly; no login check is made here.
            case R.id.joinCouponSelectLayout: {//优惠券信息
                joinCouponSelectOperat();
                break;
            }
            // The comment, Q&A and butler rows each make a request first and open a dialog only
            // when the returned list is non-empty.
            case R.id.joinCommentListLayout: {//评论列表
                joinCommentListOperat();
                break;
            }
            case R.id.joinQandAListLayout: {//问答列表
                joinQandAOperat();
                break;
            }
            case R.id.joinHousekeeperLayout: {//管家点击事件
                joinLinesButlerListToChat();
                break;
            }
            case R.id.joinMoreGamePlayerLayout: {//查看更多晒图
                startAgentActivity(ProductDetailShowFragment.class, getSupportArguments());
                break;
            }
            case R.id.joinMoreMasterLayout: {//查看更多达人
                startAgentActivity(ProductDetailMoreMasterFragment.class, getSupportArguments());
                break;
            }
            // For a logged-in user the booking screen opens only when the view is selected, which
            // tracks isSignUp; an unselected row ignores the click. Before the detail loads, the
            // row is still selected from onTargetViewCreate.
            case R.id.joinPurchaseLayout: {//立即预定
                if (DataACache.getInstance().isLogin()) {
                    if (view.isSelected()) {
                        startAgentActivity(ProductDetailMoreGroupPriceFragment.class, getSupportArguments());
                    }
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;
            }
            case R.id.joinLookPartnerLayout: {//找搭子
                ToastCompat.toast("坑爹");
                break;
            }
            // menuLayout1 and menuLayout2 get this fragment as their listener only after the
            // parent state becomes ok, so these cases cannot fire before a successful load.
            case R.id.menuLayout1: {//收藏
                processAttentionProduct(view);
                break;
            }
            case R.id.menuLayout2: {//分享
                // The share dialog reports the chosen platform back to onShareAction, which reads
                // mShareModel.
                DialogFactory.showShareDialog(getChildFragmentManager(), this);
                break;
            }
        }
    }


    /**
     * Toggles the product's attention on the server, using the loading dialog. The returned state,
     * not a local toggle, sets the menu item's selected state and picks the toast. A logged-out
     * user goes to login without any request being made.
     */
    private void processAttentionProduct(final View view) {
        if (DataACache.getInstance().isLogin()) {
            apiManager().showDialog()
                    .reqProductAttention(new ReqProductModel(mProductId), new DataObserver<TResult<StateModel>>() {
                        @Override
                        protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                            if (loadedOk) {
                                // The server's state is authoritative, so repeated taps stay in
                                // step with the server even if a previous request failed.
                                boolean isPraise = result.getData().statue();
                                view.setSelected(isPraise);
                                if (isPraise) {
                                    ToastCompat.toast("关注成功");
                                } else {
                                    ToastCompat.toast("取消关注");
                                }
                            }
                        }
                    });
        } else {
            startAgentActivity(A0_LoginFragment.class);
        }


    }

    /**
     * Builds the horizontal schedule list once and returns the cached adapter on later calls. Its
     * observer shows the section when the adapter has data and hides it when it is empty. Only
     * onChanged is overridden, so only full data-set change notifications update the visibility.
     */
    private RecyclerDelegateAdapter<ProductDetailModel.ScheduleDataModel> getGroupPriceAdapter() {
        if (mGroupPriceAdapter == null) {
            mGroupPriceAdapter = RecyclerDelegateAdapter
                    .create(new ProductGroupPriceDelegate());
            mGroupPriceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (mGroupPriceAdapter.getAdapterController().isEmpty()) {
                        getLayoutController().with(R.id.productDetailGroupPriceLayout).setVisibility(View.GONE);
                    } else {
                        getLayoutController().with(R.id.productDetailGroupPriceLayout).setVisibility(View.VISIBLE);
                    }
                }
            });
            // Choosing a date requires login. The tapped row's dayId and mProductId are sent as
            // "dayId" and "lineId" to D5_OrderFragment.
            mGroupPriceAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    if (DataACache.getInstance().isLogin()) {
                        ProductDetailModel.ScheduleDataModel mScheduleDataModel = mGroupPriceAdapter.findModelByPosition(position);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("lineId", mProductId);
                        mBundle.putString("dayId", mScheduleDataModel.getDayId());
                        startAgentActivity(D5_OrderFragment.class, mBundle);
                    } else {
                        startAgentActivity(A0_LoginFragment.class);
                    }
                }
            });
            // The layout controller returns the RecyclerView itself after setting its horizontal
            // layout manager and this adapter, so the focus calls below act on that list.
            RecyclerView mRecyclerView = getLayoutController()
                    .with(R.id.productDetailGroupPriceRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mGroupPriceAdapter)
                    .overView()
                    .view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }
        return mGroupPriceAdapter;
    }

    /**
     * Builds the horizontal butler carousel once. A PagerSnapHelper snaps it one card at a time,
     * and an IndicatorView tracks the current card. Tapping a card opens ButlerDetailFragment with
     * "ButlerId" and "AnchorId".
     */
    private RecyclerDelegateAdapter<ProductDetailModel.ExpertDataModel> getHousekeeperAdapter() {
        if (mHousekeeperAdapter == null) {

            mHousekeeperAdapter = RecyclerDelegateAdapter.create(new ProductHousekeeperDelegate());
            mHousekeeperAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    ProductDetailModel.ExpertDataModel mExpertDataModel = mHousekeeperAdapter.findModelByPosition(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ButlerId", mExpertDataModel.getExpertId());
                    mBundle.putString("AnchorId", mExpertDataModel.getAnchorId());
                    startAgentActivity(ButlerDetailFragment.class, mBundle);
                }
            });
            // On each full data change the whole root layout is hidden when the list is empty. The
            // indicator count is set from getRealItemCount every time, even when the list is
            // empty.
            mHousekeeperAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    boolean isEmpty = mHousekeeperAdapter.getAdapterController().isEmpty();
                    IndicatorView mIndicatorView = getLayoutController()
                            .with(R.id.productDetailHousekeeperRootLayout)
                            .setVisibility(isEmpty ? View.GONE : View.VISIBLE)
                            .findViewById(R.id.productDetailHousekeeperIndicatorView);
                    mIndicatorView.setIndicatorCount(mHousekeeperAdapter.getRealItemCount());
                }
            });
            // The snap helper is created before the scroll listener so the listener can ask it for
            // the snapped view. It is attached only after the RecyclerView is obtained.
            PagerSnapHelper mSnapHelper = new PagerSnapHelper();
            RecyclerView mRecyclerView = getLayoutController()
                    .with(R.id.productDetailHousekeeperRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mHousekeeperAdapter)
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // On every scroll state change the snapped view's adapter position
                            // becomes the indicator index, or 0 when nothing is snapped. After
                            // swiping to the third card the index is 2.
                            View mCenterView = mSnapHelper.findSnapView(recyclerView.getLayoutManager());
                            int i = mCenterView != null ? recyclerView.getLayoutManager().getPosition(mCenterView) : 0;
                            IndicatorView mIndicatorView = findViewById(R.id.productDetailHousekeeperIndicatorView);
                            mIndicatorView.setCurrentItem(i);
                        }
                    })
                    .overView()
                    .view();
            // Attaching the helper is what makes swipes settle on a single card; without it
            // findSnapView would have no snapping to report.
            mSnapHelper.attachToRecyclerView(mRecyclerView);
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }
        return mHousekeeperAdapter;
    }


    /**
     * Builds the horizontal route picture list once. Its observer hides the root view when the
     * list is empty, and a tap previews all the pictures.
     */
    private RecyclerDelegateAdapter<ProductDetailModel.PicDataModel> getLinesImageAdapter() {
        if (mLinesImageAdapter == null) {
            mLinesImageAdapter = RecyclerDelegateAdapter.create(new ProductLinesImageDelegate());
            mLinesImageAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    // The preview gets every picture URL in adapter order and opens at the tapped
                    // position; tapping the second of four pictures opens the preview at index 1
                    // with all four available.
                    List<String> mStringList = new ArrayList<>();
                    for (ProductDetailModel.PicDataModel mPicDataModel : mLinesImageAdapter.getAdapterController().getDataSourceList()) {
                        mStringList.add(mPicDataModel.getPic());
                    }
                    PictureManager.previewPicture(ProductDetailFragment.this,
                            Picture.create().setPreviewCurPosition(position).setPreviewDataSourceList(mStringList), childView);
                }
            });
            mLinesImageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // The section is hidden while the adapter is empty, so a route without
                    // pictures leaves no blank space.
                    int i = mLinesImageAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().with(R.id.productDetailLinesImageRootView).setVisibility(i);
                }
            });
            RecyclerView mRecyclerView = getLayoutController()
                    .with(R.id.productDetailLinesImageRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mLinesImageAdapter)
                    .overView()
                    .view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }
        return mLinesImageAdapter;
    }


    //优惠券列表
    private void joinCouponSelectOperat() {
        // The dialog may be at most as tall as the screen minus the video header. With a 1920 px
        // screen and a 600 px header the limit is 1320 px, so the sheet never covers the header.
        int maxHeight = AppCompat.getScreenHeight() - findViewById(R.id.productDetailVideoLayout).getHeight();
        DialogFrame.FrameDialogHelper.newInstance(getChildFragmentManager())
                .setContentView(R.layout.layout_product_detail_list_view)
                .setMaxContentHeight(maxHeight)
                .setGravity(Gravity.BOTTOM)
                .addCall(new DialogFrame.Call() {
                    @Override
                    public void onDialogViewCreate(final DialogFrame dialog, View convertView, @Nullable Bundle savedInstanceState) {
                        // The coupon adapter is filled with a fixed five entries rather than data
                        // from a request.
                        RecyclerDelegateAdapter<String> mAdapter = RecyclerDelegateAdapter.create(new ProductCouponDelegate());
                        mAdapter.getAdapterController().addDataSource("", false)
                                .addDataSource("", false)
                                .addDataSource("", false)
                                .addDataSource("", false)
                                .addDataSource("", false);
                        // The separators use a fully transparent color with 15 dp thickness, first
                        // and last lines included, so they act as spacing around every card.
                        RecyclerView mRecyclerView = dialog.getLayoutController().with(R.id.recyclerView)
                                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                                        .paddingStart(ResCompat.getDimensionPixelOffset(R.dimen.dimen67DP))
                                        .thickness(AppCompat.dip2px(15))
                                        .color(0)
                                        .lastLineVisible(true)
                                        .firstLineVisible(true)
                                        .create())
                                .setAdapter(mAdapter)
                                .overView()
                                .view();
                        // The background goes on the list's parent, so the spacing between the
                        // cards shows the app background color; the check skips this when the list
                        // has no parent.
                        if (mRecyclerView.getParent() != null) {
                            ((ViewGroup) mRecyclerView.getParent()).setBackgroundResource(R.color.appBackgroupColor);
                        }
                    }
                })
                .show();
    }


    //问答列表
    private void joinQandAOperat() {
        // Requests page 1 with up to 100 questions behind the loading dialog. A non-empty result
        // opens a bottom sheet whose list is forced to 75 percent of the screen height. An empty
        // or null list only shows a toast, and a failed request does nothing.
        apiManager().showDialog()
                .getProductDetailQAndAList(mProductId, 1, 100, new DataObserver<TResult<List<ProductDetailQAndAModel>>>() {
                    @Override
                    protected void onResult(boolean loadedOk, TResult<List<ProductDetailQAndAModel>> result, Throwable throwable) {
                        if (loadedOk) {
                            if (result.getData() != null && !result.getData().isEmpty()) {
                                // On a 1920 px screen this gives 1440 px. It is used both as the
                                // dialog's maximum height and as the fixed height of the list, so
                                // a short list still fills the sheet.
                                int maxHeight = (int) (AppCompat.getScreenHeight() * 0.75);
                                DialogFrame.FrameDialogHelper.newInstance(getChildFragmentManager())
                                        .setContentView(R.layout.layout_product_detail_list_view)
                                        .setMaxContentHeight(maxHeight)
                                        .setGravity(Gravity.BOTTOM)
                                        .addCall(new DialogFrame.Call() {
                                            @Override
                                            public void onDialogViewCreate(final DialogFrame dialog, View convertView, @Nullable Bundle savedInstanceState) {
                                                final RecyclerDelegateAdapter<ProductDetailQAndAModel> mAdapter = RecyclerDelegateAdapter.create(new ProductQandADelegate());
                                                // Tapping a question opens F4_AnswerFragment with
                                                // that row's "questionId".
                                                mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(View childView, int position) {
                                                        ProductDetailQAndAModel mProductDetailQAndAModel = mAdapter.findModelByPosition(position);
                                                        Bundle mBundle = new Bundle();
                                                        mBundle.putString("questionId", mProductDetailQAndAModel.getQuestionId());
                                                        startAgentActivity(F4_AnswerFragment.class, mBundle);
                                                    }
                                                });
                                                // The data is added before the views are configured,
                                                // inside the dialog callback, so every dialog shows
                                                // the result that triggered it.
                                                mAdapter.getAdapterController().addDataSourceList(result.getData());
                                                dialog.getLayoutController()
                                                        .with(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog.cancel();
                                                    }
                                                })
                                                        .with(R.id.countTextView).setText("Ta们都在问")
                                                        .with(R.id.recyclerView)
                                                        .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                                                        .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                                                                .paddingStart(ResCompat.getDimensionPixelOffset(R.dimen.dimen24DP))
                                                                .color(ResCompat.getColor(R.color.appLineColor))
                                                                .thickness(AppCompat.dip2px(0.5f))
                                                                .lastLineVisible(true)
                                                                .create())
                                                        .setAdapter(mAdapter)
                                                        .overView()
                                                        .view()
                                                        .getLayoutParams().height = maxHeight;
                                            }
                                        })
                                        .show();
                            } else {
                                ToastCompat.toast("暂无问答");
                            }
                        }
                    }
                });
    }


    //评论列表处理
    private void joinCommentListOperat() {
        // Requests page 1 with up to 50 comments and shows them in a bottom sheet sized like the
        // Q&A dialog, or a toast when there are none. ProductCommentDelegate receives this
        // fragment as its Action, so praise taps reach onCommentPraise with this dialog's adapter.
        apiManager().showDialog()
                .getProductDetailCommentList(mProductId, 1, 50, new DataObserver<TResult<List<ProductDetailCommentModel>>>() {
                    @Override
                    protected void onResult(boolean loadedOk, TResult<List<ProductDetailCommentModel>> result, Throwable throwable) {
                        if (loadedOk) {
                            if (result.getData() != null && !result.getData().isEmpty()) {
                                int maxHeight = (int) (AppCompat.getScreenHeight() * 0.75);
                                DialogFrame.FrameDialogHelper.newInstance(getChildFragmentManager())
                                        .setContentView(R.layout.layout_product_detail_list_view)
                                        .setMaxContentHeight(maxHeight)
                                        .setGravity(Gravity.BOTTOM)
                                        .addCall(new DialogFrame.Call() {
                                            @Override
                                            public void onDialogViewCreate(final DialogFrame dialog, View convertView, @Nullable Bundle savedInstanceState) {
                                                RecyclerDelegateAdapter<ProductDetailCommentModel> mAdapter = RecyclerDelegateAdapter
                                                        .create(new ProductCommentDelegate(ProductDetailFragment.this));
                                                // The comments are added before the header text is
                                                // built, because the "评论(%s)" count reads
                                                // getRealItemCount from this adapter; setting the
                                                // title first would read the count of an empty
                                                // adapter.
                                                mAdapter.getAdapterController().addDataSourceList(result.getData());
                                                dialog.getLayoutController()
                                                        .with(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog.cancel();
                                                    }
                                                })
                                                        .with(R.id.countTextView).setText(String.format("评论(%s)", mAdapter.getRealItemCount()))
                                                        .with(R.id.recyclerView)
                                                        .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                                                        .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                                                                .paddingStart(ResCompat.getDimensionPixelOffset(R.dimen.dimen67DP))
                                                                .color(ResCompat.getColor(R.color.appLineColor))
                                                                .thickness(AppCompat.dip2px(0.5f))
                                                                .lastLineVisible(true)
                                                                .create())
                                                        .setAdapter(mAdapter)
                                                        .overView()
                                                        .view()
                                                        .getLayoutParams().height = maxHeight;
                                            }
                                        })
                                        .show();
                            } else {
                                ToastCompat.toast("暂无评论");
                            }
                        }
                    }
                });
    }

    //线路管家列表，点击进入聊天
    private void joinLinesButlerListToChat() {
        // Requests the butlers for this line. A non-empty expert list opens a bottom sheet,
        // otherwise a toast is shown. Tapping a butler starts a chat with an HXUser built from the
        // butler's user name, small photo and nickname.
        apiManager().showDialog()
                .getButlerListByLinesId(new ReqButlerModel(mProductId), new DataObserver<ButlerDetailResultModel>() {
                    @Override
                    protected void onResult(boolean loadedOk, ButlerDetailResultModel result, Throwable throwable) {
                        if (loadedOk) {
                            if (result.getExpertList() != null && !result.getExpertList().isEmpty()) {
                                int maxHeight = (int) (AppCompat.getScreenHeight() * 0.75);
                                DialogFrame.FrameDialogHelper.newInstance(getChildFragmentManager())
                                        .setContentView(R.layout.layout_product_detail_list_view)
                                        .setMaxContentHeight(maxHeight)
                                        .setGravity(Gravity.BOTTOM)
                                        .addCall(new DialogFrame.Call() {
                                            @Override
                                            public void onDialogViewCreate(final DialogFrame dialog, View convertView, @Nullable Bundle savedInstanceState) {
                                                final RecyclerDelegateAdapter<ProductButlerModel> mAdapter = RecyclerDelegateAdapter
                                                        .create(new ProductButlerDelegate());
                                                mAdapter.getAdapterController()
                                                        .addDataSourceList(result.getExpertList());
                                                // The click handler reads the model at the tapped
                                                // position from this dialog's own adapter, so each
                                                // dialog chats with the butlers it was filled with.
                                                mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(View childView, int position) {
                                                        ProductButlerModel mProductButlerModel = mAdapter.findModelByPosition(position);
                                                        startChatActivity(new HXUser.Builder(mProductButlerModel.getHXUserName())
                                                                .setAvatar(mProductButlerModel.getSmallPhoto())
                                                                .setNickname(mProductButlerModel.getNickName())
                                                                .build());
                                                    }
                                                });
                                                dialog.getLayoutController()
                                                        .with(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog.cancel();
                                                    }
                                                })
                                                        .with(R.id.countTextView).setText("问问管家")
                                                        .with(R.id.recyclerView)
                                                        .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                                                        .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                                                                .paddingStart(ResCompat.getDimensionPixelOffset(R.dimen.dimen67DP))
                                                                .color(ResCompat.getColor(R.color.appLineColor))
                                                                .thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen0_5DP))
                                                                .paddingStart(ResCompat.getDimensionPixelOffset(R.dimen.dimen70DP))
                                                                .lastLineVisible(true)
                                                                .create())
                                                        .setAdapter(mAdapter)
                                                        .overView()
                                                        .view()
                                                        .getLayoutParams().height = maxHeight;
                                            }
                                        })
                                        .show();
                            } else {
                                ToastCompat.toast("暂无管家");
                            }
                        }
                    }
                });
    }

    /**
     * Maps the scroll offset to a bar alpha between 0 and 1 across mTotalHeight. With a 600 px
     * header and a 150 px bar the range is 450 px: scrollY 225 gives alpha 0.5, and 450 or more
     * gives 1. At 1 the shadow line and the activated icon states turn on, and the inline video is
     * paused.
     */
    @Override
    public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Heights are 0 before layout, so the range is recomputed on each scroll until the header
        // is measured taller than the bar; it is computed once after that.
        if (mTotalHeight <= 0) {
            View mHeaderView = findViewById(R.id.productDetailVideoLayout);
            mTotalHeight = mHeaderView.getHeight() - getNavigationBarController().getParentView().getHeight();
        }
        // abs handles negative offsets, and min caps the ratio at exactly 1, so the alpha never
        // goes past fully opaque.
        float alpha = Math.min(Math.abs(scrollY), mTotalHeight) / mTotalHeight;
        getNavigationBarController().setAlpha(alpha).setNavigationBarShadowLine(alpha >= 1);
        // The back, collect and share items switch their activated state at the same threshold as
        // the shadow line, so all three change together with the bar.
        getLayoutController().with(R.id.navigationBarTitleBack).setActivated(alpha >= 1)
                .with(R.id.menuLayout1).setActivated(alpha >= 1)
                .with(R.id.menuLayout2).setActivated(alpha >= 1);
        // Every scroll event at full opacity checks the player. Any exception from isPlaying or
        // from pausing is caught and ignored, so scrolling continues regardless.
        if (alpha >= 1) {
            try {
                if (mManualPlayer != null && mManualPlayer.isPlaying()) {
                    mManualPlayer.setStartOrPause(false);
                }
            } catch (Exception e) {

            }

        }
    }


    /**
     * Configures the WebView that shows the line page. JavaScript is turned on so the page can
     * call the JavascriptImpl object registered below as "BangU". A wide viewport with overview
     * mode fits the page to the view width, and the initial scale is 57 percent.
     */
    private void onlyWebViewCreate(WebView mWebView) {
        WebSettings mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setAllowFileAccess(true);
        mSettings.setBuiltInZoomControls(true);
        mSettings.setSupportZoom(true);
        mSettings.setDisplayZoomControls(false);
        //支持插件
        mSettings.setPluginState(WebSettings.PluginState.ON);
        //支持viewport
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setSavePassword(true);
        mSettings.setSaveFormData(true);
        //支持定位
        mSettings.setGeolocationEnabled(true);
        // 开启DOM存储功能
        mSettings.setDomStorageEnabled(true);
        // 提高渲染优先级
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置定位数据库路径
        mSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        //设置页面的布局算法
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //页面获得焦点
        mWebView.requestFocus();
        //WebView中的ScrollBar更改位置的方法
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置WebView的初始缩放比例
        mWebView.setInitialScale(57);
        // The page reaches the bridge under the name "BangU", and only the methods annotated with
        // @JavascriptInterface are callable from it.
        mWebView.addJavascriptInterface(new JavascriptImpl(), "BangU");
    }

    /**
     * Resumes the player only if onlyInitProductDetail created one; a page without video is
     * unaffected.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mManualPlayer != null) {
            mManualPlayer.onResume();
        }
    }

    /**
     * Pauses the player with the fragment, so playback does not continue while the fragment is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mManualPlayer != null) {
            mManualPlayer.onPause();
        }
    }

    /**
     * Releases the player after super.onDestroy; without video data there is nothing to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mManualPlayer != null) {
            mManualPlayer.onDestroy();
        }
    }

    /**
     * The player sees the new configuration before super, so its own layout change runs first.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mManualPlayer != null) {
            mManualPlayer.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns true only when a player exists and its onBackPressed returns false; without a player
     * it always returns false.
     */
    @Override
    public boolean onBackPressed() {
        return mManualPlayer != null && !mManualPlayer.onBackPressed();
    }

    /**
     * Only request 200, from the full-screen player, is handled. A RESULT_OK with data moves the
     * inline player to "currPosition", or 0 when that extra is missing, and starts it. Every
     * result is also passed to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                data.getBooleanExtra("isEnd", false);
                long currPosition = data.getLongExtra("currPosition", 0);
                if (mManualPlayer != null) {
                    mManualPlayer.setPosition(currPosition);
                    mManualPlayer.startPlayer();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds share parameters from mShareModel for the chosen platform and reports back to
     * onShareComplete. mShareModel must have been set by a successful detail load before the share
     * dialog is used; the link serves as both the title URL and the target URL.
     */
    @Override
    public void onShareAction(DialogFrame dialog, String platform) {
        BitmapFactory.decodeResource(getResources(), R.mipmap.icon_app_logo);
        ThirdPartyApi.share(OneShareParams.create(platform)
                .setOnThirdPartyShareListener(this)
                .setText(mShareModel.getDesc())
                .setShareType(4)
                .setTitle(mShareModel.getTitle())
                .setTitleUrl(mShareModel.getLink())
                .setImageUrl(mShareModel.getImg())
                .setUrl(mShareModel.getLink()));
    }

    /**
     * A completed share is only logged, with the action and the result map.
     */
    @Override
    public void onShareComplete(String platform, int action, HashMap<String, Object> res) {
        LogCompat.e(action + " .. " + res.toString());
    }

    /**
     * Toggles praise on one comment for a logged-in user. The server returns the new state; the
     * shown count is adjusted locally by one and never drops below 0, and the whole adapter is
     * refreshed. A logged-out user is sent to login.
     */
    @Override
    public void onCommentPraise(final RecyclerDelegateAdapter<ProductDetailCommentModel> adapter, final ProductDetailCommentModel model) {
        if (DataACache.getInstance().isLogin()) {
            ReqProductModel mReqProductModel = new ReqProductModel();
            mReqProductModel.setCommentId(model.getCid());
            apiManager().showDialog().reqProductCommentPraise(mReqProductModel, new DataObserver<TResult<StateModel>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                    if (loadedOk) {
                        boolean isPraise = result.getData().statue();
                        // A count that cannot be parsed as an int counts as 0. "5" with praise on
                        // becomes "6"; "0" with praise off gives -1, which is clamped to "0".
                        int mPraiseNum = 0;
                        try {
                            mPraiseNum = Integer.parseInt(model.getPraiseNum());
                        } catch (Exception e) {
                        }
                        if (isPraise) {
                            mPraiseNum += 1;
                        } else {
                            mPraiseNum -= 1;
                        }
                        if (mPraiseNum < 0) {
                            mPraiseNum = 0;
                        }
                        // The model is changed in place, so notifyDataSetChanged re-binds every
                        // row of this dialog's list with the new praise flag and count.
                        model.setPraise(isPraise);
                        model.setPraiseNum(String.valueOf(mPraiseNum));
                        adapter.notifyDataSetChanged();
                        if (result.getData().statue()) {
                            ToastCompat.toast("点赞成功");
                        } else {
                            ToastCompat.toast("点赞取消");
                        }
                    }
                }
            });
        } else {
            startAgentActivity(A0_LoginFragment.class);
        }
    }

    /**
     * Object exposed to the line page as "BangU". WebView calls these methods off the main thread,
     * so those that start screens post their work through Run.onUiSync.
     */
    private class JavascriptImpl {

        @JavascriptInterface
        public void login() {
            // Only shows a toast; nothing else happens for this call.
            ToastCompat.toast("JS 调用 Android");
        }

        @JavascriptInterface
        public void showAllSubjects() {
            // Opens LinesListFragment from the UI thread.
            Run.onUiSync(new Action() {
                @Override
                public void call() {
                    startAgentActivity(LinesListFragment.class);
                }
            });
        }

        /**
         * Receives a JSON action from the page, logs it, and converts it with Gson into a
         * JSActionModel that goJSAction dispatches on the UI thread. A null string gives a null
         * model, which goJSAction ignores.
         */
        @JavascriptInterface
        public void handlerJSAction(final String data) {
            Run.onUiSync(new Action() {
                @Override
                public void call() {
                    LogCompat.e(data);
                    goJSAction(new Gson().fromJson(data, JSActionModel.class));
                }
            });
        }
    }

    /**
     * Dispatches a page action. When the model names an action class, that screen opens with the
     * model's bundle. Without one, only type 9 does anything: it previews the picture list at the
     * given position. A null model or any other type is ignored.
     */
    private void goJSAction(JSActionModel model) {
        if (model != null) {
            if (model.getActionClass() == null) {
                if (model.getType() == 9) {
                    PictureManager.previewPicture(ProductDetailFragment.this,
                            Picture.create().setPreviewDataSourceList(model.getPicArr())
                                    .setPreviewCurPosition(model.getPicPosition()));
                }
            } else {
                startAgentActivity(model.getActionClass(), model.getActionBundle());
            }
        }
    }

}
