/*
 * Shows the detail page for one travel line: a header with a video or picture carousel, prices,
 * labels and coupons, then horizontal lists of schedules and experts, a comment section, and an
 * embedded web page that holds the long description. onTargetViewCreate wires the views and reads
 * the line id, onAsyncDataLoading fetches the detail model, and targetInitLinesDetail spreads it
 * over the views and the four lazily built adapters. One ManualPlayer at a time is shared by the
 * header video, the carousel selection, the scroll handler and the lifecycle callbacks, and it is
 * torn down and rebuilt each time a carousel item is selected. When a video ends, a main-looper
 * Handler counts down and then selects the next non-picture carousel item. The web page talks back
 * through a JavaScript bridge whose calls are moved onto the UI thread.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.gson.Gson;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.LabelAdapter;
import com.r747223875.nfu.adapter.LinesLabelAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.LinesDetailButlerDelegate;
import com.r747223875.nfu.adapter.delegate.LinesDetailCommentDelegate;
import com.r747223875.nfu.adapter.delegate.LinesDetailCouponDelegate;
import com.r747223875.nfu.adapter.delegate.LinesDetailDynamicDelegate;
import com.r747223875.nfu.adapter.delegate.LinesDetailGroupPriceDelegate;
import com.r747223875.nfu.adapter.delegate.NineImageDelegate;
import com.r747223875.nfu.adapter.delegate.ProductButlerDelegate;
import com.r747223875.nfu.adapter.delegate.ProductCommentDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqButlerModel;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.model.ButlerDetailResultModel;
import com.r747223875.nfu.model.HXUserParame;
import com.r747223875.nfu.model.JSActionModel;
import com.r747223875.nfu.model.LinesDetailModel;
import com.r747223875.nfu.model.LinesDetailShowModel;
import com.r747223875.nfu.model.LinesGroupModel;
import com.r747223875.nfu.model.LoginModel;
import com.r747223875.nfu.model.ProductButlerModel;
import com.r747223875.nfu.model.ProductDetailCommentModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.model.commentvideolistModel;
import com.r747223875.nfu.model.linescouponModel;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.CZDialogFragment;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.DialogFrame;
import com.r747223875.nfu.ui.dialog.LineVideoCommentDialog;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.D5_OrderFragment;
import com.r747223875.nfu.ui.fragment.agent.P0_LineVideofragment;
import com.r747223875.nfu.ui.fragment.things.LineListFragment;
import com.r747223875.nfu.ui.widget.IndicatorView;
import com.r747223875.nfu.ui.widget.InnerScrollView;
import com.r747223875.nfu.ui.widget.InnerWebView;
import com.r747223875.nfu.ui.widget.LabelView;
import com.r747223875.nfu.ui.widget.NineGridView;
import com.r747223875.nfu.ui.widget.StateOnlyHelper;
import com.simple.lib.glide.ImageLoader;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * The implemented listener interfaces let the delegates, the nine-image grid and the scroll view
 * call straight back into this fragment, so clicks in child rows, coupons, experts and comments
 * are all handled by methods further down.
 */
