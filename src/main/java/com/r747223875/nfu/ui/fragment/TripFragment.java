/*
 * Builds a pull-to-refresh trip home screen from one TripHomeModel response: a header banner with
 * dot indicator, a block of trip counters, a looping gallery, and five lists. onAsyncDataLoading
 * requests the model and, on success, refreshes the city label, fills the banner and counters, and
 * pushes each section's data into its adapter. Each adapter is created on first access by its
 * getter, which also configures its RecyclerView or scroll view, registers an observer that hides
 * the section when the adapter is empty, and sets a click handler that opens a detail fragment or
 * a web page. Pull-to-refresh reloads through the parent view, and the result callback stops the
 * spinner. Banner autoplay follows onResume and onStop.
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
import android.view.View;
import android.widget.ScrollView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.BannerAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.decorat.GridSpacingItemDecoration;
import com.r747223875.nfu.adapter.decorat.ScrollGridLayoutManager;
import com.r747223875.nfu.adapter.delegate.TripGalleryDelegate;
import com.r747223875.nfu.adapter.delegate.TripNewMasterDelegate;
import com.r747223875.nfu.adapter.delegate.TripSpecialColumnDelegate;
import com.r747223875.nfu.adapter.delegate.TripStyleLoveDelegate;
import com.r747223875.nfu.adapter.delegate.TripTomonthMasterDelegate;
import com.r747223875.nfu.adapter.delegate.TripVideoDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.OverCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.listener.OnPageChangeListener;
import com.r747223875.nfu.model.LocationNoteModel;
import com.r747223875.nfu.model.TripHomeModel;
import com.r747223875.nfu.service.WebManager;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.fragment.agent.L0_TripshootFragment;
import com.r747223875.nfu.ui.fragment.agent.LinesListFragment;
import com.r747223875.nfu.ui.fragment.agent.LocationFragment;
import com.r747223875.nfu.ui.fragment.agent.SearchFragment;
import com.r747223875.nfu.ui.fragment.agent.SearchMoreTripDestinatFragment;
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

import org.brinerex.lib.PullToRefreshBase;
import org.brinerex.lib.PullToRefreshScrollView;

/**
 * Handles pull-to-refresh itself and receives clicks from the three header entry layouts. The six
 * adapter fields stay null until their getters first run, which happens inside the first
 * successful load.
 */
public class TripFragment extends LRFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>, View.OnClickListener {
    @Override
    protected int onTargetLayoutId() {
        // Every id looked up below, through findViewById or the layout controller, belongs to this
        // layout.
        return R.layout.fragment_main_trip;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle arguments) {
        getNavigationBarController().cancel();

        // The chained calls make this fragment the click listener of the search, location and
        // more-destinations layouts, then return the pull-to-refresh view. onClick switches on
        // these same ids.
        PullToRefreshScrollView mRefreshScrollView = (PullToRefreshScrollView) getLayoutController()
                .with(R.id.joinSearchLayout).setOnClickListener(this)
                .with(R.id.joinLocationLayout).setOnClickListener(this)
                .with(R.id.joinTripMoreLayout).setOnClickListener(this)
                .with(R.id.pullToRefreshScrollView).view();

        mRefreshScrollView.setOnRefreshListener(this);
        // The handler is applied to the inner ScrollView returned by getRefreshableView, not to
        // the pull wrapper.
        OverCompat.overViewBottomScroll(mRefreshScrollView.getRefreshableView());
    }

