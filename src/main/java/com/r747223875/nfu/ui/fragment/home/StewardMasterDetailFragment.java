/*
 * Shows the detail screen for one profile named by the "ButlerId" and "AnchorId" arguments.
 * onDataSourceLoad fetches the butler detail, and initButler fills the header, builds the three
 * tabs and the chat user. It then chains a second request whose result initMaster puts into a
 * looping video gallery, completing the load. Once the layout reaches SHOW, app bar scrolling
 * drives onOffsetChanged, which fades the navigation bar in. mAnchorId is shared state: it starts
 * from the arguments, is replaced by the loaded anchor id, and feeds the own-profile checks and
 * sharing.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.ButlerLabelAdapter;
import com.r747223875.nfu.adapter.DetailIndicatorAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.GalleryDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqAttentModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.ButlerDetailModel;
import com.r747223875.nfu.model.MasterDetailModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.CZFragment;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.Playerfragment;
import com.r747223875.nfu.ui.fragment.things.HomeDynamicListFragment;
import com.r747223875.nfu.ui.fragment.things.HomeMultiMediaImageListFragment;
import com.r747223875.nfu.ui.fragment.things.HomeMultiMediaVideoListFragment;
import com.r747223875.nfu.ui.fragment.things.LineListButlerFragment;
import com.r747223875.nfu.ui.widget.DiscreteScrollView;
import com.r747223875.nfu.ui.widget.GalleryScaleTransformer;
import com.r747223875.nfu.ui.widget.Indicator;
import com.r747223875.nfu.ui.widget.IndicatorDrawableBar;
import com.r747223875.nfu.ui.widget.LabelView;
import com.r747223875.nfu.ui.widget.ScrollIndicatorView;
import com.simple.lib.LayoutController;
import com.simple.lib.glide.ImageLoader;
import com.simple.lib.widget.adapter.FragmentPager;
import com.simple.lib.widget.adapter.FragmentPagerAdapter;

/**
 * The fragment acts as its own click handler, tab indicator listener and app bar offset listener,
 * so each callback below arrives through one of these interfaces.
 */
