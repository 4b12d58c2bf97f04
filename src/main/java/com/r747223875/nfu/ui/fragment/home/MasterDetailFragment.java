/*
 * Shows one anchor's profile page. It fetches the profile by anchor id, fills the header and a
 * looping video gallery, and then switches the parent view to its ok state. In this file that
 * state is set only after a profile with info has loaded, and the state change is what builds the
 * three-tab pager and its scroll indicator. From then on the parts drive each other: pager swipes
 * move the indicator, indicator taps move the pager, and the app bar's collapse offset fades in
 * the navigation bar. The follow, share and post actions each check login first.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.ButlerLabelAdapter;
import com.r747223875.nfu.adapter.base.FragmentPagerDelegateAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.GalleryDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqMasterAttentModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.OnOffsetChangedListener;
import com.r747223875.nfu.listener.OnSelectImageModeListener;
import com.r747223875.nfu.listener.OnThirdPartyShareListener;
import com.r747223875.nfu.model.MasterDetailModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;
import com.r747223875.nfu.ui.dialog.DialogFrame;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.Playerfragment;
import com.r747223875.nfu.ui.fragment.agent.R0_PublishingDynamicsFragment;
import com.r747223875.nfu.ui.fragment.things.HomeDynamicListFragment;
import com.r747223875.nfu.ui.fragment.things.HomeMultiMediaImageListFragment;
import com.r747223875.nfu.ui.fragment.things.HomeMultiMediaVideoListFragment;
import com.r747223875.nfu.ui.widget.DiscreteScrollView;
import com.r747223875.nfu.ui.widget.GalleryScaleTransformer;
import com.r747223875.nfu.ui.widget.Indicator;
import com.r747223875.nfu.ui.widget.IndicatorColorGradient;
import com.r747223875.nfu.ui.widget.IndicatorDrawableBar;
import com.r747223875.nfu.ui.widget.LabelView;
import com.r747223875.nfu.ui.widget.ScrollIndicatorView;
import com.r747223875.nfu.ui.widget.StateOnlyHelper;
import com.simple.lib.glide.ImageLoader;

import java.util.HashMap;

/*******************************************************************************
 * Description: <入驻各垂直领域达人/管家/宝妈 > <br>
 *******************************************************************************/
public class MasterDetailFragment extends LRFragment implements Indicator.OnTransitionListener, Indicator.OnItemSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener, OnThirdPartyShareListener, OnSelectImageModeListener {
    /**
     * Pager adapter for the three tabs. It stays null until the parent view reaches its ok state,
     * and IndicatorAdapter reads it, so the indicator cannot be attached before then.
     */
    private FragmentPagerDelegateAdapter mAdapter;
    /**
     * mAnchorId is the id used by every request, the share parameters and the own-page check;
     * mMasterId only supplies its default.
     */
    private String mMasterId, mAnchorId;
    /**
     * Created on the first transition callback and reused for every later one.
     */
    private IndicatorColorGradient mColorGradient;
    /**
     * Built once by getGalleryAdapter; the item click listener and the item-change listener both
     * look up models through it.
     */
    private RecyclerDelegateAdapter<MasterDetailModel.VideoModel> mGalleryAdapter;
    /**
     * True when the logged-in anchor id equals mAnchorId. It decides whether the post button may
     * show.
     */
    private boolean isCurUser;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_master_detail;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().contentUnderInNavigationBar()
                .setNavigationBarRightView(R.layout.layout_user_detail_other_view)
                .setNavigationBarTitleColor(ResCompat.getColor(R.color._FFFFFF))
                .setBackgroupColor(ResCompat.getColor(R.color.white))
                .setNavigationBarShadowLine(false)
                .setNavigationBarTitle(false);