    @Override
    public boolean onAsyncDataLoading(boolean userPull) {
        // The request returns at once. Everything in onResult runs later, when the response or
        // error arrives.
        apiManager().getTripHomeList(new DataObserver<TripHomeModel>() {
            @Override
            protected void onResult(boolean isSuccess, TripHomeModel result, Throwable throwable) {
                // On success the city label is updated first, then the banner, the counters and
                // the lists. Each adapter getter builds its adapter and wires its view on first
                // use, so the first successful load also sets up every list view.
                if(isSuccess) {
                    onlyUpdateLocationInfo();
                    onlyInitHeaderBanner(result);
                    onlyInitTripMarvellous(result);

                    getDarensAdapter().getAdapterController().addDataSourceList(result.getDarens(), true);
                    getNewDarensAdapter().getAdapterController().addDataSourceList(result.getNewDarens(), true);
                    getTripGalleryAdapter().getAdapterController().addDataSourceList(result.getRollData(), true);
                    getRecommendAdapter().getAdapterController().addDataSourceList(result.getTripRecommend(), true);
                    getAnchorDiariesAdapter().getAdapterController().addDataSourceList(result.getAnchorDiaries(), true);

                    // Only this section is null-checked. When getYouLikedTrips is null, the love
                    // adapter is not created and loveRecyclerView keeps no adapter or layout
                    // manager. The wrapper's getData supplies the list itself.
                    if(result.getYouLikedTrips() != null)
                        getTripMoreLoveAdapter().getAdapterController().addDataSourceList(result.getYouLikedTrips().getData(), true);
                    // The page state is switched to OK only after every section has been filled.
                    getParentView().showOnlyStateOk();
                } else {
                    // On failure, the lists keep whatever an earlier load put in them. Both
                    // branches then complete the pull spinner, so a failed pull does not leave it
                    // spinning.
                    getParentView().showOnlyStateFail();
                }
                ((PullToRefreshScrollView)findViewById(R.id.pullToRefreshScrollView)).onRefreshComplete();
            }
        });

        // Returns true as soon as the request is issued, whatever the later outcome.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Views with other ids fall through without any action.
        switch (v.getId()) {
            case R.id.joinLocationLayout:
                // Request code 1 is matched by case 1 in onActivityResult, which reloads the city
                // label after the location screen returns RESULT_OK.
                startAgentActivityForResult(LocationFragment.class, 1);
                break;
            case R.id.joinSearchLayout:
                startAgentActivity(SearchFragment.class);
                break;
            case R.id.joinTripMoreLayout:
                startAgentActivity(SearchMoreTripDestinatFragment.class);
                break;
        }

    }

    @Override
    public void onResume() {
        // Autoplay is restarted on each resume. It is stopped in onStop, so the banner does not
        // keep cycling while the screen is not visible.
        super.onResume();
        ((Banner) findViewById(R.id.banner)).startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((Banner)findViewById(R.id.banner)).stopAutoPlay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on. Any other result code goes straight to super, which
        // is called after the handling in every case.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    onlyUpdateLocationInfo();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The reload goes through the parent view. The spinner is cleared in onResult.
        getParentView().onlyAsyncDateLoader();
    }


    //猜你喜欢
    private RecyclerDelegateAdapter<TripHomeModel.YouLikedTripsModel> mTripMoreLoveAdapter;

    /**
     * Lazy getter. The first call creates the adapter, its click handler and a two-column grid.
     * Later calls return the same instance, so the setup runs once per fragment instance.
     */
    private RecyclerDelegateAdapter<TripHomeModel.YouLikedTripsModel> getTripMoreLoveAdapter() {
        if (mTripMoreLoveAdapter == null) {
            mTripMoreLoveAdapter = RecyclerDelegateAdapter.create(new TripStyleLoveDelegate());
            mTripMoreLoveAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The click position is used directly as the model index. The item's id is
                    // passed as the "ProductId" extra to LinesDetailFragment.
                    TripHomeModel.YouLikedTripsModel mYouLikedTripsModel = mTripMoreLoveAdapter.findModelByPosition(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ProductId", mYouLikedTripsModel.getId());
                    startAgentActivity(LinesDetailFragment.class, mBundle);
                }
            });