public class StewardMasterDetailFragment extends CZFragment implements Indicator.OnItemSelectedListener, AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    /**
     * Null until initButler runs; the chat click listener and this field are both set in that same
     * call, so a chat click always finds it assigned.
     */
    private HXUser mHXUser;
    /**
     * Created lazily by getGalleryAdapter, which also configures the gallery view once.
     */
    private RecyclerDelegateAdapter<MasterDetailModel.VideoModel> mGalleryAdapter;
    /**
     * Taken from the arguments with "-1" as default. Used for the chat user id, the share id and
     * the attention request.
     */
    private String mButlerId;
    /**
     * Starts from the arguments and is overwritten with the loaded model's anchor id in
     * initButler.
     */
    private String mAnchorId;


    @Override
    protected int onBindTargetLayoutId() {
        return R.layout.fragment_steward_master_detail_layout;
    }

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        // On SDK 19 and above the toolbar's top margin becomes status bar height plus a fixed
        // dimension. On older versions the layout margin is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
            final CollapsingToolbarLayout.LayoutParams mParams = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            mParams.topMargin = AppCompat.getStatueBarHeight() + ResCompat.getDimensionPixelOffset(R.dimen.dimen120PX);
            mToolbar.requestLayout();
        }
        // Menu slots 2 and 3 get the collect and share icons; their clicks come back through
        // onTitleBarMenuClick.
        getNavigationController()
                .setTitleBarMenuResource2(R.drawable.selector_product_collect_white)
                .setTitleBarMenuResource3(R.drawable.selector_product_share_white);
        mButlerId = getSupportArguments().getString("ButlerId", "-1");
        mAnchorId = getSupportArguments().getString("AnchorId", "-1");
    }

    @Override
    public void onLayoutStateChange(LayoutController.State state) {
        // Only the SHOW state is handled. The navigation starts fully transparent with content
        // drawn under it, and onOffsetChanged raises its alpha later. Menu 2 is hidden when the
        // profile belongs to the logged-in user.
        if (LayoutController.State.SHOW == state) {
            getNavigationController()
                    .setTitleBarLine(false)
                    .setNavigationAlpha(0F)
                    .contentUnderInNavigation()
                    .setTitleBarMenu2(!isCurrentLoginObject());
            getLayoutController()
                    .find(R.id.appBarLayout)
                    .addOnOffsetChangedListener(this);
        }
    }

    @Override
    public boolean onDataSourceLoad() {
        // A failed load has no branch, so on failure nothing is filled and callLoadComplete is
        // never reached.
        apiManager().getButlerDetailInfo(mAnchorId, mButlerId, new DataObserver<ButlerDetailModel>() {
            @Override
            protected void onResult(boolean loadedOk, ButlerDetailModel result, Throwable throwable) {
                if (loadedOk) initButler(result);
            }
        });
        return true;
    }

    private void initButler(final ButlerDetailModel model) {
        // This is set before the chain below calls isCurrentLoginObject, so the own-profile checks
        // compare against the loaded id, not the argument.
        mAnchorId = model.getAnchorId();
        getLayoutController()
                .find(R.id.userNickTextView).setText(model.getNickName())
                .find(R.id.dynamicCountTextView).setText(model.getDynamicCount())
                .find(R.id.commentCountTextView).setText(model.getCommentCount())
                .find(R.id.linesCountTextView).setText(model.getLineCount())
                .find(R.id.joinDynamicListLayout).setOnClickListener(ListenerProxy.registClickProxy(this))
                .find(R.id.joinCommentListLayout).setOnClickListener(ListenerProxy.registClickProxy(this))
                .find(R.id.joinLinesListLayout).setOnClickListener(ListenerProxy.registClickProxy(this))
                .find(R.id.identityTextView).setText(model.getExpertIdentity()).setVisibility(TextUtils.isEmpty(model.getExpertIdentity()) ? View.GONE : View.VISIBLE)
                .find(R.id.talkTextView).setText(model.getTalk())
                .find(R.id.cityTextView).setText(model.getCityName())
                .find(R.id.sexImageView).setSelected(!model.isMan()).setVisibility(model.isSecrecy() ? View.GONE : View.VISIBLE)
                .find(R.id.joinChatView).setOnClickListener(ListenerProxy.registClickProxy(this).markCheckLoginState(true)).setVisibility(isCurrentLoginObject() ? View.GONE : View.VISIBLE)
                .find(R.id.dynamicCreateView).setVisibility(isCurrentLoginObject() ? View.VISIBLE : View.GONE)
                .find(R.id.picImageView).setImageCircleUrl(model.getSmallPhoto())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The full-size preview reuses the same small photo URL as the circular
                        // avatar.
                        Picture mPicture = Picture.create().setPreviewDataSource(model.getSmallPhoto());
                        PictureManager.previewPicture(StewardMasterDetailFragment.this, mPicture);
                    }
                });

        LabelView mLabelView = (LabelView) findViewById(R.id.labelView);
        ButlerLabelAdapter mButlerLabelAdapter = new ButlerLabelAdapter(model.getExpertDestLabelList());
        // With no expert labels, the adapter count is 0 and the label view is removed from layout.
        mLabelView.setVisibility(mButlerLabelAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        mLabelView.setAdapter(mButlerLabelAdapter);

        // The tabs get the model's expert id as "ButlerId", which may differ from mButlerId taken
        // from the arguments.
        initMenu(model.getExpertId(), model.getAnchorId());

        // The chat id is "e" followed by the argument ButlerId. For example, "42" gives "e42".
        mHXUser = new HXUser.Builder("e" + mButlerId)
                .setNickname(model.getNickName())
                .setAvatar(model.getSmallPhoto())
                .build();
        // The master request runs only after the butler request succeeds, so the gallery and view
        // count depend on both loads.
        apiManager().getMasterDetailInfo(model.getAnchorId(), new DataObserver<MasterDetailModel>() {
            @Override
            protected void onResult(boolean loadedOk, MasterDetailModel result, Throwable throwable) {
                if (loadedOk) initMaster(result);
            }
        });
    }

    private void initMaster(MasterDetailModel model) {
        // The first call here builds and configures the gallery view through getGalleryAdapter.
        getGalleryAdapter()
                .getAdapterController()
                .addDataSourceList(model.getData(), true);

        MasterDetailModel.InfoModel mInfoModel = model.getInfo();
        // The layout is marked loaded only on this path. navigationPopView starts activated,
        // matching the state onOffsetChanged sets while alpha is below 1.
        getLayoutController()
                .callLoadComplete()
                .find(R.id.viewsCountTextView).setText("浏览量 " + mInfoModel.getViews())
                .find(R.id.navigationPopView).setActivated(true);


    }

    private void initMenu(String butlerId, String anchorId) {
        // All three tabs receive this same Bundle instance as their data.
        Bundle mBundle = new Bundle();
        mBundle.putString("ButlerId", butlerId);
        mBundle.putString("AnchorId", anchorId);

        // Tab order matters: index 0 is the dynamic list, which onClick and onPageSelected rely
        // on.
        final FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(this);
        mFragmentPagerAdapter
                .getDataSourceController()
                .addDataSource(new FragmentPager
                        .Builder(HomeDynamicListFragment.class)
                        .setTitle("动态")
                        .setData(mBundle)
                        .build(), false)
                .addDataSource(new FragmentPager
                        .Builder(HomeMultiMediaImageListFragment.class)
                        .setTitle("图片")
                        .setData(mBundle)
                        .build(), false)
                .addDataSource(new FragmentPager
                        .Builder(HomeMultiMediaVideoListFragment.class)
                        .setTitle("视频")
                        .setData(mBundle)
                        .build(), false);

        ScrollIndicatorView mScrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.scrollIndicatorView);
        // The indicator wraps the same pager adapter, so its titles and count match the pages.
        mScrollIndicatorView.setAdapter(new DetailIndicatorAdapter<>(mFragmentPagerAdapter));
        mScrollIndicatorView.setScrollBar(new IndicatorDrawableBar(getContext(), R.drawable.shape_ellipse_backgroup_indicator));
        mScrollIndicatorView.setOnItemSelectListener(this);
        mScrollIndicatorView.setSplitAuto(true);


        // Pager and indicator are synced both ways. Indicator taps reach onItemSelected, which
        // moves the pager, and pager movement goes through OnPageChangeListener to the indicator.
        getLayoutController()
                .find(R.id.viewPager)
                .addOnPageChangeListener(new OnPageChangeListener())
                .setAdapter(mFragmentPagerAdapter)
                .setCurrentItem(0, true);
    }

    @Override
    public void onClick(View view) {
        // Only the dynamic entry stays on this screen by switching to tab 0. Comments and lines
        // open new screens with the original arguments, not the loaded ids.
        switch (view.getId()) {
            case R.id.joinChatView:
                startChatActivity(mHXUser);
                break;
            case R.id.joinCommentListLayout:
                startAgentActivity(ButlerDetailCommentFragment.class, getSupportArguments());
                break;
            case R.id.joinDynamicListLayout:
                getLayoutController().find(R.id.viewPager).setCurrentItem(0);
                break;
            case R.id.joinLinesListLayout:
                startAgentActivity(LineListButlerFragment.class, getSupportArguments());
                break;
        }
    }

    @Override
    public void onTitleBarMenuClick(View view, int index) {
        // Index 1 toggles attention on the clicked view. Index 2 opens sharing with share type 3,
        // the ButlerId as id and the current mAnchorId as parameter.
        if (1 == index) {
            processAttentionUser(view);
        } else if (2 == index) {
            ShareModel.Parame mShareParame = ShareModel.createParame();
            mShareParame.setId(mButlerId);
            mShareParame.setShareParam(mAnchorId);
            mShareParame.setShareType(3);

            ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
            mShareDialogFragment.setShareParame(mShareParame);
            mShareDialogFragment.show(this);
        }
    }

    @Override
    public void onItemSelected(View selectItemView, int position, int prePosition) {
        getLayoutController().find(R.id.viewPager).setCurrentItem(position);
    }

    private boolean isCurrentLoginObject() {
        // True when the logged-in user's anchor id equals mAnchorId. For example, login anchor "7"
        // and loaded anchor "7" give true, which hides chat and shows dynamic creation.
        return DataACache.getInstance().getLoginModel().getAnchorId().equals(mAnchorId);
    }

    private void processAttentionUser(final View view) {
        // Without a login the request is skipped and the login screen opens instead.
        if (!DataACache.getInstance().isLogin()) {
            startAgentActivity(A0_LoginFragment.class);
        } else {
            ReqAttentModel mReqAttentModel = new ReqAttentModel();
            mReqAttentModel.expertAnchorId = mButlerId;
            // The server's returned state decides the result, so the same button works as a
            // toggle. The view's selected state and the toast follow that state rather than the
            // previous selection.
            apiManager().showDialog().reqButlerAttent(mReqAttentModel, new DataObserver<TResult<StateModel>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                    if (loadedOk) {
                        boolean isPraise = result.getData().statue();
                        view.setSelected(isPraise);
                        if (isPraise) ToastCompat.toast("关注成功");
                        else
                            ToastCompat.toast("取消关注");
                    }
                }
            });
        }
    }

    private RecyclerDelegateAdapter<MasterDetailModel.VideoModel> getGalleryAdapter() {
        // Setup runs only on the first call. Later calls return the same adapter, so listeners and
        // the transformer are never added twice.
        if (mGalleryAdapter == null) {
            final DiscreteScrollView mDiscreteScrollView = (DiscreteScrollView) findViewById(R.id.discreteScrollView);
            mGalleryAdapter = RecyclerDelegateAdapter.create(new GalleryDelegate());
            mGalleryAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    // The loop adapter reports positions in its looped range, so they are mapped
                    // back with getRealPosition before looking up the model.
                    MasterDetailModel.VideoModel mVideoModel = mGalleryAdapter.findModelByPosition(mDiscreteScrollView.getRealPosition(position));
                    Bundle bundle = new Bundle();
                    bundle.putString("VideoUrl", mVideoModel.getVideoUrl());
                    bundle.putString("Title", mVideoModel.getTitle());
                    bundle.putString("cover", mVideoModel.getCover());
                    startAgentActivity(Playerfragment.class, bundle);
                }
            });
            mDiscreteScrollView.setLoopAdapter(mGalleryAdapter);
            // Items snap over 150 ms. Off-center items shrink to at least 98% width and 80%
            // height.
            mDiscreteScrollView.setItemTransitionTimeMillis(150);
            mDiscreteScrollView.setOrientation(DiscreteScrollView.Orientation.HORIZONTAL);
            mDiscreteScrollView.setItemTransformer(new GalleryScaleTransformer.Builder()
                    .setMinScaleX(0.98F)
                    .setMinScaleY(0.8F)
                    .build());

            mDiscreteScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                @Override
                public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int position) {
                    // Each time the centered item changes, its cover is loaded blurred (radius 20)
                    // as the page background. A position with no model leaves the background as it
                    // was.
                    ImageView mImageView = (ImageView) findViewById(R.id.masterDetailBackgroupImageView);
                    MasterDetailModel.VideoModel mVideoModel = mGalleryAdapter.findModelByPosition(position);
                    if (mVideoModel != null)
                        ImageLoader.self(getContext())
                                .load(mVideoModel.getCover())
                                .options()
                                .blurCrop(getContext(), 20)
                                .into(mImageView);
                }
            });
            // The view is made non-focusable in touch mode and then asked to take focus.
            mDiscreteScrollView.setFocusableInTouchMode(false);
            mDiscreteScrollView.requestFocus();
        }
        return mGalleryAdapter;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Converts the collapse into a 0..1 fade. For example, with scroll range 600,
        // middleTopView 500 and navigation 100, the fade distance is 400, so targetOffset is
        // 0.667. An offset of -200 gives 0.333/0.667 = 0.5 alpha, and -400 or beyond reaches 1.
        float offset = Math.abs((float) verticalOffset / (float) appBarLayout.getTotalScrollRange());
        final int height = findViewById(R.id.middleTopView).getHeight() - findViewById(R.id.navigationId).getHeight();
        float targetOffset = (float) Math.abs(height) / appBarLayout.getTotalScrollRange();
        float scaleAlpha = offset / targetOffset;

        // Clamped so scrolling past the fade distance keeps alpha at 1. At 1 the title bar line
        // appears and both menu icons switch to their activated look, while navigationPopView is
        // deactivated.
        scaleAlpha = Math.min(1, scaleAlpha);
        getNavigationController()
                .setNavigationAlpha(scaleAlpha)
                .setTitleBarLine(scaleAlpha >= 1F);


        getLayoutController()
                .find(R.id.navigationPopView).setActivated(scaleAlpha < 1)
                .find(R.id.navigationMenuImageView2).setActivated(scaleAlpha >= 1)
                .find(R.id.navigationMenuImageView3).setActivated(scaleAlpha >= 1);
    }

    /**
     * Forwards pager scroll events to the indicator so its bar follows the finger.
     */
    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ScrollIndicatorView mScrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.scrollIndicatorView);
            mScrollIndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            ((ScrollIndicatorView) getLayoutController()
                    .find(R.id.dynamicCreateView).setVisibility(position == 0 && isCurrentLoginObject() ? View.VISIBLE : View.GONE)
                    .findViewById(R.id.scrollIndicatorView))
                    .setCurrentItem(position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Scroll-state changes are forwarded so the indicator knows when dragging or settling
            // ends.
            ScrollIndicatorView mScrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.scrollIndicatorView);
            mScrollIndicatorView.onPageScrollStateChanged(state);
        }
    }
}
