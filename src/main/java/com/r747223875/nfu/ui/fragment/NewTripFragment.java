/*
 * Builds a travel home screen: a paged list of theme cards under a header that is created once and
 * filled from a separate request. Each page load in onTargetListDataSourceLoader fires the header
 * request and the list request. The header result flows through initHeaderTripDataSource, which
 * refreshes the city label and the image banner and fills four horizontal sections. The header
 * view and the four section adapters are created lazily on first use and kept in fields. Each
 * section's data observer hides its block when it has no items. Taps become startAgentActivity
 * calls with Bundle keys, and a location-picker result under request code 1 refreshes the city
 * label.
 */
package com.r747223875.nfu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.BannerAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.TripGalleryDelegate;
import com.r747223875.nfu.adapter.delegate.TripNewMasterDelegate;
import com.r747223875.nfu.adapter.delegate.TripSpecialColumnDelegate;
import com.r747223875.nfu.adapter.delegate.TripTomonthMasterDelegate;
import com.r747223875.nfu.adapter.delegate.TripVideoListDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.listener.OnPageChangeListener;
import com.r747223875.nfu.model.LocationNoteModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.model.TripHomeModel;
import com.r747223875.nfu.model.TripThemeModel;
import com.r747223875.nfu.service.WebManager;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.bar.LayoutView;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.agent.L3_videoFragment;
import com.r747223875.nfu.ui.fragment.agent.LinesListFragment;
import com.r747223875.nfu.ui.fragment.agent.LocationFragment;
import com.r747223875.nfu.ui.fragment.agent.SearchFragment;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;
import com.r747223875.nfu.ui.widget.DiscreteScrollView;
import com.r747223875.nfu.ui.widget.GalleryScaleTransformer;
import com.r747223875.nfu.ui.widget.IndicatorView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅行Fragment
 */