            // Two spans laid out vertically. Scrolling is turned off on this layout manager, so
            // the grid's own scrolling does not run inside the page's ScrollView.
            ScrollGridLayoutManager mLayoutManager = new ScrollGridLayoutManager(getContext(), 2);
            mLayoutManager.setOrientation(ScrollGridLayoutManager.VERTICAL);
            mLayoutManager.setScrollEnabled(false);
            // 10dp of spacing is added on both axes, with edge spacing enabled, before the adapter
            // is attached.
            RecyclerView mRecyclerView = (RecyclerView) getLayoutController().with(R.id.loveRecyclerView)
                    .setLayoutManager(mLayoutManager)
                    .addItemDecoration(
                            GridSpacingItemDecoration.create()
                                    .setVerticalSpacing(ResCompat.getDimensionPixelOffset(R.dimen.dimen10DP))
                                    .setHorizontalSpacing(ResCompat.getDimensionPixelOffset(R.dimen.dimen10DP))
                                    .setIncludeEdge(true)
                    )
                    .setAdapter(mTripMoreLoveAdapter)
                    .view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }

        return mTripMoreLoveAdapter;
    }


    //Gallery Trip.
    private RecyclerDelegateAdapter<TripHomeModel.RollDataModel> mTripGalleryAdapter;

    /**
     * Lazy getter for the gallery. The adapter is shown through DiscreteScrollView as a looping
     * adapter, not through a plain RecyclerView.
     */
    private RecyclerDelegateAdapter<TripHomeModel.RollDataModel> getTripGalleryAdapter() {
        if (mTripGalleryAdapter == null) {
            mTripGalleryAdapter = RecyclerDelegateAdapter.create(new TripGalleryDelegate());
            mTripGalleryAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Hides the whole gallery view when the adapter holds no data and shows it
                    // otherwise. This runs on every onChanged notification.
                    int mVisibility = mTripGalleryAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().with(R.id.tripDiscreteScrollView).setVisibility(mVisibility);
                }
            });
            mTripGalleryAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    DiscreteScrollView mDiscreteScrollView = (DiscreteScrollView) findViewById(R.id.tripDiscreteScrollView);
                    // Because the adapter was installed with setLoopAdapter, the click position is
                    // first passed through getRealPosition, and the result is what indexes the
                    // model list.
                    TripHomeModel.RollDataModel mRollDataModel = mTripGalleryAdapter.findModelByPosition(mDiscreteScrollView.getRealPosition(position));
                    // Gallery items use the same type-based routing as the banner, but through the
                    // RollDataModel variant.
                    joinAdvertWebPreviewForItem(mRollDataModel);
                }
            });

            //注意加载顺序
            DiscreteScrollView mDiscreteScrollView = (DiscreteScrollView) findViewById(R.id.tripDiscreteScrollView);
            // The adapter is handed over only after its observer and click handler are registered.
            // Orientation, timing and transformer are then applied to the scroll view.
            mDiscreteScrollView.setLoopAdapter(mTripGalleryAdapter);
            mDiscreteScrollView.setOrientation(DiscreteScrollView.Orientation.HORIZONTAL);
            // Items switch in 150 ms. The transformer's minimum scales are 1 on X and 0.85 on Y,
            // so items can only shrink vertically, down to 85% of their height.
            mDiscreteScrollView.setItemTransitionTimeMillis(150);
            mDiscreteScrollView.setItemTransformer(new GalleryScaleTransformer.Builder().setMinScaleX(1f).setMinScaleY(0.85f).build());
            mDiscreteScrollView.setFocusableInTouchMode(false);
            mDiscreteScrollView.requestFocus();

        }

        return mTripGalleryAdapter;
    }

    //专栏日记.
    private RecyclerDelegateAdapter<TripHomeModel.AnchorDiariesModel> mAnchorDiariesAdapter;

    /**
     * Lazy getter for a horizontal list. A click opens MasterDetailFragment with the item's anchor
     * id as "MasterId".
     */
    private RecyclerDelegateAdapter<TripHomeModel.AnchorDiariesModel> getAnchorDiariesAdapter() {
        if (mAnchorDiariesAdapter == null) {
            mAnchorDiariesAdapter = RecyclerDelegateAdapter.create(new TripSpecialColumnDelegate());
            mAnchorDiariesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // specialColumnRootView, not just the list, is hidden when there is no data.
                    int mVisibility = mAnchorDiariesAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().with(R.id.specialColumnRootView).setVisibility(mVisibility);
                }
            });
            mAnchorDiariesAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    TripHomeModel.AnchorDiariesModel mAnchorDiariesModel = mAnchorDiariesAdapter.findModelByPosition(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("MasterId", mAnchorDiariesModel.getAnchorId());
                    startAgentActivity(MasterDetailFragment.class, mBundle);
                }
            });

            // A horizontal LinearLayoutManager without reverse layout. The adapter is attached in
            // the same chain that returns the RecyclerView.
            RecyclerView mRecyclerView = (RecyclerView) getLayoutController().with(R.id.specialColumnRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mAnchorDiariesAdapter)
                    .overView()
                    .view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }

        return mAnchorDiariesAdapter;
    }

    //玩转帮 月达人
    private RecyclerDelegateAdapter<TripHomeModel.DarensModel> mDarensAdapter;

    /**
     * Lazy getter for a paged horizontal list with a dot indicator. PagerSnapHelper makes each
     * swipe settle on one item, and the scroll listener keeps the indicator in step.
     */
    private RecyclerDelegateAdapter<TripHomeModel.DarensModel> getDarensAdapter() {
        if (mDarensAdapter == null) {
            mDarensAdapter = RecyclerDelegateAdapter.create(new TripTomonthMasterDelegate());
            mDarensAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // An empty adapter hides the root view. Otherwise the root is shown and the
                    // indicator gets one dot per real item; for example, 4 entries give 4 dots.
                    // getRealItemCount is used here, not getItemCount.
                    if (mDarensAdapter.getAdapterController().isEmpty()) {
                        getLayoutController().with(R.id.tripTomonthMasterRootView).setVisibility(View.GONE);
                    } else {
                        IndicatorView mIndicatorView = (IndicatorView) getLayoutController().with(R.id.tripTomonthMasterRootView).setVisibility(View.VISIBLE).
                                with(R.id.tripTomonthMasterIndicatorView).view();
                        mIndicatorView.setIndicatorCount(mDarensAdapter.getRealItemCount());
                    }
                }
            });
            mDarensAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // A click opens MasterDetailFragment with this item's anchor id as "MasterId",
                    // the same target the other master lists use.
                    TripHomeModel.DarensModel mDarensModel = mDarensAdapter.findModelByPosition(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("MasterId", mDarensModel.getAnchorId());
                    startAgentActivity(MasterDetailFragment.class, mBundle);
                }
            });

            // Declared final because the scroll listener below captures it. It is attached at the
            // end, after the RecyclerView has its layout manager and adapter.
            final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
            RecyclerView mTomonthMasterRecyclerView = (RecyclerView) getLayoutController().with(R.id.tripTomonthMasterRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mDarensAdapter)
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // Runs on every scroll-state change, not only when scrolling settles.
                            // findSnapView returns the item the snap helper would align, and that
                            // item's layout position becomes the indicator index. A null snap
                            // view, such as with no children, resets the indicator to 0.
                            IndicatorView mIndicatorView = (IndicatorView) findViewById(R.id.tripTomonthMasterIndicatorView);
                            View mCenterView = mSnapHelper.findSnapView(recyclerView.getLayoutManager());
                            mIndicatorView.setCurrentItem(mCenterView != null ? recyclerView.getLayoutManager().getPosition(mCenterView) : 0);
                        }
                    })
                    .overView()
                    .view();
            // Attaching last means the snap helper works with the layout manager and adapter set
            // just above.
            mSnapHelper.attachToRecyclerView(mTomonthMasterRecyclerView);
        }

        return mDarensAdapter;
    }

    //玩转帮 最新达人
    private RecyclerDelegateAdapter<TripHomeModel.NewDarensModel> mNewDarensAdapter;

    /**
     * Lazy getter for another horizontal master list. It follows the same pattern as the anchor
     * diaries: it hides newMasterRootView when empty, and a click opens MasterDetailFragment with
     * "MasterId".
     */
    private RecyclerDelegateAdapter<TripHomeModel.NewDarensModel> getNewDarensAdapter() {
        if (mNewDarensAdapter == null) {
            mNewDarensAdapter = RecyclerDelegateAdapter.create(new TripNewMasterDelegate());
            mNewDarensAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int mVisibility = mNewDarensAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().with(R.id.newMasterRootView).setVisibility(mVisibility);
                }
            });
            mNewDarensAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    TripHomeModel.NewDarensModel mNewDarensModel = mNewDarensAdapter.findModelByPosition(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("MasterId", mNewDarensModel.getAnchorId());
                    startAgentActivity(MasterDetailFragment.class, mBundle);
                }
            });

            RecyclerView mRecyclerView = (RecyclerView) getLayoutController().with(R.id.newMasterRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mNewDarensAdapter)
                    .overView()
                    .view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }

        return mNewDarensAdapter;
    }

    //大家都在玩
    private RecyclerDelegateAdapter<TripHomeModel.TripRecommendModel> mRecommendAdapter;

    /**
     * Lazy getter for the recommended-trip list. Unlike the other sections, the empty check hides
     * styleRecyclerView itself rather than an enclosing root view.
     */
    private RecyclerDelegateAdapter<TripHomeModel.TripRecommendModel> getRecommendAdapter() {
        if (mRecommendAdapter == null) {
            mRecommendAdapter = RecyclerDelegateAdapter.create(new TripVideoDelegate());
            mRecommendAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int mVisibility = mRecommendAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().with(R.id.styleRecyclerView).setVisibility(mVisibility);
                }
            });
            mRecommendAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    TripHomeModel.TripRecommendModel mTripRecommendModel = mRecommendAdapter.findModelByPosition(position);
                    Bundle bundle = new Bundle();
                    // The string id is converted with Integer.parseInt and sent as an int
                    // "tripId". An id that is not a decimal integer makes parseInt throw
                    // NumberFormatException inside the click handler.
                    bundle.putInt("tripId", Integer.parseInt(mTripRecommendModel.getId()));
                    startAgentActivity(L0_TripshootFragment.class, bundle);
                }
            });

            // Same horizontal LinearLayoutManager setup as the other master lists, on the same
            // styleRecyclerView id whose visibility the observer above toggles.
            RecyclerView mRecyclerView = (RecyclerView) getLayoutController().with(R.id.styleRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mRecommendAdapter)
                    .overView()
                    .view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }

        return mRecommendAdapter;
    }

    //初始化旅行点式部份
    private void onlyInitTripMarvellous(TripHomeModel result) {
        // The trip count, praise count and destination count labels come from TripCountModel. The
        // instruction text and picture URL come from RecommendInfoModel, and the image is loaded
        // through setImageUrl.
        TripHomeModel.TripCountModel mTripCountModel = result.getTripCount();
        TripHomeModel.RecommendInfoModel mRecommendInfoModel = result.getRecommendInfo();
        getLayoutController().with(R.id.themeTripCountTextView).setText(mTripCountModel.getTripCount()).
                with(R.id.themePraiseCountTextView).setText(mTripCountModel.getTripPraises()).
                with(R.id.themeDestCountTextView).setText(mTripCountModel.getTripDestCount()).
                with(R.id.themeInstructionTextView).setText(mRecommendInfoModel.getTitle()).
                with(R.id.themePicImageView).setImageUrl(mRecommendInfoModel.getPic());
    }

    //初始化头部Banner.
    public void onlyInitHeaderBanner(final TripHomeModel result) {
        // When the response has no activity data, the banner and indicator are left exactly as a
        // previous load set them. Otherwise one picture URL is collected per entry, in order, so
        // banner index i corresponds to getActivityData().get(i).
        if (result.getActivityData() != null) {
            List<String> mBannerStringList = new ArrayList<>();
            for (TripHomeModel.ActivityDataModel mcActivityDataModel : result.getActivityData()) {
                mBannerStringList.add(mcActivityDataModel.getPic());
            }

            final IndicatorView mBannerIndicatorView = (IndicatorView) findViewById(R.id.bannerIndicatorView);
            // Dot count equals the number of images; for example, 3 activity entries give 3 dots.
            mBannerIndicatorView.setIndicatorCount(mBannerStringList.size());
            Banner mBannerView = (Banner) findViewById(R.id.banner);
            mBannerView.setBannerAnimation(Transformer.Default);
            // BannerAdapter acts as the banner's image loader, with the radius set to 0.
            mBannerView.setImageLoader(new BannerAdapter().setRadius(0));
            mBannerView.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The captured final result means a click indexes the activity list of the
                    // response that built this banner. The entry then goes through type-based
                    // routing.
                    joinAdvertWebPreview(result.getActivityData().get(position));
                }
            });
            mBannerView.setImages(mBannerStringList);
            // Each selected page moves the indicator to the same index, keeping the dots aligned
            // with the images.
            mBannerView.setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int index) {
                    mBannerIndicatorView.setCurrentItem(index);
                }
            });
            // start() is called last, after the animation, image loader, listeners and image list
            // are set, so the banner begins with this configuration.
            mBannerView.start();
        }
    }

    //头是部份的广告点击.
    private void joinAdvertWebPreview(TripHomeModel.ActivityDataModel model) {
        // Routing by type string: null or "0" does nothing, and "18" opens LinesListFragment
        // without needing params. Any other type returns early when params are missing. Then "19"
        // opens line detail, "17" opens butler detail, and anything else opens a web page. For
        // example, type "19" with lineId "A" opens LinesDetailFragment with "ProductId" = "A".
        if (model == null || "0".equals(model.getType()))
            return;

        if ("18".equals(model.getType())) {
            startAgentActivity(LinesListFragment.class);
        } else {
            TripHomeModel.ActivityDataModel.ParamModel mParamModel = model.getParam();
            if (mParamModel == null)
                return;
            if ("19".equals(model.getType())) {
                Bundle mBundle = new Bundle();
                mBundle.putString("ProductId", mParamModel.getLineId());
                startAgentActivity(LinesDetailFragment.class, mBundle);
            } else if ("17".equals(model.getType())) {
                Bundle mBundle = new Bundle();
                mBundle.putString("ButlerId", mParamModel.getExpertId());
                startAgentActivity(ButlerDetailFragment.class, mBundle);
            } else {
                // The web screen gets the param URL and uses the share title both as its own title
                // and as the share title. The share address serves as both title URL and URL, with
                // share type 4. The model's isShareShow decides whether the share action is
                // offered, and go(this) launches it from this fragment.
                WebManager.create().setShareAction(model.isShareShow()).
                        setWebUrl(mParamModel.getUrl()).
                        setTitle(mParamModel.getShareTitle()).
                        setShareParams(OneShareParams.create().setText(mParamModel.getShareSubhead()).
                                setTitle(mParamModel.getShareTitle()).
                                setImageUrl(mParamModel.getSharePic()).
                                setTitleUrl(mParamModel.getShareAddr()).
                                setUrl(mParamModel.getShareAddr()).
                                setShareType(4)
                        ).go(this);
            }
        }
    }

    //Gallery Item的广告点击.
    private void joinAdvertWebPreviewForItem(TripHomeModel.RollDataModel model) {
        // Same type routing and web setup as joinAdvertWebPreview, but for gallery RollDataModel
        // items, whose ParamModel is a separate nested type.
        if (model == null || "0".equals(model.getType()))
            return;

        if ("18".equals(model.getType())) {
            startAgentActivity(LinesListFragment.class);
        } else {
            TripHomeModel.RollDataModel.ParamModel mParamModel = model.getParam();
            if (mParamModel == null)
                return;
            if ("19".equals(model.getType())) {
                Bundle mBundle = new Bundle();
                mBundle.putString("ProductId", mParamModel.getLineId());
                startAgentActivity(LinesDetailFragment.class, mBundle);
            } else if ("17".equals(model.getType())) {
                Bundle mBundle = new Bundle();
                mBundle.putString("ButlerId", mParamModel.getExpertId());
                startAgentActivity(ButlerDetailFragment.class, mBundle);
            } else {
                WebManager.create().setShareAction(model.isShareShow()).
                        setWebUrl(mParamModel.getUrl()).
                        setTitle(mParamModel.getShareTitle()).
                        setShareParams(OneShareParams.create().setText(mParamModel.getShareSubhead()).
                                setTitle(mParamModel.getShareTitle()).
                                setImageUrl(mParamModel.getSharePic()).
                                setTitleUrl(mParamModel.getShareAddr()).
                                setUrl(mParamModel.getShareAddr()).
                                setShareType(4)
                        ).go(this);
            }

        }
    }

    //更新定位信息
    private void onlyUpdateLocationInfo() {
        // Reads the current location from the shared DataACache singleton. The city name falls
        // back to 深圳 when it is null or empty.
        LocationNoteModel mLocationNoteModel = DataACache.getInstance().getLocationNoteModel();
        String mCityName = mLocationNoteModel.getCurLocationModel().getCityName();
        if (TextUtils.isEmpty(mCityName))
            mCityName = "深圳";
        // replace removes every occurrence of 市, not just a trailing one; for example, "广州市"
        // becomes "广州". The result is then written to cityTextView.
        mCityName = mCityName.replace("市", "");
        getLayoutController().with(R.id.cityTextView).setText(mCityName);
    }

}
