/*
 * Shows a user's profile: a header filled from a user-detail request, plus a three-page pager of
 * that user's dynamics, images and videos with a scrolling tab indicator kept in step with it.
 * When the parent view reports the ok state, the pager adapter, menu buttons and indicator are
 * built and wired. onAsyncDataLoading fetches the profile, and onlyInitUserDetailInfo fills the
 * header and then calls showOnlyStateOk. Selecting a tab moves the pager, and pager scroll and
 * selection callbacks are forwarded to the indicator. isCurUser, computed from the cached login
 * id, decides whether the follow button or the create-dynamic button is shown.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.FragmentPagerDelegateAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.UserDetailAlbumDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqUserAttentModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.OnSelectImageModeListener;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.UserDetailModel;
import com.r747223875.nfu.model.praiseModel;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;
import com.r747223875.nfu.ui.dialog.DialogFrame;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.LocationFragment;
import com.r747223875.nfu.ui.fragment.agent.R0_PublishingDynamicsFragment;
import com.r747223875.nfu.ui.fragment.things.HomeDynamicListFragment;
import com.r747223875.nfu.ui.fragment.things.HomeMultiMediaImageListFragment;
import com.r747223875.nfu.ui.fragment.things.HomeMultiMediaVideoListFragment;
import com.r747223875.nfu.ui.widget.Indicator;
import com.r747223875.nfu.ui.widget.IndicatorColorGradient;
import com.r747223875.nfu.ui.widget.IndicatorDrawableBar;
import com.r747223875.nfu.ui.widget.ScrollIndicatorView;
import com.r747223875.nfu.ui.widget.StateOnlyHelper;

/**
 * Registers itself as the listener for indicator transitions and selections, pager page changes,
 * view clicks and the image-mode dialog, so every one of those callbacks lands on this instance.
 */