        // Holds the value of AppCompat.getStatueBarHeight(). The toolbar is pushed down by this
        // height plus the fixed dimen120PX offset.
        int mActionBarHeight = AppCompat.getStatueBarHeight();
        // The margin is changed only on KitKat and later; older versions keep the margin from the
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
            CollapsingToolbarLayout.LayoutParams mParams = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen120PX) + mActionBarHeight;
            mToolbar.requestLayout();
        }

        // This listener replaces the header root's own inset handling and returns the insets
        // consumed, so views below that root are not given the system window insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.detailHeaderRootView), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                return insets.consumeSystemWindowInsets();
            }
        });

        // Everything for the tabs is built here, when the ok state arrives, and not at view
        // creation. Any other state leaves the page without a pager or indicator.
        getParentView().registOnStateChangeListener(new StateOnlyHelper.OnStateChangeListener() {
            @Override
            public void onStateChange(StateOnlyHelper manager, StateOnlyHelper.State state) {
                if (StateOnlyHelper.State.ok == state) {
                    // The bar starts fully transparent over the header, and
                    // AppbBarOffsetChangedListener raises its alpha as the app bar collapses.
                    MasterDetailFragment.this.getNavigationBarController().setAlpha(0f);
                    mAdapter = FragmentPagerDelegateAdapter.create(getChildFragmentManager());
                    // Each tab fragment is given getSupportArguments(), so the lists receive the
                    // same keys this fragment was opened with.
                    mAdapter.getAdapterController().addDataSource(FragmentPagerDelegateAdapter.Pager.create("动态", HomeDynamicListFragment.class, getSupportArguments()))
                            .addDataSource(FragmentPagerDelegateAdapter.Pager.create("图片", HomeMultiMediaImageListFragment.class, getSupportArguments()))
                            .addDataSource(FragmentPagerDelegateAdapter.Pager.create("视频", HomeMultiMediaVideoListFragment.class, getSupportArguments()));


                    // Wires the menus, the follow button and the pager in one chain. The post
                    // button shows only on the user's own page; this reads the isCurUser field,
                    // which is assigned at the end of onTargetViewCreate.
                    AppBarLayout mAppBarLayout = getLayoutController().with(R.id.menuLayout1)
                            .setVisibility(View.GONE)
                            .with(R.id.menuImageView2)
                            .setImageRes(R.drawable.selector_product_collect_white)
                            .with(R.id.menuLayout2).setOnClickListener(MasterDetailFragment.this)
                            .with(R.id.menuImageView3).setImageRes(R.drawable.selector_product_share_white)
                            .with(R.id.menuLayout3).setOnClickListener(MasterDetailFragment.this)
                            .with(R.id.navigationBarTitleBack).setImageRes(R.drawable.selector_back_arrow_white)
                            .with(R.id.joinAttentMasterView).setOnClickListener(MasterDetailFragment.this)
                            .with(R.id.viewPager).addOnPageChangeListener(MasterDetailFragment.this).setAdapter(mAdapter).setCurrentItem(0)
                            .overView().with(R.id.dynamicCreateView).setOnClickListener(MasterDetailFragment.this).setVisibility(isCurUser ? View.VISIBLE : View.GONE)
                            .with(R.id.appBarLayout).view();
                    mAppBarLayout.addOnOffsetChangedListener(new AppbBarOffsetChangedListener());

                    // The indicator takes its count and titles from mAdapter, so it must be set up
                    // after the pager's data sources above.
                    ScrollIndicatorView mScrollIndicatorView = getLayoutController().with(R.id.scrollIndicatorView).overView().view();
                    mScrollIndicatorView.setAdapter(new IndicatorAdapter());
                    mScrollIndicatorView.setScrollBar(new IndicatorDrawableBar(getContext(), R.drawable.shape_ellipse_backgroup_indicator));
                    mScrollIndicatorView.setOnTransitionListener(MasterDetailFragment.this);
                    mScrollIndicatorView.setOnItemSelectListener(MasterDetailFragment.this);
                    // Starts on the first tab, matching setCurrentItem(0) on the pager.
                    mScrollIndicatorView.setCurrentItem(0, true);
                    mScrollIndicatorView.setSplitAuto(false);
                }
            }
        });

        // Callers put the master's anchor id under "MasterId"; "AnchorId" falls back to it.
        mMasterId = getSupportArguments().getString("MasterId", "77");
        // If neither key is present, both ids end up as "77".
        mAnchorId = getSupportArguments().getString("AnchorId", mMasterId);
        // Compared with equals against the cached login model's anchor id. The result is read
        // later by the state listener and by onPageSelected.
        isCurUser = DataACache.getInstance().getLoginModel().getAnchorId().equals(mAnchorId);
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        // Loads the profile for mAnchorId. On failure nothing is filled and the parent view is not
        // switched to ok, so the tabs are never built.
        apiManager().getMasterDetailInfo(mAnchorId, new DataObserver<MasterDetailModel>() {
            @Override
            protected void onResult(boolean loadedOk, MasterDetailModel result, Throwable throwable) {
                if (loadedOk)
                    onlyInitMasterInfo(result);
            }

        });
        return true;
    }

    /**
     * Fills the header from the profile's info block. It then calls showOnlyStateOk, which fires
     * the listener registered in onTargetViewCreate that builds the tabs. When info is null, only
     * a debug toast is raised and the page keeps its current state.
     */
    private void onlyInitMasterInfo(MasterDetailModel model) {
        MasterDetailModel.InfoModel mInfoModel = model.getInfo();
        // This local flag hides the follow menu on the user's own page. It shadows the field set
        // in onTargetViewCreate.
        final boolean isCurUser = DataACache.getInstance().getLoginModel().getAnchorId().equals(mAnchorId);
        if (mInfoModel != null) {
            // The identity label is hidden when it is empty. The sex icon is selected for users
            // who are not male and is hidden when the profile is marked secret. The follow menu's
            // selected state mirrors hasConcern().
            getLayoutController().with(R.id.navigationBarTitleBack).setActivated(false)
                    .with(R.id.userNickTextView).setText(mInfoModel.getNickName())
                    .with(R.id.fensCountTextView).setText(mInfoModel.getAttentionCount())
                    .with(R.id.videoCountTextView).setText(mInfoModel.getVideoCount())
                    .with(R.id.dynamicCountTextView).setText(mInfoModel.getDynamicsCount())
                    .with(R.id.talkTextView).setText(mInfoModel.getTalk())
                    .with(R.id.identityTextView).setText(mInfoModel.getDarenIdentity())
                    .setVisibility(TextUtils.isEmpty(mInfoModel.getDarenIdentity()) ? View.GONE : View.VISIBLE)
                    .with(R.id.cityTextView).setText(mInfoModel.getLastCityName())
                    .with(R.id.sexImageView).setSelected(!mInfoModel.isMan())
                    .setVisibility(mInfoModel.isSecrecy() ? View.GONE : View.VISIBLE)
                    .with(R.id.viewsCountTextView).setText("浏览量 " + mInfoModel.getViews())
                    .with(R.id.menuLayout2).setVisibility(isCurUser ? View.GONE : View.VISIBLE)
                    .with(R.id.menuImageView2).setSelected(model.hasConcern())
                    .with(R.id.picImageView).setRoundedImageUrl(mInfoModel.getUserPhoto()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a preview of the single avatar URL through PictureManager.
                    Picture mPicture = Picture.create().setPreviewDataSource(mInfoModel.getUserPhoto());
                    PictureManager.previewPicture(MasterDetailFragment.this, mPicture);
                }
            });

            LabelView mLabelView = ((LabelView) findViewById(R.id.labelView));
            ButlerLabelAdapter mButlerLabelAdapter = new ButlerLabelAdapter(mInfoModel.getExpertDestLabelList());
            // The label view is hidden when the adapter holds no labels.
            mLabelView.setVisibility(mButlerLabelAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            mLabelView.setAdapter(mButlerLabelAdapter);
            // The title text is set here but stays hidden until the app bar offset brings the bar
            // to full alpha.
            getNavigationBarController().setNavigationBarTitle(mInfoModel.getNickName());
            // The first call creates and configures the gallery; its items are the profile's video
            // list.
            getGalleryAdapter().getAdapterController().addDataSourceList(model.getData(), true);
            // Called last, so the header and gallery are filled before the state listener builds
            // the pager.
            getParentView().showOnlyStateOk();
        } else ToastCompat.toastDebug("Info is null");
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // The follow menu and the follow button share one path. Without a login the user is
            // sent to the login screen and nothing else happens.
            case R.id.menuLayout2:
            case R.id.joinAttentMasterView:
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                    return;
                }
                processAttentionMaster(view);
                break;
            case R.id.menuLayout3:
                // The share parameters carry the anchor id and share type 2, and the dialog is
                // shown from this fragment.
                ShareModel.Parame mShareParame = ShareModel.createParame();
                mShareParame.setId(mAnchorId);
                mShareParame.setShareType(2);
                ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
                mShareDialogFragment.setShareParame(mShareParame);
                mShareDialogFragment.show(this);
                break;
            /**
             * 发动态
             */
            case R.id.dynamicCreateView:
                // Posting needs a login. When logged in, the mode dialog reports the user's choice
                // back through onSelectImageMode.
                if (DataACache.getInstance().isLogin()) {
                    DialogFactory.showSelectImageModeDialog(getFragmentManager(), this);
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;
        }
    }

    /**
     * Toggles following with a single request, and the response's StateModel gives the new state.
     * The clicked view gets the selected state, but the text always changes on
     * joinAttentMasterView. So a click on the menu icon still updates the button's text.
     */
    private void processAttentionMaster(final View view) {
        if (!DataACache.getInstance().isLogin()) {
            startAgentActivity(A0_LoginFragment.class);
        } else {
            apiManager().showDialog().reqMasterAttent(new ReqMasterAttentModel(mAnchorId),
                    new DataObserver<TResult<StateModel>>() {
                        @Override
                        protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                            if (loadedOk) {
                                // If statue() is true, the toast reads "关注成功" and the button reads
                                // "已关注". If it is false, the toast reads "取消关注" and the button
                                // reads "关注".
                                boolean isPraise = result.getData().statue();
                                view.setSelected(isPraise);
                                if (isPraise) {
                                    ToastCompat.toast("关注成功");
                                    getLayoutController().with(R.id.joinAttentMasterView).setText("已关注");
                                } else {
                                    ToastCompat.toast("取消关注");
                                    getLayoutController().with(R.id.joinAttentMasterView).setText("关注");
                                }
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void onShareComplete(String platform, int action, HashMap<String, Object> res) {

    }

    /**
     * The selectPercent is scaled to the 0–100 range given to the gradient's constructor. For
     * example, 0.37 gives getColor(37), and 0 and 1 give the two ends of the range. The text and
     * number views always share one color.
     */
    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (mColorGradient == null) {
            mColorGradient = new IndicatorColorGradient(ResCompat.getColor(R.color._AEB1BF), ResCompat.getColor(R.color._000000), 100);
        }
        ((TextView) view.findViewById(R.id.text)).setTextColor(mColorGradient.getColor((int) (100 * selectPercent)));
        ((TextView) view.findViewById(R.id.number)).setTextColor(mColorGradient.getColor((int) (100 * selectPercent)));
    }

    /**
     * A tapped tab moves the pager, and the pager's onPageSelected then sets the indicator's item.
     */
    @Override
    public void onItemSelected(View selectItemView, int position, int prePosition) {
        getLayoutController().with(R.id.viewPager).setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
        // The post button shows only on the first tab and only on the user's own page, so
        // switching to another tab hides it.
        getLayoutController().with(R.id.dynamicCreateView).setVisibility(position == 0 && isCurUser ? View.VISIBLE : View.GONE);
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).setCurrentItem(position, true);
    }

    /**
     * Scroll state and offsets are forwarded so the indicator follows the pager while it is being
     * dragged.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * Gives one tab view per pager page, titled by mAdapter.getPageTitle, so mAdapter must already
     * exist when the indicator asks for views.
     */
    private class IndicatorAdapter extends Indicator.IndicatorAdapter {

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused; the item layout is inflated only when none is
            // given.
            if (convertView == null) {
                convertView = getLayoutController().getLayoutInflater().inflate(R.layout.layout_item_detail_view, parent, false);
            }
            TextView mTextView = (TextView) convertView.findViewById(R.id.text);
            mTextView.setText(mAdapter.getPageTitle(position));
            return convertView;
        }
    }

    private class AppbBarOffsetChangedListener extends OnOffsetChangedListener {

        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {

        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, State state, float offset) {
            // The fade-in distance is the gallery area's height minus the navigation bar's height.
            int height = findViewById(R.id.discreteRootView).getHeight() - findViewById(R.id.navigationBar).getHeight();
            // This turns that distance into a fraction of the app bar's total scroll range.
            float targetOffset = (float) Math.abs(height) / appBarLayout.getTotalScrollRange();

            // Example: a gallery root 600px tall, a navigation bar 150px tall and a scroll range
            // of 900px give a targetOffset of 0.5. An offset of 0.25 then gives an alpha of 0.5,
            // and any offset of 0.5 or more is capped at 1.
            float scaleAlpha = offset / targetOffset;
            scaleAlpha = Math.min(1f, scaleAlpha);
            // At full alpha the title appears and the back and menu icons switch to their
            // activated look; below full alpha they switch back.
            getNavigationBarController().setNavigationBarTitle(scaleAlpha >= 1f).setAlpha(scaleAlpha);
            getLayoutController().with(R.id.navigationBarTitleBack).setActivated(scaleAlpha >= 1f)
                    .with(R.id.menuLayout2).setActivated(scaleAlpha >= 1f)
                    .with(R.id.menuLayout3).setActivated(scaleAlpha >= 1f);
        }
    }

    /**
     * Builds and configures the gallery on the first call; later calls return the same adapter.
     * The scroll view loops its adapter, so click positions go through getRealPosition before the
     * model lookup.
     */
    private RecyclerDelegateAdapter<MasterDetailModel.VideoModel> getGalleryAdapter() {
        if (mGalleryAdapter == null) {
            final DiscreteScrollView mDiscreteScrollView = (DiscreteScrollView) findViewById(R.id.discreteScrollView);
            mGalleryAdapter = RecyclerDelegateAdapter.create(new GalleryDelegate());
            mGalleryAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    MasterDetailModel.VideoModel mVideoModel = mGalleryAdapter.findModelByPosition(mDiscreteScrollView.getRealPosition(position));
                    // The player receives the video's URL, title and cover under "VideoUrl",
                    // "Title" and "cover".
                    Bundle bundle = new Bundle();
                    bundle.putString("VideoUrl", mVideoModel.getVideoUrl());
                    bundle.putString("Title", mVideoModel.getTitle());
                    bundle.putString("cover", mVideoModel.getCover());
                    startAgentActivity(Playerfragment.class, bundle);
                }
            });
            mDiscreteScrollView.setLoopAdapter(mGalleryAdapter);
            // Each item change takes 150 ms. The transformer's minimum scale factors are 0.98
            // horizontally and 0.8 vertically.
            mDiscreteScrollView.setItemTransitionTimeMillis(150);
            mDiscreteScrollView.setOrientation(DiscreteScrollView.Orientation.HORIZONTAL);
            mDiscreteScrollView.setItemTransformer(new GalleryScaleTransformer.Builder().setMinScaleX(0.98f).setMinScaleY(0.8f).build());

            mDiscreteScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                @Override
                public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int position) {
                    // The page background shows a blurred crop of the current item's cover with a
                    // blur radius of 20. If no model is found, the old image stays.
                    ImageView mImageView = (ImageView) findViewById(R.id.masterDetailBackgroupImageView);
                    MasterDetailModel.VideoModel mVideoModel = mGalleryAdapter.findModelByPosition(position);
                    if (mVideoModel != null) {
                        ImageLoader.self(getContext()).load(mVideoModel.getCover()).options().blurCrop(getContext(), 20).into(mImageView);
                    }
                }
            });
            // The view is made unfocusable in touch mode before focus is requested on it.
            mDiscreteScrollView.setFocusableInTouchMode(false);
            mDiscreteScrollView.requestFocus();
        }
        return mGalleryAdapter;
    }

    /**
     * Maps the dialog's mode to the "Entrance" value passed to R0_PublishingDynamicsFragment. Mode
     * 1 sends 2 and mode 2 sends 1, while modes 3 and 4 are passed through unchanged; any other
     * mode opens nothing.
     */
    @Override
    public void onSelectImageMode(DialogFrame dialog, View view, int mode) {
        Bundle bundle = new Bundle();
        switch (mode) {
            case 1://拍摄
                bundle.putInt("Entrance", 2);
                startAgentActivity(R0_PublishingDynamicsFragment.class, bundle);
                break;
            case 2://从相册选取图片
                bundle.putInt("Entrance", 1);
                startAgentActivity(R0_PublishingDynamicsFragment.class, bundle);
                break;
            case 3://从相册选取视频
                bundle.putInt("Entrance", 3);
                startAgentActivity(R0_PublishingDynamicsFragment.class, bundle);
                break;
            case 4://从相册选取图片和视频
                bundle.putInt("Entrance", 4);
                startAgentActivity(R0_PublishingDynamicsFragment.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