public class NewTripFragment extends LRListFragment<TripThemeModel> implements View.OnClickListener {
    /**
     * Stays null until the first non-null header result reaches getHeaderLayoutController.
     * onResume and onStop test this field directly, so they never create the header themselves.
     */
    private LayoutController mHeaderLayoutController;
    /**
     * This adapter and the three below are each built once by their getter. The getter also
     * attaches the adapter to its RecyclerView inside the header.
     */
    private RecyclerDelegateAdapter<TripHomeModel.DarensModel> mDarensAdapter;
    private RecyclerDelegateAdapter<TripHomeModel.RollDataModel>mTripGalleryAdapter;
    private RecyclerDelegateAdapter<TripHomeModel.NewDarensModel> mNewDarensAdapter;
    private RecyclerDelegateAdapter<TripHomeModel.AnchorDiariesModel> mAnchorDiariesAdapter;
    /**
     * Card name backgrounds are picked by card position modulo the array length. For example,
     * position 5 gives 5 % 4 = 1, the second image, so the four images repeat down the list.
     */
    private int[] mThemeArr = {R.mipmap.icon_style_header_backgroup_1 , R.mipmap.icon_style_header_backgroup_2 ,
                    R.mipmap.icon_style_header_backgroup_3 , R.mipmap.icon_style_header_backgroup_4};
    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().cancel();
        ViewStub mSearchView = new ViewStub(getContext());
        mSearchView.setLayoutResource(R.layout.layout_header_page_search_view);
        getListFragmentController().setAutoLoadMore(true).addHeaderView(mSearchView,true);
        getLayoutController()
                .with(R.id.joinSearchLayout).setOnClickListener(this)
                .with(R.id.joinLocationLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Request code 1 is the only code that onActivityResult acts on.
            case R.id.joinLocationLayout:startAgentActivityForResult(LocationFragment.class, 1); break;
            case R.id.joinSearchLayout: startAgentActivity(SearchFragment.class); break;
        }
    }




    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<TripThemeModel> adapter, int viewType) {
        // Every row uses the same card layout, whatever the viewType.
        return inflater.inflate(R.layout.adapter_trip_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(final RecyclerDelegateAdapter<TripThemeModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<TripThemeModel> holder, final int position, final TripThemeModel data) {
        // Each bind builds a new inner adapter holding only this theme's videos, so a recycled
        // holder gets a fresh horizontal strip.
        final RecyclerDelegateAdapter<TripThemeModel.VideoDataModel> mAdapter = RecyclerDelegateAdapter.create(new TripVideoListDelegate());
        mAdapter.getAdapterController().addDataSourceList(data.getVideoData());
        mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                TripThemeModel.VideoDataModel mVideoDataModel = mAdapter.findModelByPosition(position);
                Bundle mBundle = new Bundle();
                mBundle.putString("TripId" , mVideoDataModel.getTripId());
                mBundle.putString("tripVideoId" , mVideoDataModel.getTripVideoId());
                startAgentActivity(L3_videoFragment.class, mBundle);
            }
        });
        RecyclerView mRecyclerView = (RecyclerView) holder.getLayoutController()
                .with(R.id.styleRecyclerView).setLayoutManager(new LinearLayoutManager(getContext() , LinearLayoutManager.HORIZONTAL,false))
                .setAdapter(mAdapter).overView().view();
        // Focus-in-touch-mode is turned off on the nested horizontal list before it requests
        // focus. The three header sections below repeat this pattern.
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.requestFocus();


        holder.getLayoutController().with(R.id.themePicImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The "view more" block is always hidden for every card.
        holder.getLayoutController().with(R.id.styleViewMoreLayout).setVisibility(View.GONE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });


        // The picture gets rounded corners from the shared radius dimension. The background image
        // uses the outer card position, so consecutive cards cycle through mThemeArr.
        holder.getLayoutController().with(R.id.themePraiseCountTextView).setText(data.getPraiseCount())
            .with(R.id.themePreviewCountTextView).setText(data.getViewCount())
            .with(R.id.themeTripCountTextView).setText(data.getVideoCount())
            .with(R.id.themeInstructionTextView).setText(data.getContent())
            .with(R.id.themeNameTextView).setText(data.getName())
            .with(R.id.themePicImageView).setRoundedImageUrl(data.getPic(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .with(R.id.themeNameBackgroupView).setImageRes(mThemeArr[position%mThemeArr.length]);
    }

    /**
     * 请求头部数据和列表数据
     * @param pid
     * @param limit
     */
    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        // The header is requested on every call, including later pages. Each response therefore
        // replaces the header sections again through initHeaderTripDataSource.
        apiManager().getTripHeaderDataSource(new DataObserver<TripHomeModel>() {
            @Override
            protected void onResult(boolean loadedOk, TripHomeModel result, Throwable throwable) {
                // On failure the result can be null. initHeaderTripDataSource then does nothing,
                // and the header keeps whatever it last showed.
                NewTripFragment.this.initHeaderTripDataSource(result);
            }
        });
        apiManager().getTripListDataSource(pid, limit, new DataObserver<TResult<List<TripThemeModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<TripThemeModel>> result, Throwable throwable) {
                // A failed load passes null instead of data. The second argument is true only for
                // the first page (pid == 1), as opposed to a later page loaded while scrolling.
                NewTripFragment.this.getListFragmentController().addDataSourceList(loadedOk ? result.getData() : null, pid == 1);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Banner autoplay is resumed only if the header has been built. Calling
        // getHeaderLayoutController here while the field is null would add an empty header to the
        // list.
        if (mHeaderLayoutController != null){
            ((Banner)getHeaderLayoutController().findViewById(R.id.banner)).startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Checked for the same reason as in onResume, so stopping the fragment never creates the
        // header.
        if (mHeaderLayoutController != null){
            ((Banner)getHeaderLayoutController().findViewById(R.id.banner)).stopAutoPlay();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored. super still runs for every result because it comes after
        // the switch.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1:   onlyUpdateLocationInfo(); break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initHeaderTripDataSource(TripHomeModel model){
        // Steps run in this order: the city label, then the banner, then the four section
        // adapters. Each adapter getter, on its first call, creates the header view through
        // getHeaderLayoutController. The final notifyHeaderDataSetChanged runs after all sections
        // are filled.
        if (model != null){
            onlyUpdateLocationInfo();
            onlyInitHeaderBanner(model);
            // Each section passes true as the second argument, as the list load does for its first
            // page. Each adapter's onChanged observer then shows or hides its block.
            getDarensAdapter().getAdapterController().addDataSourceList(model.getDarens(),true);
            getTripGalleryAdapter().getAdapterController().addDataSourceList(model.getRollData(),true);
            getNewDarensAdapter().getAdapterController().addDataSourceList(model.getNewDarens(),true);
            getAnchorDiariesAdapter().getAdapterController().addDataSourceList(model.getAnchorDiaries(),true);
            getListFragmentController().getAdapter().notifyHeaderDataSetChanged();
        }
    }

    /**
     * 获取头部 LayoutController
     * @return
     */
    private LayoutController getHeaderLayoutController(){
        // On the first call, the header layout is added to the list as a ViewStub. The adapter's
        // header parent view is wrapped in a LayoutView, and every later header lookup goes
        // through this one controller.
        if (mHeaderLayoutController == null){
            ViewStub mViewStub = new ViewStub(getContext());
            mViewStub.setLayoutResource(R.layout.layout_header_trip_view);
            View mHeaderRootView = getListFragmentController().addHeaderView(mViewStub).getAdapter().getHeaderParentView();
            mHeaderLayoutController = new LayoutView(mHeaderRootView);
        }
        return mHeaderLayoutController;
    }
    /**
     * 获取达人分布的 Adapter
     * @return
     */
    private RecyclerDelegateAdapter<TripHomeModel.DarensModel> getDarensAdapter(){
        // For the month-master section, the observer hides the root view when the adapter is
        // empty. Otherwise it shows the root view and sizes the indicator to getRealItemCount.
        if (mDarensAdapter == null){
            mDarensAdapter = RecyclerDelegateAdapter.create(new TripTomonthMasterDelegate());
            mDarensAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (mDarensAdapter.getAdapterController().isEmpty()){
                        getHeaderLayoutController().with(R.id.tripTomonthMasterRootView).setVisibility(View.GONE);
                    }else{
                        IndicatorView mIndicatorView = (IndicatorView) getHeaderLayoutController()
                                .with(R.id.tripTomonthMasterRootView).setVisibility(View.VISIBLE)
                                .with(R.id.tripTomonthMasterIndicatorView).view();
                        mIndicatorView.setIndicatorCount(mDarensAdapter.getRealItemCount());
                    }
                }
            });
            // The same "MasterId" key is used by the new-master and diary sections, so all three
            // open MasterDetailFragment the same way.
            mDarensAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    TripHomeModel.DarensModel mDarensModel = mDarensAdapter.findModelByPosition(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("MasterId", mDarensModel.getAnchorId());
                    startAgentActivity(MasterDetailFragment.class, mBundle);
                }
            });
            // The snap helper stops each fling on one card. That snapped card is what the scroll
            // listener reports to the indicator.
            final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
            RecyclerView mTomonthMasterRecyclerView = (RecyclerView) getHeaderLayoutController()
                    .with(R.id.tripTomonthMasterRecyclerView).setLayoutManager(new LinearLayoutManager(getContext() , LinearLayoutManager.HORIZONTAL , false))
                    .setAdapter(mDarensAdapter).addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // The indicator is looked up through the fragment's own findViewById,
                            // not through the header controller.
                            IndicatorView mIndicatorView = (IndicatorView) findViewById(R.id.tripTomonthMasterIndicatorView);
                            View mCenterView = mSnapHelper.findSnapView(recyclerView.getLayoutManager());
                            // The indicator follows the card the snap helper centres. For example,
                            // resting on the third card gives getPosition 2. If no snap view is
                            // found, it falls back to 0.
                            mIndicatorView.setCurrentItem(mCenterView != null ? recyclerView.getLayoutManager().getPosition(mCenterView) : 0);
                        }
                    })
                    .overView().view();
            // Attached after the adapter and scroll listener are set on the same RecyclerView.
            mSnapHelper.attachToRecyclerView(mTomonthMasterRecyclerView);
        }
        return mDarensAdapter;
    }

    /**
     * 新晋达人 的 Adapter
     * @return
     */
    private RecyclerDelegateAdapter<TripHomeModel.NewDarensModel> getNewDarensAdapter(){
        if (mNewDarensAdapter == null){
            // The new-master section has no indicator. Its observer only toggles the section root
            // between GONE and VISIBLE.
            mNewDarensAdapter = RecyclerDelegateAdapter.create(new TripNewMasterDelegate());
            mNewDarensAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int mPreferInvisible =  mNewDarensAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getHeaderLayoutController().with(R.id.newMasterRootView).setVisibility(mPreferInvisible);
                }
            });
            mNewDarensAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    TripHomeModel.NewDarensModel mNewDarensModel = mNewDarensAdapter.findModelByPosition(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("MasterId", mNewDarensModel.getAnchorId());
                    startAgentActivity(MasterDetailFragment.class, mBundle);
                }
            });
            RecyclerView mRecyclerView = (RecyclerView) getHeaderLayoutController()
                    .with(R.id.newMasterRecyclerView).setLayoutManager(new LinearLayoutManager(getContext() , LinearLayoutManager.HORIZONTAL,false))
                    .setAdapter(mNewDarensAdapter).overView().view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }
        return mNewDarensAdapter;
    }

    /**
     * 主播日志 的 Adapter
     * @return
     */
    private RecyclerDelegateAdapter<TripHomeModel.AnchorDiariesModel> getAnchorDiariesAdapter(){
        if (mAnchorDiariesAdapter == null){
            // The diary section follows the same pattern as the new-master section: visibility
            // follows emptiness, and a tap opens the master detail by anchor id.
            mAnchorDiariesAdapter = RecyclerDelegateAdapter.create(new TripSpecialColumnDelegate());
            mAnchorDiariesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int mPreferInvisible =  mAnchorDiariesAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getHeaderLayoutController().with(R.id.specialColumnRootView).setVisibility(mPreferInvisible);
                }
            });
            mAnchorDiariesAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    TripHomeModel.AnchorDiariesModel mAnchorDiariesModel = mAnchorDiariesAdapter.findModelByPosition(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("MasterId", mAnchorDiariesModel.getAnchorId());
                    startAgentActivity(MasterDetailFragment.class, mBundle);
                }
            });
            RecyclerView mRecyclerView = (RecyclerView) getHeaderLayoutController()
                    .with(R.id.specialColumnRecyclerView).setLayoutManager(new LinearLayoutManager(getContext() , LinearLayoutManager.HORIZONTAL,false))
                    .setAdapter(mAnchorDiariesAdapter).overView().view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }
        return mAnchorDiariesAdapter;
    }

    /**
     * 轮播画廊 的 Adapter
     * @return
     */
    private RecyclerDelegateAdapter<TripHomeModel.RollDataModel> getTripGalleryAdapter(){
        if (mTripGalleryAdapter == null){
            // The gallery adapter is set on DiscreteScrollView as a loop adapter, so the positions
            // it reports can run past the data size.
            mTripGalleryAdapter = RecyclerDelegateAdapter.create(new TripGalleryDelegate());
            mTripGalleryAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int mPreferInvisible =  mTripGalleryAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    // Here the scroll view itself is hidden when empty, not a surrounding root
                    // view as in the other sections.
                    getHeaderLayoutController().with(R.id.tripDiscreteScrollView).setVisibility(mPreferInvisible);
                }
            });

            mTripGalleryAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    DiscreteScrollView mDiscreteScrollView = (DiscreteScrollView) getHeaderLayoutController().findViewById(R.id.tripDiscreteScrollView);
                    // getRealPosition maps the looping position back to an index in the gallery
                    // data before the model lookup.
                    TripHomeModel.RollDataModel mRollDataModel = mTripGalleryAdapter.findModelByPosition(mDiscreteScrollView.getRealPosition(position));
                    joinAdvertWebPreviewForItem(mRollDataModel);
                }
            });
            DiscreteScrollView mDiscreteScrollView = (DiscreteScrollView) getHeaderLayoutController().findViewById(R.id.tripDiscreteScrollView);
            mDiscreteScrollView.setLoopAdapter(mTripGalleryAdapter);
            mDiscreteScrollView.setOrientation(DiscreteScrollView.Orientation.HORIZONTAL);
            // Each snap transition takes 150 ms. The transformer keeps full width (min X scale 1)
            // and shrinks items away from the centre to no less than 85% height.
            mDiscreteScrollView.setItemTransitionTimeMillis(150);
            mDiscreteScrollView.setItemTransformer(
                    new GalleryScaleTransformer.Builder()
                            .setMinScaleX(1f)
                            .setMinScaleY(0.85f)
                            .build());
            mDiscreteScrollView.setFocusableInTouchMode(false);
            mDiscreteScrollView.requestFocus();
        }
        return mTripGalleryAdapter;
    }

    /**
     * 点击事件
     * @param mModel
     */
    private void joinAdvertWebPreviewForItem(TripHomeModel.RollDataModel mModel) {
        // Routing is by the model's type string. A null model or type "0" does nothing. Type "18"
        // opens the line list without parameters. Every other type needs a non-null param, and
        // nothing happens without one.
        if(mModel == null || "0".equals(mModel.getType())) {
            return;
        }
        if("18".equals(mModel.getType())){//旅游线路列表
            startAgentActivity(LinesListFragment.class);
        }else {
            TripHomeModel.RollDataModel.ParamModel mParamMode = mModel.getParam();
            if (mParamMode!=null) {
                // Type "19" sends the line id as "ProductId", and type "17" sends the expert id as
                // "ButlerId". Any other type falls through to the web page.
                if ("19".equals(mModel.getType())){//旅游线路详情页
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ProductId", mParamMode.getLineId());
                    startAgentActivity(LinesDetailFragment.class, mBundle);
                }else if ("17".equals(mModel.getType())){//管家详情页
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ButlerId", mParamMode.getExpertId());
                    startAgentActivity(ButlerDetailFragment.class, mBundle);
                }else {
                    // The web page uses the param URL, and the share title serves as both page
                    // title and share title. The share address fills both titleUrl and url, the
                    // share type is fixed at 4, and isShareShow decides whether sharing is
                    // offered.
                    WebManager.create().setShareAction(mModel.isShareShow())
                            .setWebUrl(mParamMode.getUrl())
                            .setTitle(mParamMode.getShareTitle())
                            .setShareParams(OneShareParams.create()
                                    .setText(mParamMode.getShareSubhead())
                                    .setTitle(mParamMode.getShareTitle())
                                    .setImageUrl(mParamMode.getSharePic())
                                    .setTitleUrl(mParamMode.getShareAddr())
                                    .setUrl(mParamMode.getShareAddr())
                                    .setShareType(4)).go(NewTripFragment.this);
                }
            }
        }
    }
    /**
     * 初始化头部 banner
     */
    private void onlyInitHeaderBanner(TripHomeModel result){
        // If activity data is null, the banner is left as it was. Otherwise the image list follows
        // the activity list in order, so a banner index is also an index into getActivityData.
        if (result.getActivityData() != null){
            List<String> mBannerStringList = new ArrayList<>();
            for (TripHomeModel.ActivityDataModel mcActivityDataModel : result.getActivityData()){
                mBannerStringList.add(mcActivityDataModel.getPic());
            }
            final IndicatorView mBannerIndicatorView = (IndicatorView) getHeaderLayoutController().findViewById(R.id.bannerIndicatorView);
            // The indicator count equals the number of pictures, one dot per banner page.
            mBannerIndicatorView.setIndicatorCount(mBannerStringList.size());
            Banner mBannerView = (Banner) getHeaderLayoutController().findViewById(R.id.banner);
            mBannerView.setBannerAnimation(Transformer.Default);
            mBannerView.setImageLoader(new BannerAdapter().setRadius(0));

            mBannerView.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Looks up the tapped item by banner position in the same list the pictures
                    // came from. It reads through result, which the listener captures.
                    joinAdvertWebPreview(result.getActivityData().get(position));
                }
            });
            mBannerView.setImages(mBannerStringList);
            // Page changes move the indicator to the selected banner position.
            mBannerView.setOnPageChangeListener(new OnPageChangeListener(){
                @Override
                public void onPageSelected(int position) {
                    mBannerIndicatorView.setCurrentItem(position);
                }
            });
            // start runs last, after the animation, image loader, click listener, images and page
            // listener are all set.
            mBannerView.start();
        }
    }
    private void joinAdvertWebPreview(TripHomeModel.ActivityDataModel mModel) {
        // Routes banner items exactly as joinAdvertWebPreviewForItem routes gallery items. The
        // only difference is that it reads ActivityDataModel and its ParamModel.
        if(mModel == null || "0".equals(mModel.getType())) {
            return;
        }
        if("18".equals(mModel.getType())){//旅游线路列表
            startAgentActivity(LinesListFragment.class);
        }else {
            TripHomeModel.ActivityDataModel.ParamModel mParamMode = mModel.getParam();
            if (mParamMode!=null) {
                if ("19".equals(mModel.getType())){//旅游线路详情页
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ProductId", mParamMode.getLineId());
                    startAgentActivity(LinesDetailFragment.class, mBundle);
                }else if ("17".equals(mModel.getType())){//管家详情页
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ButlerId", mParamMode.getExpertId());
                    startAgentActivity(ButlerDetailFragment.class, mBundle);
                }else {
                    WebManager.create().setShareAction(mModel.isShareShow())
                            .setWebUrl(mParamMode.getUrl())
                            .setTitle(mParamMode.getShareTitle())
                            .setShareParams(OneShareParams.create()
                                    .setText(mParamMode.getShareSubhead())
                                    .setTitle(mParamMode.getShareTitle())
                                    .setImageUrl(mParamMode.getSharePic())
                                    .setTitleUrl(mParamMode.getShareAddr())
                                    .setUrl(mParamMode.getShareAddr())
                                    .setShareType(4)).go(NewTripFragment.this);
                }
            }
        }
    }
    /**
     * 只更新 位置信息
     */
    private void onlyUpdateLocationInfo(){
        // Reads the current city from the cached location note. This runs after the location
        // picker returns and on each header refresh.
        LocationNoteModel mLocationNoteModel = DataACache.getInstance().getLocationNoteModel();
        String mCityName = mLocationNoteModel.getCurLocationModel().getCityName();
        // An empty or null city name falls back to a fixed default city.
        if(TextUtils.isEmpty(mCityName)){
            mCityName = "深圳";
        }
        // replace removes every occurrence of the "市" suffix character, so "深圳市" becomes "深圳".
        mCityName = mCityName.replace("市","");
        // Writes to the fragment's own layout controller, where the search bar's city label lives,
        // not to the trip header.
        getLayoutController().with(R.id.cityTextView).setText(mCityName);
    }
}