public class UserDetailFragment extends LRFragment implements Indicator.OnTransitionListener,
        Indicator.OnItemSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener, OnSelectImageModeListener {

    /**
     * Created on the first onTransition call and then reused; it blends from grey to black over
     * 100 steps.
     */
    private IndicatorColorGradient mColorGradient;

    /**
     * Stays null until the ok state arrives; IndicatorAdapter.getCount reads it, so the indicator
     * must receive its adapter only after this is assigned.
     */
    private FragmentPagerDelegateAdapter mAdapter;

    /**
     * Built on the first getAlbumAdapter call and reused after that.
     */
    private RecyclerDelegateAdapter<String> mAlbumAdapter;

    /**
     * Taken from the "UserId" argument; it is sent with the detail request, the follow request and
     * the share parameters.
     */
    private String mUserId;
    /**
     * True when the cached login id equals mUserId, meaning the profile shown is the viewer's own.
     */
    private boolean isCurUser;


    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_user_detail;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {

        getNavigationBarController().setNavigationBarRightView(R.layout.layout_user_detail_other_view)
                .setNavigationBarTitleColor(ResCompat.getColor(R.color._FFFFFF))
                .setBackgroupColor(ResCompat.getColor(R.color.white))
                .setNavigationBarShadowLine(false);

        // Returns the insets with their system-window part consumed, so the header root applies no
        // status-bar padding itself.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.detailHeaderRootView), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                return insets.consumeSystemWindowInsets();
            }
        });

        // The pager and indicator are built inside this callback, and only for the ok state; each
        // further ok callback creates a new pager adapter.
        getParentView().registOnStateChangeListener(new StateOnlyHelper.OnStateChangeListener() {
            @Override
            public void onStateChange(StateOnlyHelper manager, StateOnlyHelper.State state) {

                if (StateOnlyHelper.State.ok == state) {
                    // A copy of the arguments, shared by all three pages, so every list page
                    // receives the same "UserId".
                    Bundle mBundle = new Bundle(getSupportArguments());
                    mAdapter = FragmentPagerDelegateAdapter.create(getChildFragmentManager());
                    mAdapter.getAdapterController()
                            .addDataSource(FragmentPagerDelegateAdapter.Pager.create("动态", HomeDynamicListFragment.class, mBundle))
                            .addDataSource(FragmentPagerDelegateAdapter.Pager.create("图片", HomeMultiMediaImageListFragment.class, mBundle))
                            .addDataSource(FragmentPagerDelegateAdapter.Pager.create("视频", HomeMultiMediaVideoListFragment.class, mBundle));

                    // Menu slot 1 is hidden, slot 2 is the follow toggle and slot 3 is share; all
                    // three route through onClick. The create button starts visible only on the
                    // viewer's own profile.
                    getLayoutController()
                            .with(R.id.menuLayout1).setOnClickListener(UserDetailFragment.this)
                            .with(R.id.menuImageView1).setImageRes(R.mipmap.icon_user_editor).setVisibility(View.GONE)
                            .with(R.id.menuLayout2).setOnClickListener(UserDetailFragment.this)
                            .with(R.id.menuImageView2).setImageRes(R.drawable.selector_product_collect_white).setActivated(true)
                            .with(R.id.menuLayout3).setOnClickListener(UserDetailFragment.this)
                            .with(R.id.menuImageView3).setImageRes(R.mipmap.icon_share_arrow_black)
                            .with(R.id.dynamicCreateView).setOnClickListener(UserDetailFragment.this).setVisibility(isCurUser ? View.VISIBLE : View.GONE)
                            .with(R.id.viewPager).addOnPageChangeListener(UserDetailFragment.this).setAdapter(mAdapter).setCurrentItem(0)
                            .overView();

                    // The indicator is set up after mAdapter exists because its adapter takes its
                    // count and titles from the pager adapter.
                    ScrollIndicatorView mScrollIndicatorView = (ScrollIndicatorView) getLayoutController()
                            .with(R.id.scrollIndicatorView).overView().view();
                    mScrollIndicatorView.setAdapter(new IndicatorAdapter());
                    mScrollIndicatorView.setScrollBar(new IndicatorDrawableBar(getContext(), R.drawable.shape_ellipse_backgroup_indicator));
                    mScrollIndicatorView.setOnTransitionListener(UserDetailFragment.this);
                    mScrollIndicatorView.setOnItemSelectListener(UserDetailFragment.this);
                    // Starts on tab 0 to match the pager's item 0.
                    mScrollIndicatorView.setCurrentItem(0, true);
                    mScrollIndicatorView.setSplitAuto(false);
                }
            }
        });

        mUserId = getSupportArguments().getString("UserId");
        // Calls equals on the cached id, so that id must be non-null. For example, a cached id of
        // "42" with UserId "42" gives true: the create button shows and the follow button is
        // hidden.
        this.isCurUser = DataACache.getInstance().getId().equals(mUserId);
    }

    @Override
    public boolean onAsyncDataLoading(final boolean refresh) {

        // Only a successful response fills the header; on failure nothing changes, and
        // showOnlyStateOk is not reached.
        apiManager().getUserDetailInfo(mUserId, new DataObserver<UserDetailModel>() {
            @Override
            protected void onResult(boolean state, UserDetailModel result, Throwable throwable) {
                if (state) {
                    onlyInitUserDetailInfo(result);
                }
            }
        });
        // Returns right after starting the request; the result arrives later through the observer.
        return true;
    }

    private void onlyInitUserDetailInfo(UserDetailModel model) {
        final UserDetailModel.BaseModel mBaseModel = model.getBase();
        // Without a base section the header stays unfilled and showOnlyStateOk is never called.
        if (mBaseModel != null) {
            // The follow icon's selected state mirrors hasConcern, the sex icon is selected for
            // non-male users and hidden when the profile is marked secret, and an empty city is
            // made INVISIBLE so its space in the layout is kept.
            getLayoutController()
                    .with(R.id.userNickTextView).setText(mBaseModel.getNickname())
                    .with(R.id.dynamicCountTextView).setText(mBaseModel.getDynamicsCount())
                    .with(R.id.imageCountTextView).setText(mBaseModel.getPicCount())
                    .with(R.id.videoCountTextView).setText(mBaseModel.getVideoCount())
                    .with(R.id.contentTextView).setText(mBaseModel.getTalk())
                    .with(R.id.menuImageView2).setSelected(mBaseModel.hasConcern()).setVisibility(isCurUser ? View.GONE : View.VISIBLE)
                    .with(R.id.sexImageView).setSelected(!mBaseModel.isMan()).setVisibility(mBaseModel.isSecrecy() ? View.GONE : View.VISIBLE)
                    .with(R.id.cityTextView).setText(mBaseModel.getCity()).setVisibility(TextUtils.isEmpty(mBaseModel.getCity()) ? View.INVISIBLE : View.VISIBLE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("location","UserDetailFragment");
                            // Opens the location picker under request code 102; onActivityResult
                            // reloads the profile when it returns OK.
                            startAgentActivityForResult(LocationFragment.class,bundle,102);
                        }
                    })
                    .with(R.id.dynamicCreateView).setOnClickListener(this).setVisibility(!isCurUser ? View.GONE : View.VISIBLE)
                    .with(R.id.picImageView).setRoundedImageUrl(mBaseModel.getPhoto()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Previews the single avatar image by its URL.
                    Picture mPicture = Picture.create().setPreviewDataSource(mBaseModel.getPhoto());
                    PictureManager.previewPicture(UserDetailFragment.this, mPicture);
                }
            })
                    .showOnlyStateOk();
        }
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three listed cases are ignored.
        switch (view.getId()) {
            case R.id.dynamicCreateView:
                // Creating a dynamic requires login; otherwise the login screen opens instead of
                // the mode dialog.
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                } else {
                    DialogFactory.showSelectImageModeDialog(getFragmentManager(), this);
                }
                break;
            case R.id.menuLayout2:
                processAttentionUser(view);
                break;
            case R.id.menuLayout3:
                // Share type 1 with this user's id.
                ShareModel.Parame mShareParame = ShareModel.createParame();
                mShareParame.setId(mUserId);
                mShareParame.setShareType(1);
                ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
                mShareDialogFragment.setShareParame(mShareParame);
                mShareDialogFragment.show(this);
                break;
        }
    }

    @Override
    public void onSelectImageMode(DialogFrame dialog, View v, int which) {
        Bundle bundle = new Bundle();
        // Maps the dialog choice to the "Entrance" value sent to the publishing screen: 1 gives 2,
        // 2 gives 1, and 3 and 4 pass through unchanged. Any other value starts nothing.
        switch (which) {
            case 1:
                bundle.putInt("Entrance", 2);
                startAgentActivity(R0_PublishingDynamicsFragment.class,bundle);
                break;
            case 2:
                bundle.putInt("Entrance", 1);
                startAgentActivity(R0_PublishingDynamicsFragment.class,bundle);
                break;
            case 3:
                bundle.putInt("Entrance", 3);
                startAgentActivity(R0_PublishingDynamicsFragment.class,bundle);
                break;
            case 4:
                bundle.putInt("Entrance", 4);
                startAgentActivity(R0_PublishingDynamicsFragment.class,bundle);
                break;
        }
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        // selectPercent runs from 0 to 1 and is scaled to a step from 0 to 100. For example, 0.5
        // gives step 50, midway between grey and black. Both the title and the number text in the
        // item are recoloured.
        if (mColorGradient == null) {
            mColorGradient = new IndicatorColorGradient(
                    ResCompat.getColor(R.color._AEB1BF),
                    ResCompat.getColor(R.color._000000)
                    , 100);
        }
        ((TextView) view.findViewById(R.id.text)).setTextColor(mColorGradient.getColor((int) (selectPercent * 100)));
        ((TextView) view.findViewById(R.id.number)).setTextColor(mColorGradient.getColor((int) (selectPercent * 100)));
    }

    @Override
    public void onItemSelected(View selectItemView, int position, int prePosition) {
        // Tab taps move the pager; the pager's onPageSelected then sets the indicator to the same
        // position.
        getLayoutController().with(R.id.viewPager).setCurrentItem(position);
    }


    @Override
    public void onPageSelected(int position) {
        // The create button shows only on the first page, the dynamics page, and only on the
        // viewer's own profile; for example, moving to page 1 hides it.
        getLayoutController().with(R.id.dynamicCreateView).setVisibility(position == 0 && isCurUser ? View.VISIBLE : View.GONE);
        ((Indicator)getLayoutController().findViewById(R.id.scrollIndicatorView)).setCurrentItem(position,true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ((Indicator)getLayoutController().findViewById(R.id.scrollIndicatorView)).onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ((Indicator)getLayoutController().findViewById(R.id.scrollIndicatorView)).onPageScrolled(position,positionOffset,positionOffsetPixels);
    }

    /**
     * Supplies one tab per pager page, labelled with that page's title; a recycled convertView is
     * reused rather than inflated again.
     */
    private class IndicatorAdapter extends Indicator.IndicatorAdapter {

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutController().getLayoutInflater().inflate(R.layout.layout_item_detail_view, parent, false);
            }

            TextView mTextView = (TextView) convertView.findViewById(R.id.text);
            mTextView.setText(mAdapter.getPageTitle(position));

            return convertView;
        }
    }

    /**
     * On first use it creates the album adapter, wires its visibility observer and click preview,
     * and attaches it to a horizontal list.
     */
    private RecyclerDelegateAdapter<String> getAlbumAdapter() {
        if (mAlbumAdapter == null) {
            mAlbumAdapter = RecyclerDelegateAdapter.create(new UserDetailAlbumDelegate());
            mAlbumAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Shows or hides the album block from whether the data is empty; only
                    // onChanged is handled, not item-range notifications.
                    int visibility = mAlbumAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().with(R.id.albumRootView).setVisibility(visibility);
                }
            });

            mAlbumAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    // Opens the preview at the tapped position over the whole album list, passing
                    // the tapped view along to the preview.
                    PictureManager.previewPicture(UserDetailFragment.this,
                            Picture.create()
                                    .setPreviewCurPosition(position)
                                    .setPreviewDataSourceList(mAlbumAdapter.getAdapterController().getDataSourceList()),
                            childView);
                }
            });

            getLayoutController().with(R.id.recyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mAlbumAdapter).overView();
        }
        return mAlbumAdapter;
    }

    /**
     * Following requires login. The button's selected state comes from the server's status rather
     * than being flipped locally: status 1 means now followed, and any other value means
     * unfollowed.
     */
    private void processAttentionUser(final View view) {
        if (!DataACache.getInstance().isLogin()) {
            startAgentActivity(A0_LoginFragment.class);
            return;
        }
        // The request is made through the manager returned by showDialog(); the view's selected
        // state is only updated in the response callback.
        apiManager().showDialog().reqUserAttent(new ReqUserAttentModel(mUserId), new DataObserver<praiseModel>() {
            @Override
            protected void onResult(boolean state, praiseModel result, Throwable throwable) {
                if (state) {
                    int code = result.getData().getStatus();
                    view.setSelected(1 == code);
                    if (1 == code) {
                        ToastCompat.toast("关注成功");
                    } else {
                        ToastCompat.toast("取消关注");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivitySelectPictureResult(@Nullable String filePath) {

        // Adds no handling of its own and passes the path straight to the base class.
        super.onActivitySelectPictureResult(filePath);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 102, the location picker, triggers a reload of the profile
        // data.
        if (resultCode == Activity.RESULT_OK) {
            // 102: returned from the location picker
            if(requestCode == 102){
                getParentView().onlyAsyncDateLoader();
            }
        }
    }
}
