/*
 * Shows a butler's profile page: a collapsing header filled from one detail request, plus a view
 * pager of three child lists (dynamics, images, videos) with a matching tab indicator.
 * onTargetViewCreate styles the navigation bar and reads the ButlerId and AnchorId arguments.
 * onAsyncDataLoading then fetches the detail. On success it fills the header and calls
 * showOnlyStateOk. The state listener registered earlier reacts by building the pager, the menu
 * click handlers and the indicator. The pager and the indicator keep each other in step through
 * the listener callbacks, while the app bar offset drives the navigation bar's alpha. Chat and
 * follow ask for login first.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.ButlerLabelAdapter;
import com.r747223875.nfu.adapter.base.FragmentPagerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqAttentModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.listener.OnOffsetChangedListener;
import com.r747223875.nfu.model.ButlerDetailModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.things.HomeDynamicListFragment;
import com.r747223875.nfu.ui.fragment.things.HomeMultiMediaImageListFragment;
import com.r747223875.nfu.ui.fragment.things.HomeMultiMediaVideoListFragment;
import com.r747223875.nfu.ui.fragment.things.LineListButlerFragment;
import com.r747223875.nfu.ui.widget.Indicator;
import com.r747223875.nfu.ui.widget.IndicatorColorGradient;
import com.r747223875.nfu.ui.widget.IndicatorDrawableBar;
import com.r747223875.nfu.ui.widget.LabelView;
import com.r747223875.nfu.ui.widget.ScrollIndicatorView;
import com.r747223875.nfu.ui.widget.StateOnlyHelper;
import com.simple.lib.glide.ImageLoader;

public class ButlerDetailFragment extends LRFragment implements Indicator.OnTransitionListener, Indicator.OnItemSelectedListener
        , ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Comes from the arguments and is used for the detail request, the child pages' bundle, the
     * share id and the follow request.
     */
    private String mButlerId;
    /**
     * Starts as the argument value and is replaced by the server's anchorId once the detail loads,
     * so later bundles and shares use the loaded value.
     */
    private String mAnchorId;
    /**
     * Created only when the page reaches the ok state. IndicatorAdapter reads its count and
     * titles, so it must exist before the indicator gets its adapter.
     */
    private FragmentPagerDelegateAdapter mAdapter;
    /**
     * Built from the loaded detail. The chat button only gets its listener in the ok state, which
     * comes after this is set.
     */
    private HXUser mHxUser;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_butler_detail;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController()
                .contentUnderInNavigationBar()
                .setNavigationBarRightView(R.layout.layout_user_detail_other_view)
                .setNavigationBarTitleColor(ResCompat.getColor(R.color._FFFFFF))
                .setBackgroupColor(ResCompat.getColor(R.color.white))
                .setNavigationBarShadowLine(false)
                .setNavigationBarTitle(false);

        // Holds the status bar height. On API 19+ it is added to a fixed dimension to give the
        // toolbar's top margin.
        int mActionBarHeight = AppCompat.getStatueBarHeight();

        if (Build.VERSION.SDK_INT >= 19) {
            Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
            CollapsingToolbarLayout.LayoutParams mParams = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen120PX) + mActionBarHeight;
            mToolbar.requestLayout();
        }

        // Insets consumed at the header root reach the header's children already consumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.detailHeaderRootView),
                new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                        return insets.consumeSystemWindowInsets();
                    }
                });

        // Pager and indicator setup runs only on the ok state, which onAsyncDataLoading triggers
        // after the detail has filled the header.
        getParentView().registOnStateChangeListener(new StateOnlyHelper.OnStateChangeListener() {
            @Override
            public void onStateChange(StateOnlyHelper manager, StateOnlyHelper.State state) {
                if (StateOnlyHelper.State.ok == state) {
                    // The navigation bar starts fully transparent; AppbBarOffsetChangedListener
                    // raises its alpha as the header collapses.
                    getNavigationBarController().setAlpha(0);

                    // All three pages share this bundle. mAnchorId here already holds the loaded
                    // value, because onlyInitButlerDetailInfo runs before showOnlyStateOk.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ButlerId", mButlerId);
                    mBundle.putString("AnchorId", mAnchorId);

                    mAdapter = FragmentPagerDelegateAdapter.create(getChildFragmentManager());
                    mAdapter.getAdapterController()
                            .addDataSource(FragmentPagerDelegateAdapter.Pager.create("动态", HomeDynamicListFragment.class, mBundle))
                            .addDataSource(FragmentPagerDelegateAdapter.Pager.create("图片", HomeMultiMediaImageListFragment.class, mBundle))
                            .addDataSource(FragmentPagerDelegateAdapter.Pager.create("视频", HomeMultiMediaVideoListFragment.class, mBundle));

                    // The chat entry is hidden when isCurrentLoginObject is true, that is, for the
                    // user's own page or when the logged-in user is a butler.
                    AppBarLayout mAppBarLayout = (AppBarLayout) getLayoutController()
                            .with(R.id.menuLayout1)
                            .setVisibility(View.GONE)
                            .with(R.id.menuImageView2)
                            .setImageRes(R.drawable.selector_product_collect_white)
                            .with(R.id.menuLayout2)
                            .setOnClickListener(ButlerDetailFragment.this)
                            .with(R.id.menuImageView3)
                            .setImageRes(R.drawable.selector_product_share_white)
                            .with(R.id.menuLayout3)
                            .setOnClickListener(ButlerDetailFragment.this)
                            .with(R.id.navigationBarTitleBack)
                            .setImageRes(R.drawable.selector_back_arrow_white)
                            .with(R.id.joinChatView)
                            .setOnClickListener(ButlerDetailFragment.this)
                            .setVisibility(isCurrentLoginObject() ? View.GONE : View.VISIBLE)
                            .with(R.id.viewPager)
                            .addOnPageChangeListener(ButlerDetailFragment.this)
                            .setAdapter(mAdapter)
                            .overView()
                            .with(R.id.appBarLayout)
                            .view();

                    mAppBarLayout.addOnOffsetChangedListener(new AppbBarOffsetChangedListener());

                    ScrollIndicatorView mScrollIndicatorView = (ScrollIndicatorView) getLayoutController()
                            .with(R.id.scrollIndicatorView)
                            .overView()
                            .view();
                    // getCount reads mAdapter, so this must come after mAdapter is filled with its
                    // three pages.
                    mScrollIndicatorView.setAdapter(new IndicatorAdapter());
                    mScrollIndicatorView.setScrollBar(new IndicatorDrawableBar(getContext(), R.drawable.shape_ellipse_backgroup_indicator));
                    mScrollIndicatorView.setOnTransitionListener(ButlerDetailFragment.this);
                    mScrollIndicatorView.setOnItemSelectListener(ButlerDetailFragment.this);
                    // Selects the first tab to match the pager's first page.
                    mScrollIndicatorView.setCurrentItem(0, true);
                    mScrollIndicatorView.setSplitAuto(false);
                }
            }
        });

        Bundle mBundle = getSupportArguments();
        mButlerId = mBundle.getString("ButlerId");
        mAnchorId = mBundle.getString("AnchorId");
    }

    /**
     * True when the logged-in user's anchorId equals this page's anchorId, or when the logged-in
     * user is of butler type.
     */
    private boolean isCurrentLoginObject() {
        return DataACache.getInstance().getLoginModel().getAnchorId().equals(mAnchorId)
                || DataACache.getInstance().getLoginModel().isButlerType();
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        apiManager().getButlerDetailInfo(mAnchorId, mButlerId, new DataObserver<ButlerDetailModel>() {
            @Override
            protected void onResult(boolean loadedOk, ButlerDetailModel result, Throwable throwable) {
                // On failure nothing is done and the page keeps its previous state.
                if (loadedOk) {
                    onlyInitButlerDetailInfo(result);
                    getParentView().showOnlyStateOk();
                }
            }
        });
        return true;
    }

    /**
     * Fills the header from the detail model and builds the chat user. It also stores the server's
     * anchorId, which later bundles and shares depend on.
     */
    private void onlyInitButlerDetailInfo(final ButlerDetailModel model) {
        getLayoutController()
                .with(R.id.navigationBarTitleBack)
                .setActivated(false)
                .with(R.id.userNickTextView)
                .setText(model.getNickName())
                .with(R.id.cityTextView)
                .setText(model.getCityName())
                .with(R.id.dynamicCountTextView)
                .setText(model.getDynamicCount())
                .with(R.id.commentCountTextView)
                .setText(model.getCommentCount())
                .with(R.id.linesCountTextView)
                .setText(model.getLineCount())
                .with(R.id.joinDynamicListLayout)
                .setOnClickListener(this)
                .with(R.id.joinCommentListLayout)
                .setOnClickListener(this)
                .with(R.id.joinLinesListLayout)
                .setOnClickListener(this)
                .with(R.id.identityTextView)
                .setText(model.getExpertIdentity())
                .setVisibility(TextUtils.isEmpty(model.getExpertIdentity()) ? View.GONE : View.VISIBLE)
                .with(R.id.talkTextView)
                .setText(model.getTalk())
                .with(R.id.menuImageView2)
                .setSelected(model.hasConcern())
                .with(R.id.sexImageView)
                .setSelected(!model.isMan())
                .setVisibility(model.isSecrecy() ? View.GONE : View.VISIBLE)
                .with(R.id.butlerHeaderImageView)
                .setRoundedImageUrl(model.getSmallPhoto())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Picture mPicture = Picture.create().setPreviewDataSource(model.getSmallPhoto());
                        PictureManager.previewPicture(ButlerDetailFragment.this, mPicture);
                    }
                });

        // The label view is shown only when the adapter has at least one label.
        LabelView mLabelView = findViewById(R.id.labelView);
        ButlerLabelAdapter mButlerLabelAdapter = new ButlerLabelAdapter(model.getExpertDestLabelList());
        mLabelView.setVisibility(mButlerLabelAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        mLabelView.setAdapter(mButlerLabelAdapter);

        ImageView mImageView = findViewById(R.id.backgroupImageView);
        ImageLoader.self(this)
                .load(model.getBigPhoto())
                .options()
                .blurCrop(getContext(), 20)
                .into(mImageView);

        // Chat uses the expert's chat id with the profile's nickname and small photo as display
        // data.
        mHxUser = new HXUser.Builder(model.getHXExpertId())
                .setNickname(model.getNickName())
                .setAvatar(model.getSmallPhoto())
                .build();
        mAnchorId = model.getAnchorId();
    }

    /**
     * Routes every click registered with this fragment: header counters, menu items and the chat
     * entry.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.joinChatView:
                // A user who is not logged in is sent to login, and the chat is not opened.
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                    break;
                }
                startChatActivity(mHxUser);
                break;
            case R.id.joinCommentListLayout:
                // Passes this fragment's own arguments so the comment list can read "ButlerId".
                startAgentActivity(ButlerDetailCommentFragment.class, getSupportArguments());
                break;
            case R.id.joinDynamicListLayout:
                // The dynamics list is page 0 in the adapter order built in the ok state.
                getLayoutController().with(R.id.viewPager).setCurrentItem(0);
                break;
            case R.id.joinLinesListLayout:
                startAgentActivity(LineListButlerFragment.class, getSupportArguments());
                break;
            case R.id.menuLayout2:
                // Following also needs login; without it the user goes to the login screen and no
                // request is sent.
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                    break;
                }
                processAttentionUser(view);
                break;
            case R.id.menuLayout3:
                ShareModel.Parame mShareParame = ShareModel.createParame();
                mShareParame.setId(mButlerId);
                mShareParame.setShareParam(mAnchorId);
                mShareParame.setShareType(3);
                ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
                mShareDialogFragment.setShareParame(mShareParame);
                mShareDialogFragment.show(this);
                break;
        }
    }

    /**
     * Created lazily on the first transition callback and reused afterwards.
     */
    private IndicatorColorGradient mColorGradient;

    /**
     * selectPercent runs from 0 to 1 and is scaled to a step of the 100-step gradient between the
     * two colours; for example 0.5 gives getColor(50). The text and the number get the same
     * colour.
     */
    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (mColorGradient == null) {
            mColorGradient = new IndicatorColorGradient(
                    ResCompat.getColor(R.color._AEB1BF),
                    ResCompat.getColor(R.color._000000)
                    , 100);
        }

        ((TextView) view.findViewById(R.id.text)).setTextColor(
                mColorGradient.getColor((int) (selectPercent * 100)));

        ((TextView) view.findViewById(R.id.number)).setTextColor(
                mColorGradient.getColor((int) (selectPercent * 100)));
    }

    /**
     * A tap on a tab moves the pager. onPageSelected moves the indicator back, which keeps both in
     * step.
     */
    @Override
    public void onItemSelected(View selectItemView, int position, int prePosition) {
        getLayoutController().with(R.id.viewPager).setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView))
                .setCurrentItem(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView))
                .onPageScrollStateChanged(state);
    }

    /**
     * Forwards scroll progress so the indicator bar can follow the swipe between pages.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView))
                .onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * Turns the app bar's collapse offset into navigation bar opacity and the switch of the icon
     * states.
     */
    private class AppbBarOffsetChangedListener extends OnOffsetChangedListener {

        /**
         * Left empty; only the offset callback is used.
         */
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {

        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, State state, float offset) {
            // The distance the header must scroll before the navigation bar covers the bottom of
            // the background image.
            int height = findViewById(R.id.backgroupImageView).getHeight()
                    - findViewById(R.id.navigationBar).getHeight();

            // That distance as a fraction of the total scroll range. For example, image 600px,
            // navigation bar 150px and range 900px give 450 / 900 = 0.5.
            float targetOffset = (float) Math.abs(height) / appBarLayout.getTotalScrollRange();
            // With targetOffset 0.5, an offset of 0.25 gives alpha 0.5, and any offset of 0.5 or
            // more reaches 1.
            float scaleAlpha = offset / targetOffset;
            scaleAlpha = Math.min(1f, scaleAlpha);
            // The title appears only when the bar is fully opaque, at the same point where the
            // icons switch to their activated state below.
            getNavigationBarController()
                    .setNavigationBarTitle(scaleAlpha >= 1f)
                    .setAlpha(scaleAlpha);

            getLayoutController()
                    .with(R.id.navigationBarTitleBack)
                    .setActivated(scaleAlpha >= 1f)
                    .with(R.id.menuLayout2)
                    .setActivated(scaleAlpha >= 1f)
                    .with(R.id.menuLayout3)
                    .setActivated(scaleAlpha >= 1f);
        }
    }

    /**
     * Tabs mirror the pager adapter: the same count and the same page titles.
     */
    private class IndicatorAdapter extends Indicator.IndicatorAdapter {

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused; a new one is inflated only when none is passed in.
            if (convertView == null) {
                convertView = getLayoutController()
                        .getLayoutInflater()
                        .inflate(R.layout.layout_item_detail_view, parent, false);
            }
            TextView mTextView = convertView.findViewById(R.id.text);
            mTextView.setText(mAdapter.getPageTitle(position));
            return convertView;
        }
    }

    /**
     * Sends the follow request for this butler with a progress dialog. On success the clicked menu
     * view's selected state is set from the returned state.
     */
    private void processAttentionUser(final View view) {
        ReqAttentModel mReqAttentModel = new ReqAttentModel();
        mReqAttentModel.expertAnchorId = mButlerId;
        apiManager()
                .showDialog()
                .reqButlerAttent(mReqAttentModel, new DataObserver<TResult<StateModel>>() {
                    @Override
                    protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                        if (loadedOk) {
                            // The server's returned state decides the result: true selects the
                            // follow icon and shows the first toast, false shows the second.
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
}