public class LinesDetailFragment extends LRFragment implements View.OnClickListener, NestedScrollView.OnScrollChangeListener, LinesDetailCommentDelegate.Action, NineGridView.OnNineItemClickListener, LinesDetailCouponDelegate.Action, ProductButlerDelegate.Action, ProductCommentDelegate.Action {
    /**
     * The literal is replaced by the "ProductId" argument in onTargetViewCreate, and that id is
     * sent with every request, bundle and chat parameter built below.
     */
    private String mProductId = "44343";
    /**
     * This is the line card attached to one-to-one chats with an expert. It is created with only
     * the line id, and targetInitLinesDetail fills in the title, name and picture once the detail
     * arrives.
     */
    private HXUser.Message mMessage;
    private String mProductName;
    /**
     * These are the group chat room parameters. They stay null until line data has loaded, so
     * joining the chat room before that passes null to the chat builder.
     */
    private HXUserParame mParame;
    /**
     * The player is created lazily by getManualPlayer and destroyed and cleared on every carousel
     * selection, which is why each lifecycle callback checks it for null first.
     */
    private ManualPlayer mManualPlayer;
    private RecyclerDelegateAdapter<LinesDetailModel.CarouselDataModel> mProductDynamicAdapter;
    private RecyclerDelegateAdapter<LinesDetailModel.ScheduleDataModel> mProductPriceAdapter;
    private RecyclerDelegateAdapter<LinesDetailModel.ExpertDataModel> mProductButlerAdapter;
    private RecyclerDelegateAdapter<LinesDetailModel.CommentDataModel> mProductCommentAdapter;
    /**
     * The coupon list adapter stays null until the coupon row is first tapped. Choice 1 in
     * joinCouponSelectOperat creates it, and later refreshes refill this same instance.
     */
    private RecyclerDelegateAdapter<linescouponModel.DataBean> mAdapter=null;
    /**
     * This gates the auto-advance countdown in handler. It is false while the video comment dialog
     * is open or after the scroll handler paused playback, and a false value drops the pending
     * tick so the chain stops.
     */
    private boolean Countdown = true;
    /**
     * The dialog is created on first use and then reused, with its video id reassigned on every
     * show.
     */
    private LineVideoCommentDialog VideoDialog= null;
    /**
     * This is a single-type adapter for video comment rows. Each row binds a rounded avatar,
     * nickname, text and time from commentvideolistModel.DataBean.
     */
    RecyclerDelegateAdapter<commentvideolistModel.DataBean > mAdapter2 = RecyclerDelegateAdapter.create(new RecyclerDelegate<commentvideolistModel.DataBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<commentvideolistModel.DataBean> adapter, int position) {
            // There is only one row layout, so every position reports view type 0.
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<commentvideolistModel.DataBean> adapter, int viewType) {
            return inflater.inflate(R.layout.comment_item,parent,false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<commentvideolistModel.DataBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<commentvideolistModel.DataBean> holder, int position, commentvideolistModel.DataBean model) {

            // The second argument sets the corner rounding of the avatar image.
            holder.getLayoutController()
                    .with(R.id.im_photo)
                    .setRoundedImageUrl(model.getPhoto(),12);
            holder.getLayoutController()
                    .with(R.id.tv_nickname)
                    .setText(model.getNickname());
            holder.getLayoutController()
                    .with(R.id.tv_content)
                    .setText(model.getContent());
            holder.getLayoutController()
                    .with(R.id.tv_time)
                    .setText(model.getTime());
        }
    });
    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_lines_detail;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        // Content is drawn under the navigation bar, so the header media shows through it until
        // onScrollChange fades the bar in.
        getNavigationBarController()
                .contentUnderInNavigationBar()
                .setNavigationBarRightView(R.layout.layout_user_detail_other_view)
                .setNavigationBarTitleColor(ResCompat.getColor(R.color._FFFFFF))
                .setBackgroupColor(ResCompat.getColor(R.color.white))
                .setNavigationBarShadowLine(false);
        // Every tappable row routes to onClick, and the scroll view reports to onScrollChange. The
        // chain ends by returning the scroll view itself so the web view can be linked to it.
        InnerScrollView mInnerScrollView = getLayoutController()
                .with(R.id.joinCouponSelectLayout)
                .setOnClickListener(this)
                .with(R.id.joinMoreShareLayout)
                .setOnClickListener(this)
                .with(R.id.joinMoreQAndALayout)
                .setOnClickListener(this)
                .with(R.id.joinMorePriceLayout)
                .setOnClickListener(this)
                .with(R.id.joinChatRoomLayout)
                .setOnClickListener(this)
                .with(R.id.joinMasterListLayout)
                .setOnClickListener(this)
                .with(R.id.joinPurchaseLayout)
                .setOnClickListener(this)
                .with(R.id.linesDetailNestedScrollView)
                .setOnScrollChangeListener(this)
                .overView()
                .view();

        // The web view is handed the enclosing scroll view, presumably so the two can share
        // scrolling. It then gets its settings and JS bridge in onlyWebViewCreate.
        InnerWebView mWebView = findViewById(R.id.webView);
        mWebView.setInnerScrollView(mInnerScrollView);
        onlyWebViewCreate(mWebView);

        // This runs each time the page state changes, but only the ok state does any work: it
        // sizes the web section and resets the navigation bar to its transparent look.
        getParentView().registOnStateChangeListener(new StateOnlyHelper.OnStateChangeListener() {
            @Override
            public void onStateChange(StateOnlyHelper manager, StateOnlyHelper.State state) {
                if (StateOnlyHelper.State.ok == state) {
                    // The web section fills the screen below the navigation bar, minus a bottom
                    // bar for non-expert accounts. For example, a 1920 px parent, a 150 px bar and
                    // a 150 px bottom bar give 1620 px. Expert accounts keep the extra 150 px.
                    int height = getParentView().getHeight() - getNavigationBarController().getParentView().getHeight()
                            - (DataACache.getInstance().getLoginModel().isButlerType() ? 0 : ResCompat.getDimensionPixelOffset(R.dimen.dimen50DP));
                    View mRootWebView = findViewById(R.id.linesDetailRootWebView);
                    mRootWebView.getLayoutParams().height = height;
                    // The bar starts fully transparent, and onScrollChange raises the alpha as the
                    // header scrolls away.
                    getNavigationBarController()
                            .setAlpha(0);
                    // The white icon variants are shown while activated is false. onScrollChange
                    // flips all four to activated at full alpha so they switch to the variant that
                    // suits an opaque bar.
                    getLayoutController()
                            .with(R.id.navigationBarTitleBack)
                            .setImageRes(R.drawable.selector_back_arrow_white)
                            .setActivated(false)

                            .with(R.id.menuLayout1)
                            .setOnClickListener(LinesDetailFragment.this)
                            .with(R.id.menuImageView1)
                            .setImageRes(R.drawable.selector_product_comment_white)

                            .with(R.id.menuLayout2)
                            .setOnClickListener(LinesDetailFragment.this)
                            .with(R.id.menuImageView2)
                            .setImageRes(R.drawable.selector_product_collect_white)

                            .with(R.id.menuLayout3)
                            .setOnClickListener(LinesDetailFragment.this)
                            .with(R.id.menuImageView3)
                            .setImageRes(R.drawable.selector_product_share_white);
                    // Callers can ask for the page to open already scrolled to the web
                    // description.
                    if (getSupportArguments().getBoolean("hasScrollToLinesDetailWeb", false)) {
                        // The scroll is posted with a small delay so that the height set just
                        // above has been laid out before getTop is read.
                        getParentView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InnerScrollView mInnerScrollView = findViewById(R.id.linesDetailNestedScrollView);
                                mInnerScrollView.scrollTo(0, findViewById(R.id.linesDetailRootWebView).getTop());
                            }
                        }, 10);
                    }
                }
            }
        });


        // The id must be read here before onAsyncDataLoading runs, because the request and every
        // bundle built later depend on it.
        mProductId = getSupportArguments().getString("ProductId");

        mMessage = new HXUser.Message()
                .setLineId(mProductId);
    }

    @Override
    public boolean onAsyncDataLoading(boolean firstLoad) {
        // A failed request is ignored, so the views keep their empty state. Only a successful
        // result reaches targetInitLinesDetail.
        apiManager().getLinesDetailInfo(mProductId, new DataObserver<LinesDetailModel>() {

            @Override
            protected void onResult(boolean ok, LinesDetailModel result, Throwable throwable) {
                if (ok) {
                    targetInitLinesDetail(result);
                }
            }
        });
        return true;
    }

    /**
     * Each section of the model is optional. Null parts either hide their views or fall back to
     * forwarding taps to the matching row in onClick.
     */
    private void targetInitLinesDetail(LinesDetailModel model) {
        LinesDetailModel.LineDataModel mLineDataModel = model.getLineData();
        LinesDetailModel.VideoDataModel mVideoDataModel = model.getVideoData();
        LinesDetailModel.ShareDataModel mShareDataModel = model.getShareData();
        LinesDetailModel.CouponDataModel mCouponDataModel = model.getCouponData();
        LinesDetailModel.CommentDataModel mCommentDataModel = model.getCommentData();
        LinesDetailModel.QuestionDataModel mQuestionDataModel = model.getQuestionData();

        // The collect button's selected state mirrors whether the user already follows the line,
        // and processAttentionProduct later replaces it with the server's answer.
        getLayoutController()
                .with(R.id.menuLayout2)
                .setSelected(model.hasAttention());
        // The header, web page and chat data are filled only when line data exists, which leaves
        // mParame null and mMessage unfilled otherwise.
        if (mLineDataModel != null) {
            getLayoutController()
                    .with(R.id.navigationBarTitleBack)
                    .setActivated(false)
                    .with(R.id.linesDetailNameTextView)
                    .setText(mLineDataModel.getLineName())
                    .with(R.id.linesDetailTitleTextView)
                    .setText(mProductName = mLineDataModel.getLineTitle())
                    .with(R.id.linesDetailPriceTextView)
                    .setText(getString(R.string.money_symbol_number, mLineDataModel.getLinePrice()))
                    .with(R.id.linesDetailPackagePriceHintView)
                    .setVisibility(mLineDataModel.hasPackagePrice() ? View.VISIBLE : View.INVISIBLE)
                    .with(R.id.linesDetailCityTextView)
                    .setText(model.getCity())
                    .with(R.id.linesDetailCityImageView)
                    .setImageRes(model.getCityRes())
                    .with(R.id.linesDetailViewCountTextView)
                    .setText(mLineDataModel.getViewNum())
                    .with(R.id.linesDetailFollowCountTextView)
                    .setText(mLineDataModel.getFollowNum())
                    .with(R.id.linesDetailCommentCountTextView)
                    .setText(mLineDataModel.getCommentCount())
                    .with(R.id.linesDetailInteractionCountTextView)
                    .setText(mLineDataModel.getSatisfyscore())
                    .with(R.id.linesDetailPurchaseTextView)
                    .setText(mLineDataModel.isSignUp() ? mLineDataModel.hasPackagePrice() ? "包团预订" : "我要预订" : "不可预订")
                    .with(R.id.linesDetailVideoPicImageView)
                    .setImageUrl(mLineDataModel.getMainPic())
                    .setVisibility(mVideoDataModel == null ? View.VISIBLE : View.GONE)
                    .with(R.id.linesDetailVideoPlayerView)
                    .setVisibility(View.GONE)
                    .with(R.id.joinPurchaseLayout)
                    .setSelected(mLineDataModel.isSignUp());
            // The detail web page address is built from the line id and loaded into the embedded
            // web view. The address is also logged.
            final String mUrl = "https://n.travel-lines.example/webApp/newLineDetail.html?lineid=" + mLineDataModel.getLineId();
            WebView mWebView = findViewById(R.id.webView);
            mWebView.loadUrl(mUrl);
            LogCompat.i(mUrl);
            // The chat card gets its text and image here, so expert chats opened before the data
            // loads carry only the line id.
            mMessage
                    .setLineCon(mLineDataModel.getLineTitle())
                    .setLineTitle(mLineDataModel.getLineName())
                    .setLineImg(mLineDataModel.getMainPic());
            // The product name set in the header chain above becomes the group room name.
            mParame = new HXUserParame()
                    .setLinesId(mProductId)
                    .setRoomName(mProductName)
                    .setRoomIcon(mLineDataModel.getMainPic());
        }

        // The coupon row appears only for non-expert accounts when coupon data exists. The text is
        // a template filled with the spend threshold first and the discount second.
        LoginModel mLoginModel = DataACache.getInstance().getLoginModel();
        if (mCouponDataModel != null && !mLoginModel.isButlerType()) {
            getLayoutController()
                    .with(R.id.linesDetailCouponLineView)
                    .setVisibility(View.VISIBLE)
                    .with(R.id.joinCouponSelectLayout)
                    .setVisibility(View.VISIBLE)
                    .with(R.id.linesDetailCouponTextView)
                    .setText(String.format("满%s减%s", mCouponDataModel.getPrice(), mCouponDataModel.getNumber()));
        }else{
            getLayoutController()
                    .with(R.id.linesDetailCouponLineView)
                    .setVisibility(View.GONE)
                    .with(R.id.joinCouponSelectLayout)
                    .setVisibility(View.GONE);
        }

        // When share data exists, the preview image opens either a picture viewer or the video
        // page, depending on the share type.
        if (mShareDataModel != null) {
            getLayoutController()
                    .with(R.id.linesDetailSharePicImageView)
                    .setActivated(mShareDataModel.isPraise())
                    .setImageUrl(mShareDataModel.getCover())
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Type "1" opens a picture preview with request code 999. The current
                            // activated state is passed as the praise flag, and onActivityResult
                            // reads the updated flag back.
                            if ("1".equals(mShareDataModel.getType())) {
                                LinesDetailShowModel mLinesDetailShowModel = new LinesDetailShowModel();
                                mLinesDetailShowModel.setLineName(mProductName);
                                mLinesDetailShowModel.setLineId(mProductId);
                                mLinesDetailShowModel.setTitle(mShareDataModel.getTitle());
                                mLinesDetailShowModel.setDynamicsId(mShareDataModel.getId());
                                mLinesDetailShowModel.setPraise(view.isActivated());
                                PictureManager.previewPicture(LinesDetailFragment.this,
                                        Picture.create()
                                                .setIndicatorType(1)
                                                .setRequestCode(999)
                                                .setModel(mLinesDetailShowModel)
                                                .setPreviewCurPosition(0)
                                                .setPreviewDataSourceList(mShareDataModel.getImgArrString()),
                                        view);
                            }else{
                                    // Any other type opens the video page as type 3 from position
                                    // 0, without waiting for a result.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("videoShow", mShareDataModel.getVideoShow());
                                    bundle.putString("VideoUrl", mShareDataModel.getVideoUrl());
                                    bundle.putString("Title",mShareDataModel. getTitle());
                                    bundle.putLong("currPosition", 0);
                                    bundle.putString("cover", mShareDataModel.getVideoShow().equals("1") ? mShareDataModel.getCoverW() : mShareDataModel.getCoverW());
                                    bundle.putString("LineId", mProductId);
                                    bundle.putString("VideoId", mShareDataModel.getVideoId());
                                    bundle.putString("DynamicId", mShareDataModel.getId());
                                    bundle.putInt("type", 3);
                                    LinesDetailFragment.this.startAgentActivity(P0_LineVideofragment.class, bundle);

                            }
                        }
                    });
        } else {
            // With no share data, tapping the image behaves exactly like tapping the "more shares"
            // row.
            getLayoutController()
                    .with(R.id.linesDetailSharePicImageView)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            findViewById(R.id.joinMoreShareLayout)
                                    .performClick();
                        }
                    });
        }

        // Whether or not question data exists, tapping the Q&A image forwards to the "more Q&A"
        // row.
        if (mQuestionDataModel != null) {
            getLayoutController()
                    .with(R.id.linesDetailQAndAImageView)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            findViewById(R.id.joinMoreQAndALayout)
                                    .performClick();
                        }
                    });
        } else {
            getLayoutController()
                    .with(R.id.linesDetailQAndAImageView)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            findViewById(R.id.joinMoreQAndALayout)
                                    .performClick();
                        }
                    });
        }


        // The label adapter is told about package pricing and the city so it can build its labels.
        // The view is hidden when the adapter yields no labels.
        LabelView mLabelView = findViewById(R.id.linesDetailLabelView);
        LabelAdapter mLabelAdapter = new LinesLabelAdapter(model.getLabelData())
                .setPackagePrice(mLineDataModel != null && mLineDataModel.hasPackagePrice())
                .setTargetCity(model.getCity());
        mLabelView.setAdapter(mLabelAdapter);
        mLabelView.setVisibility(mLabelAdapter.getCount() <= 0 ? View.GONE : View.VISIBLE);

        // A header video shows the player and the comment menu. Starting the player depends on the
        // network type below.
        if (mVideoDataModel != null) {
            VideoPlayerView mVideoPlayerView = findViewById(R.id.linesDetailVideoPlayerView);
            mVideoPlayerView.setVisibility(View.VISIBLE);
            getLayoutController()
                    .with(R.id.menuLayout1)
                    .setVisibility(View.VISIBLE);
            // Going fullscreen pauses the inline player and passes its current position. It uses
            // request code 200, so onActivityResult can resume from wherever the fullscreen page
            // stopped.
            mVideoPlayerView.getExoFullscreen().
                    setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            getManualPlayer().setStartOrPause(false);
                            Bundle bundle = new Bundle();
                            bundle.putString("videoShow", mVideoDataModel.getVideoShow());
                            bundle.putString("VideoUrl", mVideoDataModel.getUrl());
                            bundle.putString("Title", mVideoDataModel.getName());
                            bundle.putLong("currPosition", getManualPlayer().getCurrentPosition());
                            bundle.putString("LineId", mProductId);
                            bundle.putString("VideoId", mVideoDataModel.getVideoId());
                            bundle.putString("DynamicId", mVideoDataModel.getVideoId());
                            bundle.putString("cover", mVideoDataModel.getCover());
                            LinesDetailFragment.this.startAgentActivityForResult(P0_LineVideofragment.class, bundle, 200);
                        }
                    });
            ImageLoader.self(this)
                    .load(mVideoDataModel.getCover())
                    .options()
                    .into(mVideoPlayerView.getPreviewImage());
            // getManualPlayer builds the player bound to the header view the first time it is
            // called.
            getManualPlayer().setPlayUri(mVideoDataModel.getUrl());


            // Autoplay happens only on Wi-Fi. If the connectivity service is unavailable, the
            // player is neither started nor given a tap handler.
            ConnectivityManager NetworkinfoManager = (ConnectivityManager) getSupportActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (NetworkinfoManager != null) {
                NetworkInfo activeNetworkInfo = NetworkinfoManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    getManualPlayer().startPlayer();
                } else {
                    // On mobile data the player waits for a tap, then starts and warns the user
                    // that mobile data is in use.
                    getManualPlayer().setOnPlayClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getManualPlayer().startPlayer();
                            ToastCompat.toast("正在使用流量播放");
                        }
                    });
                }
            }

        }

        // Filling the carousel may make its observer select item 0. That destroys the header
        // player built above and plays the first carousel item instead.
        getProductDynamicAdapter()
                .getAdapterController()
                .addDataSourceList(model.getCarouselData(), true);

        // The schedule, expert and comment adapters each have an observer that hides their section
        // when the list is empty.
        getProductPriceAdapter()
                .getAdapterController()
                .addDataSourceList(model.getScheduleData(), true);

        getProductButlerAdapter()
                .getAdapterController()
                .addDataSourceList(model.getExpertData(), true);

        // The comment adapter receives the single comment model, not a list.
        getProductCommentAdapter()
                .getAdapterController()
                .addDataSource(mCommentDataModel, true);

        // This is called last, after every section is filled, so the page is marked ok only once
        // it has been populated.
        getLayoutController()
                .showOnlyStateOk();
    }

    /**
     * This returns the selected carousel item, or null when that item is a picture.
     * showVideodialog relies on the comment menu being visible only for video items.
     */
    private LinesDetailModel.CarouselDataModel getSelectedVideoModel() {
        LinesDetailModel.CarouselDataModel mCarouselDataModel = getProductDynamicAdapter().getAdapterController().getSingleSelectedModel();
        // type 1 is a picture, not a video
        if (mCarouselDataModel.getType() == 1) {
            mCarouselDataModel = null;
        }
        return mCarouselDataModel;
    }

    /**
     * Most rows first check the login state and send signed-out users to the login page instead of
     * acting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.joinCouponSelectLayout://选择优惠劵
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                } else {
                    joinCouponSelectOperat(1);
                }
                break;
            // The share list receives a copy of this page's arguments plus the line name.
            case R.id.joinMoreShareLayout://这条线路是我去过
                Bundle mBundle = new Bundle(getSupportArguments());
                mBundle.putString("LineName", mProductName);
                startAgentActivity(LinesDetailUserShareFragment.class, mBundle);
                break;
            case R.id.joinMoreQAndALayout://更多Q&A
                startAgentActivity(LinesDetailQAndAFragment.class, getSupportArguments());
                break;
            // The price calendar opens only when the purchase button is selected, meaning the line
            // accepts sign-ups. Otherwise a toast appears.
            case R.id.joinMorePriceLayout://更多价格日历
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                } else {
                    if (findViewById(R.id.joinPurchaseLayout).isSelected()) {
                        startAgentActivity(LinesDetailPriceFragment.class, getSupportArguments());
                    } else {
                        ToastCompat.toast("不可预定");
                    }
                }
                break;
            // Joining requests a room id from the server, with a progress dialog, and opens a
            // group chat with mParame as the room details.
            case R.id.joinChatRoomLayout://加入聊天室
                apiManager().showDialog().reqLinesGroupJoin(mProductId, new DataObserver<TResult<LinesGroupModel>>() {

                    @Override
                    protected void onResult(boolean ok, TResult<LinesGroupModel> result, Throwable throwable) {
                        if (ok) {
                            LinesDetailFragment.this.startChatActivity(new HXUser.Builder(result.getData().getRoomId())
                                    .setChatType(2)
                                    .setParame(mParame)
                                    .build());
                        }
                    }
                });
                break;
            case R.id.joinMasterListLayout://专家列表
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                } else {
                    joinLinesButlerListToChat();
                }
                break;
            // When the line cannot be booked, tapping purchase does nothing, because the selected
            // flag is false.
            case R.id.joinPurchaseLayout://购买
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                } else {
                    if (view.isSelected()) {
                        startAgentActivity(LinesDetailPriceFragment.class, getSupportArguments());
                    }
                }
                break;
            case R.id.menuLayout1://点击评论
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                } else {
                    // The comment menu is hidden for picture items, so the dialog only opens while
                    // a video item is selected.
                    if(view.getVisibility()==View.VISIBLE){
                        showVideodialog();
                    }
                }
                break;
            case R.id.menuLayout2://收藏
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                } else {
                    processAttentionProduct(view);
                }
                break;
            case R.id.menuLayout3://分享
                // Share type 12 with the line id identifies this page to the share dialog.
                ShareModel.Parame mShareParame = ShareModel.createParame();
                mShareParame.setId(mProductId);
                mShareParame.setShareType(12);
                ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
                mShareDialogFragment.setShareParame(mShareParame);
                mShareDialogFragment.show(this);
                break;
        }
    }

    @Override
    public void onMoreUserComment() {
        // The full comment list opens with the same arguments this page received.
        startAgentActivity(LinesDetailUserCommentFragment.class, getSupportArguments());
    }

    @Override
    public void onPreviewUserCommentPic(View view, List<String> picList, int presention) {
        // The preview starts at the tapped index within that comment's pictures.
        PictureManager.previewPicture(this,
                Picture.create()
                        .setPreviewDataSourceList(picList)
                        .setPreviewCurPosition(presention),
                view);
    }

    @Override
    public void onNineItemClick(NineGridView recyclerView, View childView, int presention) {
        // The grid's delegate is expected to be a NineImageDelegate. Its own data list becomes the
        // preview list, starting at the tapped cell.
        NineImageDelegate mNineImageDelegate = (NineImageDelegate) recyclerView.getDelegate();
        PictureManager.previewPicture(this,
                Picture.create()
                        .setPreviewDataSourceList(mNineImageDelegate.getAdapterController().getDataSourceList())
                        .setPreviewCurPosition(presention),
                childView);
    }

    @Override
    public void onUserCoupon(RecyclerDelegateAdapter<linescouponModel.DataBean> adapter, linescouponModel.DataBean model) {
        // Receiving a coupon is followed, on success, by a reload of the coupon list through
        // choice 2.
        joinCouponSelectOperat3(model.getCouponId());


    }
    @Override
    public void joinButlerDetail(View view, ProductButlerModel model) {
        // The expert detail page gets this page's arguments plus the expert and anchor ids of the
        // tapped row.
        Bundle mBundle = new Bundle(getSupportArguments());
        mBundle.putString("ButlerId", model.getExpertId());
        mBundle.putString("AnchorId", model.getAnchorId());
        startAgentActivity(ButlerDetailFragment.class, mBundle);
    }

    /**
     * This is the scroll distance over which the bar fades in: the header height minus the
     * navigation bar height. It is measured on the first scroll and measured again on each scroll
     * until it is positive.
     */
    private float mTotalHeight = 0;
    /**
     * This is true only when onScrollChange itself paused the video, so scrolling back resumes it
     * and never overrides a user's pause.
     */
    private boolean mPausedByScroll = false;
    @SuppressLint("RestrictedApi")
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The header may not be laid out when the fragment starts, so the measurement is repeated
        // until it is positive.
        if (mTotalHeight <= 0) {
            View mHeaderView = findViewById(R.id.linesDetailHeaderRootView);
            mTotalHeight = mHeaderView.getHeight() - getNavigationBarController().getParentView().getHeight();
        }
        // For example, a 600 px header under a 150 px bar gives mTotalHeight 450. A scrollY of 225
        // gives alpha 0.5, and a scrollY of 900 is capped at 450, giving 1.
        float alpha = Math.min(Math.abs(scrollY), mTotalHeight) / mTotalHeight;
        try {
            // Exceptions thrown while updating the bar and icons are caught and ignored, so a
            // scroll event does not crash the page.
            getNavigationBarController()
                    .setAlpha(alpha)
                    .setNavigationBarShadowLine(alpha >= 1);

            // At full opacity every top icon switches to its activated variant, and the back arrow
            // returns to the other variant as soon as alpha drops below 1.
            getLayoutController()
                    .with(R.id.navigationBarTitleBack)
                    .setActivated(alpha >= 1)
                    .with(R.id.menuLayout1)
                    .setActivated(alpha >= 1)
                    .with(R.id.menuLayout2)
                    .setActivated(alpha >= 1)
                    .with(R.id.menuLayout3)
                    .setActivated(alpha >= 1);

           if(mManualPlayer!=null){
               // Once the header is fully scrolled away, a playing video is paused and the
               // auto-advance countdown is disabled.
               if((alpha >= 1)){
                   if(mManualPlayer.isPlaying()){
                       mManualPlayer.setStartOrPause(false);
                       Countdown = false;
                       mPausedByScroll = true;
                   }
              }else{
                   // Scrolling back above the header restarts playback and re-enables the
                   // countdown, but only for a pause this handler made.
                   if(mPausedByScroll && !mManualPlayer.isPlaying()){
                       mPausedByScroll = false;
                       mManualPlayer.setStartOrPause(true);
                       Countdown = true;
                   }
               }
           }
        }catch (Exception ex) {
        }
    }

    /**
     * These are the seconds left before auto-advance. Besides the normal countdown values, 1000 is
     * used as a marker that a replay cancelled the countdown.
     */
    private int remainingTime = 4;
    /**
     * Each message 1 is one tick of the countdown. onPlayEnd and the comment dialog's dismiss
     * handler post the first tick, and each tick posts the next one a second later.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The replay button sets 1000, so the next pending tick only resets the
                    // counter to 4 and does not post another one, which ends the countdown.
                    if (remainingTime == 1000) {
                        remainingTime = 4;
                        break;
                    }
                    // While Countdown is false the tick is consumed without reposting, so the
                    // countdown stops until something posts a new first tick.
                    if (Countdown) {

                        // A detached fragment has no views to update, so the chain ends there.
                        if (getActivity() == null) {
                            break;
                        }
                        remainingTime--;
                        // For example, onPlayEnd sets 4 and posts a tick: the ticks show 3, 2 and
                        // 1 one second apart, and on the fourth second the counter reaches 0 and
                        // the next item is selected.
                        if (remainingTime > 0) {

                            getLayoutController()
                                    .with(R.id.Title)
                                    .setText(remainingTime + "秒后自动播放下一视频");
                            handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
                        } else {
                            getLayoutController()
                                    .with(R.id.Title)
                                    .setText("");
                            // The counter is reset before advancing so the next video's end starts
                            // again from 4.
                            remainingTime=4;
                            // find the next non-picture item after the selected one, wrapping around
                            int position=-1;
                            // The search starts right after the selected item. With types
                            // [1,2,1,1,3] and item 2 selected, index 3 is a picture and index 4 is
                            // chosen.
                            for (int i = getProductDynamicAdapter().getAdapterController().getSingleSelectedPosition()+1; i < getProductDynamicAdapter().getAdapterController().size(); i++) {
                                LinesDetailModel.CarouselDataModel mCarouselDataModel = getProductDynamicAdapter().findModelByPosition(i);
                                if (mCarouselDataModel.getType() != 1) {
                                    position=i;
                                    break;
                                }
                            }
                            if(-1==position)
                            {
                                // When nothing follows, the search wraps around from the start up
                                // to the selected item. With item 4 selected in the same list,
                                // index 1 is chosen.
                                for (int n = 0; n < getProductDynamicAdapter().getAdapterController().getSingleSelectedPosition(); n++) {
                                    LinesDetailModel.CarouselDataModel mCarouselDataModel = getProductDynamicAdapter().findModelByPosition(n);
                                    if (mCarouselDataModel.getType() != 1) {
                                        position=n;
                                        break;
                                    }
                                }
                                }
                            // If every other item is a picture, position stays -1 and
                            // targetDynamicItemClickInit ignores it, so playback simply stops.
                            targetDynamicItemClickInit(position);
                            }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The loading indicator stays visible until the page reports 100 percent.
            getLayoutController().with(R.id.linesDetailLoadingView).setVisibility(newProgress >= 100 ? View.INVISIBLE : View.VISIBLE);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The player resumes with the fragment, and the login check runs again so the account type
        // can change the layout after a return from login.
        if (mManualPlayer != null) {
            mManualPlayer.onResume();
        }
        checkUserLoginState();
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
        // Destroying the player releases it together with the fragment. The field is not cleared
        // here.
        if (mManualPlayer != null) {
            mManualPlayer.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player sees the new configuration before the fragment does, so it can adjust its
        // views first.
        if (mManualPlayer != null) {
            mManualPlayer.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onBackPressed() {
        // This returns true only when a player exists and its own onBackPressed returns false.
        // Without a player it always returns false.
        return mManualPlayer != null && !mManualPlayer.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 999 comes back from the share picture preview. The returned praise flag updates the
        // share image's activated state.
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            Bundle mBundle = data.getExtras();
            if (mBundle != null) {
                getLayoutController()
                        .with(R.id.linesDetailSharePicImageView)
                        .setActivated(mBundle.getBoolean("LinesDetailShowPraise"));
            }
        }
        // Code 200 comes back from the fullscreen video page opened by either fullscreen button.
        if(requestCode==200){
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String image_text = data.getStringExtra("image_text");
                    // With no "image_text" extra, the inline player resumes at the position the
                    // fullscreen page reached.
                    if(image_text==null){
                        boolean isEnd = data.getBooleanExtra("isEnd", false);
                        long currPosition = data.getLongExtra("currPosition", 0);
                        if (mManualPlayer != null) {
                            mManualPlayer.setPosition(currPosition);
                            mManualPlayer.startPlayer();
                        }
                    }else{
                        // An "image_text" of "1" scrolls the page to the web description, the same
                        // way the opening argument does.
                        if(image_text.equals("1")){
                            InnerScrollView mInnerScrollView  = findViewById(R.id.linesDetailNestedScrollView);
                            View mRootWebView = findViewById(R.id.linesDetailRootWebView);
                            mInnerScrollView.scrollTo(0, mRootWebView.getTop());
                        }
                    }
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCommentPraise(RecyclerDelegateAdapter<ProductDetailCommentModel> adapter, final ProductDetailCommentModel model) {
        // Signed-out users go to login. Otherwise the server toggles the praise, and its answer
        // decides both the flag and the count change.
        if (DataACache.getInstance().isLogin()) {
            ReqProductModel mReqProductModel = new ReqProductModel();
            mReqProductModel.setCommentId(model.getCid());
            apiManager().showDialog().reqProductCommentPraise(mReqProductModel, new DataObserver<TResult<StateModel>>() {

                @Override
                protected void onResult(boolean ok, TResult<StateModel> result, Throwable throwable) {
                    if (ok) {
                        boolean isPraise = result.getData().statue();
                        int mPraiseNum = 0;
                        try {
                            // An unparsable count is treated as 0. For example, "5" with a praise
                            // gives 6, "0" with an unpraise gives -1 clamped to 0, and "abc" with
                            // a praise gives 1.
                            mPraiseNum = Integer.parseInt(model.getPraiseNum());
                        } catch (Exception ex) {

                        }
                        if (isPraise) {
                            mPraiseNum++;
                        } else {
                            mPraiseNum--;
                        }
                        if (mPraiseNum < 0) {
                            mPraiseNum = 0;
                        }
                        model.setPraise(isPraise);
                        model.setPraiseNum(String.valueOf(mPraiseNum));
                        // The count is changed in place on the shared model, so notifying the
                        // adapter redraws the row with the new values.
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
     * This adapter is created once, on first use, and bound to the horizontal carousel. Its
     * observer and click listener both route through targetDynamicItemClickInit.
     */
    private RecyclerDelegateAdapter<LinesDetailModel.CarouselDataModel> getProductDynamicAdapter() {//视频列表
        if (mProductDynamicAdapter == null) {
            mProductDynamicAdapter = RecyclerDelegateAdapter.create(new LinesDetailDynamicDelegate());
            mProductDynamicAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Whenever the adapter reports a full data change, the first item is selected
                    // and shown.
                    targetDynamicItemClickInit(0);
                }
            });
            mProductDynamicAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    targetDynamicItemClickInit(position);
                }
            });
            RecyclerView mRecyclerView = getLayoutController()
                    .with(R.id.linesDetailDynamicRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mProductDynamicAdapter)
                    .overView()
                    .view();
            // Focus is moved away from touch mode on the list, presumably so it does not take
            // focus and scroll the outer page when it fills.
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }
        return mProductDynamicAdapter;
    }

    /**
     * This selects a carousel item and rebuilds the media area for it. Negative positions and an
     * empty list are ignored.
     */
    private void targetDynamicItemClickInit(int position) {
        if (!getProductDynamicAdapter().getAdapterController().isEmpty() && position >= 0) {
            getProductDynamicAdapter().getAdapterController().singleSelectedByPosition(position);
            final LinesDetailModel.CarouselDataModel mCarouselDataModel = getProductDynamicAdapter().findModelByPosition(position);
            // Everything in the media area is hidden first. The number labels get the line id, and
            // the poster gets the item's cover, before the branch below shows the right parts.
            VideoPlayerView mVideoPlayerView = getLayoutController()
                    .with(R.id.menuLayout1)
                    .setVisibility(View.GONE)
                    .with(R.id.linesDetailVideoPicImageView)
                    .setVisibility(View.GONE)
                    .setImageUrl(mCarouselDataModel.getCover())
                    .with(R.id.linesDetailNoTextView)
                    .setVisibility(View.GONE)
                    .setText(String.format("NO.%s", mProductId))
                    .with(R.id.exo_player_number)
                    .setVisibility(View.GONE)
                    .setText(String.format("NO.%s", mProductId))
                    .with(R.id.linesDetailVideoPlayerView)
                    .setVisibility(View.GONE)
                    .view();


            // The old player is destroyed and cleared so getManualPlayer builds a fresh one.
            // Clearing mPausedByScroll keeps a scroll pause from resuming the new item.
            if (mManualPlayer != null) {
                mManualPlayer.onDestroy();
            }
            mManualPlayer = null;
            mPausedByScroll = false;
            ((NestedScrollView) findViewById(R.id.linesDetailNestedScrollView)).scrollTo(0, 0);
            // For a picture, a fresh player is built only to be paused, and the cover image with
            // the line number is shown instead of the player.
            if (1 == mCarouselDataModel.getType()) {
                getManualPlayer().setStartOrPause(false);
                getLayoutController()
                        .with(R.id.linesDetailNoTextView)
                        .setVisibility(View.VISIBLE)
                        .with(R.id.linesDetailVideoPicImageView)
                        .setVisibility(View.VISIBLE);
            } else {

                // For a video, the player view is shown, and its fullscreen button is rebound to
                // open this item with request code 200.
                mVideoPlayerView.setVisibility(View.VISIBLE);
                mVideoPlayerView.getExoFullscreen().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getManualPlayer().setStartOrPause(false);
                        Bundle bundle = new Bundle();
                        bundle.putString("videoShow", mCarouselDataModel.getVideoShow());
                        bundle.putString("VideoUrl", mCarouselDataModel.getUrl());
                        bundle.putString("Title", mCarouselDataModel.getTitle());
                        bundle.putLong("currPosition", getManualPlayer().getCurrentPosition());
                        bundle.putString("LineId", mProductId);
                        bundle.putString("VideoId", mCarouselDataModel.getId());
                        bundle.putString("DynamicId", mCarouselDataModel.getId());
                        bundle.putString("cover", mCarouselDataModel.getCover());
                        // Item type 2 maps to page type 1, type 3 maps to page type 2, and any
                        // other value falls back to 1.
                        int type=1;
                        if(mCarouselDataModel.getType()==2){
                            type = 1;
                        }else  if(mCarouselDataModel.getType()==3){
                            type=2;
                        }
                        bundle.putInt("type", type);
                        LinesDetailFragment.this.startAgentActivityForResult(P0_LineVideofragment.class, bundle, 200);
                    }
                });
                    ImageLoader.self(this)
                            .load(mCarouselDataModel.getCover())
                            .options()
                            .into(mVideoPlayerView.getPreviewImage());
                    // getManualPlayer builds the new player here, bound to the same player view.
                    getManualPlayer().setPlayUri(mCarouselDataModel.getUrl());

                // The player is started explicitly after the position is set, so a selected video
                // plays immediately regardless of network type.
                getManualPlayer().setPosition(1);
                    getManualPlayer().startPlayer();


                // The comment menu and number label appear only for videos. The watermark image
                // address is built from the item's category id.
                getLayoutController()
                            .with(R.id.menuLayout1)
                            .setVisibility(View.VISIBLE)
                            .with(R.id.exo_player_number)
                            .setVisibility(View.VISIBLE)
                            .with(R.id.exo_player_watermark)
                            .setImageUrl("http://www.travel-lines.example/file/video_cat/" + mCarouselDataModel.getCateId() + "_2x.png");
            }
        }
    }


    /**
     * This adapter fills the horizontal schedule list, and its observer hides the whole price
     * section when the list is empty.
     */
    public RecyclerDelegateAdapter<LinesDetailModel.ScheduleDataModel> getProductPriceAdapter() {//档期列表
        if (mProductPriceAdapter == null) {
            mProductPriceAdapter = RecyclerDelegateAdapter.create(new LinesDetailGroupPriceDelegate());
            mProductPriceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int visibility = mProductPriceAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController()
                            .with(R.id.linesDetailProductPriceRootView)
                            .setVisibility(visibility);
                }
            });
            mProductPriceAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    // Booking a date requires login and a non-expert account, and it also requires
                    // a selected purchase button. The order page receives the line id and the
                    // tapped schedule's day id.
                    if (DataACache.getInstance().isLogin()) {
                        if (DataACache.getInstance().getLoginModel().isButlerType()) {
                            ToastCompat.toast("管家暂不支持下单");
                        } else {
                            if (findViewById(R.id.joinPurchaseLayout).isSelected()) {

                                LinesDetailModel.ScheduleDataModel mScheduleDataModel = mProductPriceAdapter.findModelByPosition(position);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("lineId", mProductId);
                                mBundle.putString("dayId", mScheduleDataModel.getDayId());
                                startAgentActivity(D5_OrderFragment.class, mBundle);
                            } else {
                                ToastCompat.toast("不可预定");
                            }
                        }
                    } else {
                        startAgentActivity(A0_LoginFragment.class);
                    }
                }
            });
            RecyclerView mRecyclerView = getLayoutController()
                    .with(R.id.linesDetailProductPriceRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mProductPriceAdapter)
                    .overView()
                    .view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }
        return mProductPriceAdapter;
    }


    /**
     * This adapter fills the paged expert strip. Its observer decides visibility and the page
     * count of the dot indicator.
     */
    public RecyclerDelegateAdapter<LinesDetailModel.ExpertDataModel> getProductButlerAdapter() {
        if (mProductButlerAdapter == null) {
            mProductButlerAdapter = RecyclerDelegateAdapter.create(new LinesDetailButlerDelegate());
            mProductButlerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    LoginModel mLoginModel = DataACache.getInstance().getLoginModel();
                    // The section is hidden for expert accounts as well as for an empty list,
                    // which is why checkUserLoginState asks this adapter to notify again.
                    int visibility = (mProductButlerAdapter.getAdapterController().isEmpty() || mLoginModel.isButlerType()) ? View.GONE : View.VISIBLE;
                    IndicatorView mIndicatorView = getLayoutController()
                            .with(R.id.linesDetailProductMasterRootView)
                            .setVisibility(visibility)
                            .findViewById(R.id.linesDetailProductMasterIndicatorView);
                    mIndicatorView.setIndicatorCount(mProductButlerAdapter.getRealItemCount());
                }
            });
            mProductButlerAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    LinesDetailModel.ExpertDataModel mExpertDataModel = mProductButlerAdapter.findModelByPosition(position);
                    Bundle mBundle = new Bundle(getSupportArguments());
                    mBundle.putString("ButlerId", mExpertDataModel.getExpertId());
                    mBundle.putString("AnchorId", mExpertDataModel.getAnchorId());
                    startAgentActivity(ButlerDetailFragment.class, mBundle);
                }
            });
            // The snap helper makes the strip page one expert at a time, and the same helper is
            // asked which view is centred.
            PagerSnapHelper mSnapHelper = new PagerSnapHelper();
            RecyclerView mRecyclerView = getLayoutController()
                    .with(R.id.linesDetailProductMasterRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // When the scroll state changes, the snapped view's adapter position
                            // becomes the indicator's current dot. With no snapped view it falls
                            // back to dot 0.
                            View mCenterView = mSnapHelper.findSnapView(recyclerView.getLayoutManager());
                            int centerPosition = mCenterView != null ? recyclerView.getLayoutManager().getPosition(mCenterView) : 0;
                            IndicatorView mIndicatorView = (IndicatorView) findViewById(R.id.linesDetailProductMasterIndicatorView);
                            mIndicatorView.setCurrentItem(centerPosition);
                        }
                    })
                    .setAdapter(mProductButlerAdapter)
                    .overView()
                    .view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
            mSnapHelper.attachToRecyclerView(mRecyclerView);
        }
        return mProductButlerAdapter;
    }

    /**
     * The comment list is vertical, and its observer hides the comment section when there is
     * nothing to show.
     */
    public RecyclerDelegateAdapter<LinesDetailModel.CommentDataModel> getProductCommentAdapter() {
        if (mProductCommentAdapter == null) {
            mProductCommentAdapter = RecyclerDelegateAdapter.create(new LinesDetailCommentDelegate(this));
            mProductCommentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int visibility = mProductCommentAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController()
                            .with(R.id.linesDetailProductCommentRootView)
                            .setVisibility(visibility);
                }
            });

            RecyclerView mRecyclerView = getLayoutController()
                    .with(R.id.linesDetailProductCommentRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                    .setAdapter(mProductCommentAdapter)
                    .view();

            // Nested scrolling is off so the list lays out fully and scrolls with the outer scroll
            // view instead of on its own.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }
        return mProductCommentAdapter;
    }

    /**
     * The player is built lazily and bound to the shared player view. Its end-of-play callback
     * starts the countdown, and the replay button cancels it.
     */
    private ManualPlayer getManualPlayer() {
        if (mManualPlayer == null) {
            VideoPlayerView mVideoPlayerView = findViewById(R.id.linesDetailVideoPlayerView);
            TextView exo_player_replay_btn_id = findViewById(R.id.exo_player_replay_btn_id);
            mManualPlayer = new ManualPlayer(getSupportActivity(), mVideoPlayerView);
            // New players start at position 1 with an empty title and percentage-style loading.
            mManualPlayer.setPosition(1);
            mManualPlayer.setTitle("");
            mManualPlayer.setLoadModel(LoadModelType.PERCENR);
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

                // When a video ends, a 4-second countdown starts, and the handler then moves to
                // the next video.
                @Override
                public void onPlayEnd() {
                    remainingTime = 4;
                    handler.sendMessageDelayed(handler.obtainMessage(1), 1000);

                }

                @Override
                public void onRepeatModeChanged(int repeatModeType) {

                }

                @Override
                public void isPlaying(boolean playWhenReadyType) {

                }
            });
            exo_player_replay_btn_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The 1000 marker makes the next pending tick end the countdown, and the video
                    // restarts from position 0.
                    remainingTime = 1000;
                    mManualPlayer.setPosition(0);
                    mManualPlayer.startPlayer();
                }
            });
        }
        return mManualPlayer;
    }

    /**
     * Expert accounts hide the bottom bar, the collect button and the coupon row. The web section
     * height is recomputed to match, so this runs on every resume.
     */
    private void checkUserLoginState() {
        LoginModel mLoginModel = DataACache.getInstance().getLoginModel();
        getLayoutController()
                .with(R.id.bottomTagView)
                .setVisibility(mLoginModel.isButlerType() ? View.GONE : View.VISIBLE)
                .with(R.id.linesDetailBottomRootView)
                .setVisibility(mLoginModel.isButlerType() ? View.GONE : View.VISIBLE)
                .with(R.id.menuLayout2)
                .setVisibility(mLoginModel.isButlerType() ? View.GONE : View.VISIBLE)
                .with(R.id.linesDetailCouponLineView)
                .setVisibility(mLoginModel.isButlerType() ? View.GONE : View.VISIBLE)
                .with(R.id.joinCouponSelectLayout)
                .setVisibility(mLoginModel.isButlerType() ? View.GONE : View.VISIBLE);

        // Re-notifying the expert adapter reruns its observer, so the expert section's visibility
        // follows the current account type.
        getProductButlerAdapter()
                .notifyDataSetChanged();

        // This is the same height rule as the state listener: the parent height minus the bar,
        // minus the bottom bar unless the account is an expert.
        int height = getParentView().getHeight() - getNavigationBarController().getParentView().getHeight()
                - (mLoginModel.isButlerType() ? 0 : ResCompat.getDimensionPixelOffset(R.dimen.dimen50DP));
        View mRootWebView = findViewById(R.id.linesDetailRootWebView);
        mRootWebView.getLayoutParams().height = height;
    }

    /**
     * This shows the coupon list in a bottom dialog. mAdapter must already be filled, which is why
     * choice 1 in joinCouponSelectOperat calls it only after filling the adapter.
     */
    private void joinCouponSelectOperat1() {
        // The dialog may grow up to the screen height minus the header. For example, a 1920 px
        // screen and a 600 px header allow 1320 px.
        final int maxHeight = AppCompat.getScreenHeight() - findViewById(R.id.linesDetailHeaderRootView).getHeight();
        DialogFrame.FrameDialogHelper.newInstance(getChildFragmentManager())
                .setContentView(R.layout.layout_product_detail_list_view)
                .setMaxContentHeight(maxHeight)
                .setGravity(Gravity.BOTTOM)
                .addCall(new DialogFrame.Call() {
                    @Override
                    public void onDialogViewCreate(final DialogFrame dialog, View convertView, @Nullable Bundle savedInstanceState) {
                        // Transparent dividers act as spacing between coupon rows, including above
                        // the first row and below the last.
                        RecyclerView mRecyclerView = dialog.getLayoutController().with(R.id.recyclerView)
                                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                                        .paddingStart(ResCompat.getDimensionPixelOffset(R.dimen.dimen67DP))
                                        .thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen13DP))
                                        .color(Color.TRANSPARENT)
                                        .lastLineVisible(true)
                                        .firstLineVisible(true)
                                        .create())
                                .setAdapter(mAdapter)
                                .setBackgroundResource(R.color.white)
                                .overView()
                                .view();
                        dialog.getLayoutController().with(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });

                        // The list's parent is tinted with the app background so the white list
                        // stands out against it.
                        if (mRecyclerView.getParent() != null) {
                            ((ViewGroup) mRecyclerView.getParent()).setBackgroundResource(R.color.appBackgroupColor);
                        }
                    }
                })
                .show();

    }

    /**
     * This loads up to 100 coupons from page 1. Choice 1 builds a new adapter and opens the
     * dialog, while any other choice refills the existing adapter in the open dialog.
     */
    private void joinCouponSelectOperat(final int choice) {
        apiManager().showDialog().reqlinescoupon(mProductId,1,100, new DataObserver<linescouponModel>() {
            @Override
            public void onResult(boolean ok, linescouponModel result, Throwable throwable) {
                if(ok){
                    if (choice==1) {
                        mAdapter = RecyclerDelegateAdapter.create(new LinesDetailCouponDelegate(LinesDetailFragment.this));
                        mAdapter.getAdapterController().addDataSourceList(result.getData(), true);
                        joinCouponSelectOperat1();
                    } else {
                        mAdapter.getAdapterController().addDataSourceList(result.getData(), true);
                    }
                }
            }
        });
    }
    /**
     * After a coupon is received successfully, the list is reloaded so its state reflects the new
     * coupon.
     */
    private void joinCouponSelectOperat3(String CouponId) {
        apiManager().showDialog().reqreceiveCoupon(CouponId, new DataObserver<Result>() {
            @Override
            public void onResult(boolean ok, Result result, Throwable throwable) {
                if(ok){
                    joinCouponSelectOperat(2);
                }
            }
        });
    }

    /**
     * The server toggles the follow state. Its answer, not the tap, sets the button's selected
     * state and chooses which toast to show.
     */
    private void processAttentionProduct(final View view) {
        apiManager().showDialog().reqProductAttention(new ReqProductModel(mProductId), new DataObserver<TResult<StateModel>>() {

            @Override
            protected void onResult(boolean ok, TResult<StateModel> result, Throwable throwable) {
                if (ok) {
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
    }

    /**
     * This shows the comment dialog for the selected video at 0.65 of the height and pauses the
     * auto-advance countdown while it is open.
     */
    private void showVideodialog() {
        if ( VideoDialog==null) {
            VideoDialog = new LineVideoCommentDialog();
        }
        VideoDialog.videoid=getSelectedVideoModel().getVideoId();
        VideoDialog.FloatRange=.65f;
        VideoDialog.show(LinesDetailFragment.this);
        Countdown=false;
        // Dismissing the dialog re-enables the countdown and posts a fresh first tick, which also
        // counts down again after a plain dismissal.
        VideoDialog.setOnDialogDismissListener(new CZDialogFragment.OnDialogDismissListener() {
            @Override
            public void onDismiss(CZDialogFragment dialog) {
                Countdown=true;
                handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
            }
        });
    }

    /**
     * This fetches the experts for the line and lists them in a bottom dialog. Tapping one opens a
     * private chat that carries the mMessage line card.
     */
    private void joinLinesButlerListToChat() {
        apiManager().showDialog().getButlerListByLinesId(new ReqButlerModel(mProductId), new DataObserver<ButlerDetailResultModel>() {

            @Override
            protected void onResult(boolean ok, final ButlerDetailResultModel result, Throwable throwable) {
                if (ok) {
                    // A null or empty expert list shows a toast instead of an empty dialog.
                    if (result.getExpertList() == null || result.getExpertList().isEmpty()) {
                        ToastCompat.toast("暂无管家");
                    } else {
                        // The dialog takes three quarters of the screen. For example, 1920 px
                        // gives 1440 px, and the list is forced to that same height.
                        final int maxHeight = (int) (AppCompat.getScreenHeight() * 0.75);
                        DialogFrame.FrameDialogHelper.newInstance(getChildFragmentManager())
                                .setContentView(R.layout.layout_product_detail_list_view)
                                .setMaxContentHeight(maxHeight)
                                .setGravity(Gravity.BOTTOM)
                                .addCall(new DialogFrame.Call() {
                                    @Override
                                    public void onDialogViewCreate(final DialogFrame dialog, View convertView, @Nullable Bundle savedInstanceState) {
                                        final RecyclerDelegateAdapter<ProductButlerModel> mAdapter = RecyclerDelegateAdapter.create(new ProductButlerDelegate(LinesDetailFragment.this));
                                        mAdapter.getAdapterController().addDataSourceList(result.getExpertList());
                                        mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View childView, int position) {
                                                ProductButlerModel mProductButlerModel = mAdapter.findModelByPosition(position);
                                                LinesDetailFragment.this.startChatActivity(new HXUser.Builder(mProductButlerModel.getHXUserName())
                                                        .setMessage(mMessage)
                                                        .build());
                                            }
                                        });
                                        dialog.getLayoutController().with(R.id.cancel).setOnClickListener(new View.OnClickListener() {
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
                                                        .paddingStart(ResCompat.getDimensionPixelOffset(R.dimen.dimen85DP))
                                                        .lastLineVisible(true).create())
                                                .setAdapter(mAdapter)
                                                .overView()
                                                .view()
                                                .getLayoutParams().height = maxHeight;
                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }

    private void onlyWebViewCreate(WebView mWebView) {

        // The chrome client drives the loading indicator. JavaScript, DOM storage and zoom without
        // on-screen buttons are enabled for the description page.
        mWebView.setWebChromeClient(mWebChromeClient);
        WebSettings mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setAllowFileAccess(true);
        mSettings.setBuiltInZoomControls(true);
        mSettings.setSupportZoom(true);
        mSettings.setDisplayZoomControls(false);
        mSettings.setPluginState(WebSettings.PluginState.ON);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setSavePassword(true);
        mSettings.setSaveFormData(true);
        mSettings.setGeolocationEnabled(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mWebView.requestFocus();

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setInitialScale(57);

        // Methods of JavascriptImpl marked with JavascriptInterface can be called by the page
        // under the name given here.
        mWebView.addJavascriptInterface(new JavascriptImpl(), "BangU");

    }

    /**
     * These are the bridge methods the web page calls. They run off the UI thread, so the ones
     * that navigate hand their work to the UI thread first.
     */
    private class JavascriptImpl {
        @JavascriptInterface
        public void login() {
            ToastCompat.toast("JS 调用 Android");
        }

        @JavascriptInterface
        public void showAllSubjects() {
            // Starting another page must happen on the UI thread, so the call is run there
            // synchronously.
            Run.onUiSync(new Action() {
                @Override
                public void call() {
                    startAgentActivity(LineListFragment.class);
                }
            });
        }

        @JavascriptInterface
        public void handlerJSAction(final String data) {
            // The JSON string from the page is parsed with Gson on the UI thread and passed to
            // goJSAction.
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
     * A null model does nothing. A model without an action class previews a picture list only for
     * type 9, and a model with a class opens that page with its bundle.
     */
    private void goJSAction(JSActionModel model) {
        if(model==null){
        }else{
            if(model.getActionClass()==null){
                // type 9 previews a list of pictures
                if(model.getType()==9){
                    PictureManager.previewPicture(this,
                            Picture
                                    .create()
                                    .setPreviewDataSourceList(model.getPicArr())
                                    .setPreviewCurPosition(model.getPicPosition())
                                    .setHasPreviewShare(model.isShare())
                                    .setLongChartPreview(true));
                }
            }else{
                startAgentActivity(model.getActionClass(),model.getActionBundle());
            }
         }
    }

}
