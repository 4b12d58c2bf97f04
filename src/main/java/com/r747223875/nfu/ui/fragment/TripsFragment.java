/*
 * Builds the travel home screen: a list of trip theme rows under header layouts that hold a
 * banner, a looping gallery and three horizontal anchor rows, plus search and city entries.
 * onAsyncDataSourceLoad starts two requests. The header response feeds the init methods, and the
 * paged theme list goes to the list controller, whose rows are drawn by onBindItemViewHolder. Each
 * header section keeps its adapter in a field that is built only on its first use, together with
 * its RecyclerView setup, so later header loads only hand over new data. Adapter data observers
 * hide a section when its adapter is empty and show it otherwise, and item taps open other screens
 * with ids passed in a Bundle.
 */
package com.r747223875.nfu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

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
import com.r747223875.nfu.compat.OverCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.listener.OnPageChangeListener;
import com.r747223875.nfu.model.AdvertModel;
import com.r747223875.nfu.model.LocationNoteModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.model.TripHomeModel;
import com.r747223875.nfu.model.TripThemeModel;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.r747223875.nfu.ui.fragment.agent.L3_TripshootFragment;
import com.r747223875.nfu.ui.fragment.agent.LocationFragment;
import com.r747223875.nfu.ui.fragment.agent.SearchFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;
import com.r747223875.nfu.ui.widget.DiscreteScrollView;
import com.r747223875.nfu.ui.widget.GalleryScaleTransformer;
import com.r747223875.nfu.ui.widget.IndicatorView;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class TripsFragment extends CZListFragment<TripThemeModel> implements View.OnClickListener {//旅游

    /**
     * Background images for the theme-name strip, picked by row position. With four entries, rows
     * 0, 4, 8 and so on share the first image.
     */
    private int[] mThemeArr = new int[]{R.mipmap.icon_style_header_backgroup_1,
            R.mipmap.icon_style_header_backgroup_2,
            R.mipmap.icon_style_header_backgroup_3,
            R.mipmap.icon_style_header_backgroup_4};
    //达人
    private RecyclerDelegateAdapter<TripHomeModel.AnchorDiariesModel> mAnchorDiariesAdapter;
    /**
     * This field, like the other adapter fields next to it, stays null until its init method first
     * runs. That null check is the only thing that limits the view setup to a single time.
     */
    private RecyclerDelegateAdapter<TripHomeModel.DarensModel> mDarensAdapter;
    private RecyclerDelegateAdapter<AdvertModel> mTripGalleryAdapter;
    private RecyclerDelegateAdapter<TripHomeModel.NewDarensModel> mNewDarensAdapter;

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        getNavigationController().removeNavigationView();
        getListObjectController().addRecyclerHeaderView(R.layout.layout_header_trips_view)
                .addRecyclerHeaderView(R.layout.layout_header_search_hint_1_view, true)
                .setRecyclerViewBackgroupResource(R.color.white);

        // Both entries share this fragment as their proxied click handler, and onClick tells them
        // apart by view id.
        getLayoutController().find(R.id.joinSearchLayout).setOnClickListener(ListenerProxy.registClickProxy(this))
                .find(R.id.joinLocationLayout).setOnClickListener(ListenerProxy.registClickProxy(this));
    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<TripThemeModel> mAdapter, int position) {
        // Every theme row uses the same layout, and its id is returned as the view type, so the
        // list has a single row type.
        return R.layout.adapter_trips_layout;
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<TripThemeModel> holder, ViewController mController, int position, List<Object> payloads) {
        final TripThemeModel mTripThemeModel = holder.getDataSource();
        // The row's counts, text and images are filled from the model. The name background is
        // chosen by position modulo the array length, so position 5 gets index 5 % 4 = 1, the
        // second image.
        mController
                .find(R.id.themePraiseCountTextView).setText(mTripThemeModel.getPraiseCount())
                .find(R.id.themePreviewCountTextView).setText(mTripThemeModel.getViewCount())
                .find(R.id.themeTripCountTextView).setText(mTripThemeModel.getVideoCount())
                .find(R.id.themeInstructionTextView).setText(mTripThemeModel.getContent())
                .find(R.id.themeNameTextView).setText(mTripThemeModel.getName())
                .find(R.id.themePicImageView).setImageUrl(mTripThemeModel.getPic(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .find(R.id.themeNameBackgroupView).setImageRes(mThemeArr[position % mThemeArr.length])
                .find(R.id.line).setVisibility(View.VISIBLE);
        //剧照
        final RecyclerDelegateAdapter<TripThemeModel.VideoDataModel> mAdapter = RecyclerDelegateAdapter.create(new TripVideoListDelegate());
        // A new horizontal adapter is built on every bind and filled with this theme's video data,
        // so a recycled row never keeps another theme's entries.
        mAdapter.getAdapterController().addDataSourceList(mTripThemeModel.getVideoData());
        mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The lookup goes through this row's own final adapter, so positions refer to this
                // theme's video list and not to the outer list.
                TripThemeModel.VideoDataModel mVideoDataModel = mAdapter.findModelByPosition(position);

                Bundle mBundle = new Bundle();
                // The trip id and the trip video id are passed to the trip shoot screen under the
                // keys TripId and tripVideoId.
                mBundle.putString("TripId", mVideoDataModel.getTripId());
                mBundle.putString("tripVideoId", mVideoDataModel.getTripVideoId());
                startAgentActivity(L3_TripshootFragment.class, mBundle);
            }
        });
        RecyclerView mRecyclerView = mController.find(R.id.styleRecyclerView).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)).setAdapter(mAdapter).view();
        // Focus in touch mode is turned off and focus is then requested, and OverCompat is
        // applied. The same three steps are repeated for each horizontal list in this class.
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.requestFocus();
        OverCompat.overView(mRecyclerView);
    }

    /**
     * Both requests are issued on every call. The header request does not use pageId, so the
     * header sections are fetched again with each page load, which is why the init methods reuse
     * adapters that already exist.
     */
    @Override
    public boolean onAsyncDataSourceLoad(int pageId, int pageSize) {
        //头
        apiManager().getTripHeaderDataSource(new DataObserver<TripHomeModel>() {
            @Override
            protected void onResult(boolean state, TripHomeModel mTripHomeModel, Throwable error) {
                // The header sections are updated only on success; on failure they keep whatever
                // they last showed. initLocation reads the cached location and does not use the
                // response.
                if (state) {
                    //定位信息
                    initLocation();
                    //Banner
                    initBanner(mTripHomeModel.getActivityData());
                    //本月推荐-大师
                    initTomonthMaster(mTripHomeModel.getDarens());
                    //Advert
                    initAdvert(mTripHomeModel.getRollData());
                    //本月推荐-新人
                    initTomonthNewMaster(mTripHomeModel.getNewDarens());
                    //大师主播
                    initMasterAnchor(mTripHomeModel.getAnchorDiaries());
                }
            }
        });
        //列表
        apiManager().getTripListDataSource(pageId, pageSize, new DataObserver<TResult<List<TripThemeModel>>>() {
            @Override
            protected void onResult(boolean state, TResult<List<TripThemeModel>> mData, Throwable error) {
                // On failure, null is handed to the list controller instead of reading mData, so
                // the controller is still called once for every page request.
                getListObjectController().addDataSourceList(state ? mData.getData() : null);
            }
        });
        return true;
    }

    @Override
    public void onClick(View mView) {
        // The ids match the two entries wired in onBindTargetViewCreate; any other id falls
        // through and does nothing.
        switch (mView.getId()) {
            case R.id.joinSearchLayout: {//跳转搜索
                startAgentActivity(SearchFragment.class);
            }
            break;
            case R.id.joinLocationLayout: {//跳转地区
                // The location screen is started for a result with request code 1.
                startAgentActivityForResult(LocationFragment.class, 1);
            }
            break;
        }
    }

    /**
     * 定位
     */
    private void initLocation() {
        // Reads the current city from the cached location note. A null or empty name is replaced
        // by a fixed default city, because TextUtils.isEmpty covers both cases.
        LocationNoteModel mLocationNoteModel = DataACache.getInstance().getLocationNoteModel();
        String mCityName = mLocationNoteModel.getCurLocationModel().getCityName();
        if (TextUtils.isEmpty(mCityName)) {
            mCityName = "深圳";
        }
        // String.replace removes every occurrence of the character 市, not only a trailing one,
        // before the name is shown.
        mCityName = mCityName.replace("市", "");

        getLayoutController().find(R.id.cityTextView).setText(mCityName);
    }

    /**
     * Banner
     */
    private void initBanner(final List<AdvertModel> activityDataModels) {
        // A null list leaves the banner as it was, while an empty list still configures it with
        // zero images and zero dots.
        if (activityDataModels != null) {
            //显示数据
            List<String> mBannerStringList = new ArrayList<>();
            // Pictures are collected in the same order as the models, so a banner position indexes
            // both lists. With three adverts, a click on banner position 2 handles
            // activityDataModels.get(2).
            for (AdvertModel mAdvertModel : activityDataModels) {
                mBannerStringList.add(mAdvertModel.getPic());
            }
            //配置
            final IndicatorView mBannerIndicatorView = findViewById(R.id.bannerIndicatorView);
            // The dot indicator gets one dot for each banner image.
            mBannerIndicatorView.setIndicatorCount(mBannerStringList.size());
            Banner mBannerView = findViewById(R.id.banner);
            mBannerView.setBannerAnimation(Transformer.Default);
            mBannerView.setImageLoader(new BannerAdapter().setRadius(0));
            mBannerView.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The advert handler built by ListenerProxy is invoked directly, with a null
                    // view.
                    ListenerProxy.registAdvertClickProxy(activityDataModels.get(position)).onClick(null);
                }
            });
            mBannerView.setImages(mBannerStringList);//设置数据
            // Keeps the separate dot indicator on the same page as the banner.
            mBannerView.setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mBannerIndicatorView.setCurrentItem(position);
                }
            });
            // Started last, after the animation, image loader, listeners and images are all in
            // place.
            mBannerView.start();
        }
    }

    /**
     * 本月推荐
     */
    private void initTomonthMaster(final List<TripHomeModel.DarensModel> darensModels) {
        // The first call builds the adapter, its observer, its click handler and the snapping
        // list. Every call, including the first, then passes the new list with the flag true.
        if (mDarensAdapter == null) {
            mDarensAdapter = RecyclerDelegateAdapter.create(new TripTomonthMasterDelegate());
            mDarensAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Runs on each full data change. An empty adapter hides the whole section;
                    // otherwise the section is shown and the dot count is set from
                    // getRealItemCount.
                    if (mDarensAdapter.getAdapterController().isEmpty()) {
                        getLayoutController().find(R.id.tripTomonthMasterRootView).setVisibility(View.GONE);
                    } else {
                        IndicatorView mIndicatorView = getLayoutController().find(R.id.tripTomonthMasterRootView).setVisibility(View.VISIBLE).find(R.id.tripTomonthMasterIndicatorView).view();
                        mIndicatorView.setIndicatorCount(mDarensAdapter.getRealItemCount());
                    }
                }
            });
            mDarensAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    TripHomeModel.DarensModel mDarensModel = mDarensAdapter.findModelByPosition(position);
                    //定位主播
                    Bundle mBundle = new Bundle();
                    // The same anchor id is sent under both the MasterId and AnchorId keys.
                    mBundle.putString("MasterId", mDarensModel.getAnchorId());
                    mBundle.putString("AnchorId", mDarensModel.getAnchorId());
                    startAgentActivity(MasterDetailFragment.class, mBundle);
                }
            });
            // The snap helper makes the row settle on one item, and the scroll listener asks it
            // which view is snapped in order to mark the matching dot.
            final PagerSnapHelper mSnapHelper = new PagerSnapHelper();

            RecyclerView mTomonthMasterRecyclerView = getLayoutController().find(R.id.tripTomonthMasterRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mDarensAdapter)
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            IndicatorView mIndicatorView = (IndicatorView) findViewById(R.id.tripTomonthMasterIndicatorView);
                            View mCenterView = mSnapHelper.findSnapView(recyclerView.getLayoutManager());
                            // When findSnapView returns null, the first dot is marked. For
                            // example, a snapped view at adapter position 2 marks the third dot.
                            mIndicatorView.setCurrentItem(mCenterView != null ? recyclerView.getLayoutManager().getPosition(mCenterView) : 0);
                        }
                    }).view();
            // Attached after the layout manager and adapter are set, since the listener queries
            // the same layout manager for the snapped view.
            mSnapHelper.attachToRecyclerView(mTomonthMasterRecyclerView);
            OverCompat.overView(mTomonthMasterRecyclerView);
        }
        mDarensAdapter.getAdapterController().addDataSourceList(darensModels, true);
    }

    /**
     * Advert
     */
    private void initAdvert(final List<AdvertModel> rollDataModels) {
        // Follows the same lazy setup as the other sections, but the gallery is a
        // DiscreteScrollView that receives the adapter through setLoopAdapter.
        if (mTripGalleryAdapter == null) {
            mTripGalleryAdapter = RecyclerDelegateAdapter.create(new TripGalleryDelegate());
            mTripGalleryAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    //显示/隐藏
                    int mVisibility = mTripGalleryAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().find(R.id.tripDiscreteScrollView).setVisibility(mVisibility);
                }
            });
            mTripGalleryAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    DiscreteScrollView mDiscreteScrollView = (DiscreteScrollView) getLayoutController().findViewById(R.id.tripDiscreteScrollView);
                    // Because the gallery uses a loop adapter, the clicked position is passed
                    // through getRealPosition to get the model index before the lookup.
                    AdvertModel mRollDataModel = mTripGalleryAdapter.findModelByPosition(mDiscreteScrollView.getRealPosition(position));
                    ListenerProxy.registAdvertClickProxy(mRollDataModel).onClick(itemView);
                }
            });
            //初始化画廊
            DiscreteScrollView mDiscreteScrollView = (DiscreteScrollView) getLayoutController().findViewById(R.id.tripDiscreteScrollView);
            mDiscreteScrollView.setLoopAdapter(mTripGalleryAdapter);
            mDiscreteScrollView.setOrientation(DiscreteScrollView.Orientation.HORIZONTAL);
            // Items change over 150 ms. The transformer leaves the width scale at 1 and shrinks
            // the height scale to as low as 0.85.
            mDiscreteScrollView.setItemTransitionTimeMillis(150);
            mDiscreteScrollView.setItemTransformer(new GalleryScaleTransformer.Builder()
                    .setMinScaleX(1)
                    .setMinScaleY(0.85f)
                    .build());
            mDiscreteScrollView.setFocusableInTouchMode(false);
            mDiscreteScrollView.requestFocus();
        }
        mTripGalleryAdapter.getAdapterController().addDataSourceList(rollDataModels, true);
    }

    /**
     * 本月推荐
     */
    private void initTomonthNewMaster(final List<TripHomeModel.NewDarensModel> newDarensModels) {
        // 新人
        if (mNewDarensAdapter == null) {
            // Builds the new-anchor row. Unlike the monthly row, its observer only toggles
            // visibility and there is no indicator.
            mNewDarensAdapter = RecyclerDelegateAdapter.create(new TripNewMasterDelegate());
            mNewDarensAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int mVisibility = mNewDarensAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;

                    getLayoutController().find(R.id.newMasterRootView).setVisibility(mVisibility);
                }
            });
            mNewDarensAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    TripHomeModel.NewDarensModel newDarensModel = mNewDarensAdapter.findModelByPosition(position);
                    //定位主播
                    Bundle mBundle = new Bundle();
                    // As in the other anchor rows, the anchor id goes under both keys to the
                    // master detail screen.
                    mBundle.putString("MasterId", newDarensModel.getAnchorId());
                    mBundle.putString("AnchorId", newDarensModel.getAnchorId());
                    startAgentActivity(MasterDetailFragment.class, mBundle);
                }
            });
            RecyclerView mRecyclerView = getLayoutController().find(R.id.newMasterRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mNewDarensAdapter)
                    .view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
            OverCompat.overView(mRecyclerView);
        }
        // Runs on every header load, replacing the row's data with the flag true.
        mNewDarensAdapter.getAdapterController().addDataSourceList(newDarensModels, true);
    }

    /**
     * 大师主播
     */
    private void initMasterAnchor(final List<TripHomeModel.AnchorDiariesModel> anchorDiariesModels) {
        //专栏
        if (mAnchorDiariesAdapter == null) {
            // Builds the anchor diaries row with the same pattern: hidden when empty, and a tap
            // opens the master detail screen for that anchor.
            mAnchorDiariesAdapter = RecyclerDelegateAdapter.create(new TripSpecialColumnDelegate());
            mAnchorDiariesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int mVisibility = mAnchorDiariesAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().find(R.id.specialColumnRootView).setVisibility(mVisibility);
                }
            });
            mAnchorDiariesAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    TripHomeModel.AnchorDiariesModel mSpecialColumnModel = mAnchorDiariesAdapter.findModelByPosition(position);
                    //定位主播
                    Bundle mBundle = new Bundle();
                    mBundle.putString("MasterId", mSpecialColumnModel.getAnchorId());
                    mBundle.putString("AnchorId", mSpecialColumnModel.getAnchorId());
                    startAgentActivity(MasterDetailFragment.class, mBundle);
                }
            });
            RecyclerView mRecyclerView = getLayoutController().find(R.id.specialColumnRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mAnchorDiariesAdapter)
                    .view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
            OverCompat.overView(mRecyclerView);
        }
        // Called on every header load, after the first call has set up the adapter and its list.
        mAnchorDiariesAdapter.getAdapterController().addDataSourceList(anchorDiariesModels, true);
    }
}
