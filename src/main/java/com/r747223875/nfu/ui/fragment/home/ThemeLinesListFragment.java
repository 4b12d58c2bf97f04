/*
 * Shows a paged list of travel lines for one subject, taken from the "SubjectId" and
 * "SubjectTitleName" arguments, with an optional ad banner and a sort/condition header. Each time
 * the base list asks for a page, onTargetListDataSourceLoader may fetch banner ads, then builds a
 * query from filter values read from DataACache and the selected mSortModel.
 * requestSearchLinesList adds the subject to that query and passes the results to the list
 * controller. The header's sort popup sets mSortModel and reloads, and the condition window resets
 * the data source when parameters are chosen. Banner autoplay follows onResume and onStop, and the
 * cached filter model is cleared in onDestroy.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.BannerAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.SortDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqStyleAdsenceListModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.listener.OnPageChangeListener;
import com.r747223875.nfu.model.AdvertModel;
import com.r747223875.nfu.model.LinesSortCacheModel;
import com.r747223875.nfu.model.LinesSortParamsModel;
import com.r747223875.nfu.model.SearchResultLinesModel;
import com.r747223875.nfu.model.SortModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.LinesSortWindow;
import com.r747223875.nfu.ui.dialog.PopupWindowFrame;
import com.r747223875.nfu.ui.fragment.agent.G0_RelevantFragment3;
import com.r747223875.nfu.ui.fragment.agent.G0_RelevantFragment4;
import com.r747223875.nfu.ui.fragment.agent.P0_LineVideofragment;
import com.r747223875.nfu.ui.widget.IndicatorView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the list fragment, the condition window's parameter listener, the header stub's inflate
 * listener and the header click handler.
 */
public class ThemeLinesListFragment extends LRListFragment<SearchResultLinesModel> implements LinesSortWindow.OnSortParameListener, ViewStub.OnInflateListener, View.OnClickListener {
    /**
     * Null until an entry is picked in the sort popup; while null, requests send sort "0" and the
     * popup shows the descending popularity and price entries.
     */
    private SortModel mSortModel;
    /**
     * Subject key used for banner ads, condition lookup and, as both "type" and "subjectId", every
     * list request.
     */
    protected String mSubjectId;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle(getSupportArguments().getString("SubjectTitleName"));
        // The sort header is added as a ViewStub; onInflate wires its two buttons once the stub is
        // inflated.
        ViewStub mViewStub = new ViewStub(getContext());
        mViewStub.setLayoutResource(R.layout.layout_header_sort_view);
        mViewStub.setOnInflateListener(this);
        // The same hasAttachToParent flag goes to addHeaderView and decides whether the first
        // divider is drawn; the 15dp transparent divider only adds spacing between rows.
        getListFragmentController().setRefresh(true).setAutoLoadMore(true)
                .addHeaderView(mViewStub, hasAttachToParent())
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                        .thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen15DP))
                        .color(Color.TRANSPARENT)
                        .firstLineVisible(hasAttachToParent())
                        .lastLineVisible(true)
                        .create());
        mSubjectId = getSupportArguments().getString("SubjectId");
    }

    @Override
    public void onClick(View view) {
        // Dispatches the two header buttons registered in onInflate; any other id is ignored.
        switch (view.getId()) {
            case R.id.joinConditionLayout:
                joinLinesCondition();
                break;
            case R.id.joinSortLayout:
                joinLinesSort();
                break;
            default:
                break;
        }
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<SearchResultLinesModel> adapter, int viewType) {
        return inflater.inflate(
                R.layout.adapter_theme_lines_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<SearchResultLinesModel> adapter,
                                     RecyclerDelegateAdapter.DelegateViewHolder<SearchResultLinesModel> holder, int position, SearchResultLinesModel data) {
        // Binds one row; the price goes through the money_symbol_number format, and each click
        // handler below captures this row's data.
        holder.getLayoutController()
                .with(R.id.styleNameTextView)
                .setText(data.getLinename())
                .with(R.id.styleViewCountTextView)
                .setText(data.getPeoplecount())
                .with(R.id.styleInteractionCountTextView)
                .setText(data.getSatisfyscore())
                .with(R.id.stylePriceTextView)
                .setText(getString(R.string.money_symbol_number, data.getLineprice()))
                .with(R.id.stylePicImageView)
                .setImageUrl(data.getMainpic())
                .with(R.id.styleCityTextView)
                .setText(data.getSetOutCity())
                .with(R.id.joinProductDetailLayout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the row body opens the line detail for this product id.
                        Bundle mBundle = new Bundle();
                        mBundle.putString("ProductId", data.getId());
                        startAgentActivity(LinesDetailFragment.class, mBundle);
                    }
                }).with(R.id.styleMenuLayout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                // With a video, the player opens at position 0 with the video's fields and the
                // line id; without one, the detail page opens with hasScrollToLinesDetailWeb set.
                if (data.getVideos() != null) {
                    mBundle.putString("videoShow", data.getVideos().getVideoShow());
                    mBundle.putString("VideoUrl", data.getVideos().getUrl());
                    mBundle.putString("Title", data.getVideos().getName());
                    mBundle.putLong("currPosition", 0);
                    mBundle.putString("LineId", data.getId());
                    mBundle.putString("VideoId", data.getVideos().getVideoId());
                    mBundle.putString("cover", data.getVideos().getCover());
                    ThemeLinesListFragment.this.startAgentActivity(P0_LineVideofragment.class, mBundle);
                } else {
                    mBundle.putString("ProductId", data.getId());
                    mBundle.putBoolean("hasScrollToLinesDetailWeb", true);
                    ThemeLinesListFragment.this.startAgentActivity(LinesDetailFragment.class, mBundle);
                }

            }
        }).with(R.id.styleMenuLayout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Menu 2 opens questions and answers, and menus 3 and 4 open the two related pages;
               // all three pass the line name and product id.
               Bundle  bundle =new Bundle();
                bundle.putString("LineName",data.getLinename());
                bundle.putString("ProductId",data.getId());
                ThemeLinesListFragment.this.startAgentActivity(LinesDetailQAndAFragment.class, bundle);

            }
        }).with(R.id.styleMenuLayout3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle  bundle =new Bundle();
                bundle.putString("LineName",data.getLinename());
                bundle.putString("ProductId",data.getId());
                ThemeLinesListFragment.this.startAgentActivity(G0_RelevantFragment4.class, bundle);
            }
        }).with(R.id.styleMenuLayout4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle  bundle =new Bundle();
                bundle.putString("LineName",data.getLinename());
                bundle.putString("ProductId",data.getId());
                ThemeLinesListFragment.this.startAgentActivity(G0_RelevantFragment3.class, bundle);
            }
        });
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // hasAttachToParent is false here, so banner ads are requested on every page load, not
        // only the first; targetInitBannerData keeps that from stacking banners.
        if (!hasAttachToParent()) {
            apiManager().getStyleHomeAdsenceList(new ReqStyleAdsenceListModel(mSubjectId), new DataObserver<TResult<List<AdvertModel>>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<List<AdvertModel>> result, Throwable throwable) {
                    if (loadedOk) targetInitBannerData(result.getData());
                }
            });
        }
        // Falls back to a new LinesSortCacheModel when nothing is cached, so its default getter
        // values become the filters.
        LinesSortCacheModel mLinesSortCacheModel = DataACache.getInstance().getObjectModel(LinesSortCacheModel.class);
        if (mLinesSortCacheModel == null)
            mLinesSortCacheModel = new LinesSortCacheModel();
        Map<String, Object> mParameMap = new HashMap<>();
        // The keyword is always sent empty; this list is narrowed by subject and filters, not by
        // text.
        mParameMap.put("keyworld", "");
        mParameMap.put("page", pid);
        mParameMap.put("pageSize", limit);
        mParameMap.put("priceMax", mLinesSortCacheModel.getMaxPrice());
        mParameMap.put("priceMin", mLinesSortCacheModel.getMinPrice());
        mParameMap.put("days", mLinesSortCacheModel.getDayId());
        mParameMap.put("labelId", mLinesSortCacheModel.getLabelString());
        mParameMap.put("destinationId", mLinesSortCacheModel.getDestinatId());
        // Sort codes come from the popup: 0 recommended, 5 or 4 popularity, 7 or 6 price.
        mParameMap.put("sort", String.valueOf(mSortModel != null ? mSortModel.getSort() : 0));
        // The map is completed with the subject fields inside requestSearchLinesList.
        requestSearchLinesList(mParameMap);
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        inflated.findViewById(R.id.joinSortLayout).setOnClickListener(this);
        inflated.findViewById(R.id.joinConditionLayout).setOnClickListener(this);
    }

    @Override
    public void onSortParame(PopupWindowFrame frame, LinesSortCacheModel model) {
        // The chosen model is not read here; the reset leads to a new load, which reads the
        // filters from DataACache again.
        getListFragmentController().resetDataSource();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getBannerView is null until a header parent view exists, so autoplay is skipped before
        // the banner is shown.
        if (getBannerView() != null)
            getBannerView().startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getBannerView() != null)
            getBannerView().stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared filter cache so the next load, in this screen or a new one, falls back
        // to default filters.
        DataACache.getInstance().clearObjectModelCache(LinesSortCacheModel.class);
    }

    protected void requestSearchLinesList(final Map<String, Object> parame) {
        // The same subject id is sent under both keys.
        parame.put("type", mSubjectId);
        parame.put("subjectId", mSubjectId);
        apiManager().showDialog().getStyleHomeList(parame, new DataObserver<TResult<List<SearchResultLinesModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<SearchResultLinesModel>> result, Throwable throwable) {
                if (loadedOk) {
                    // "page" holds the boxed int from onTargetListDataSourceLoader; the second
                    // argument is true only for page 1, marking the first page.
                    getListFragmentController().addDataSourceList(result.getData(),
                            ((int) parame.get("page")) == 1);
                } else {
                    // On failure no rows are added; the layout is just switched to its ok state.
                    getLayoutController().showOnlyStateOk();
                }
            }
        });
    }

    /*
     * banner相关代码
     * */
    private View mBannerViewStub = null;

    private void targetInitBannerData(final List<AdvertModel> adsenceModels) {
        // A null or empty ad list leaves any banner already shown unchanged.
        if (adsenceModels == null || adsenceModels.isEmpty()) return;
        // The banner stub is created once and the same view is reused on later loads.
        if (mBannerViewStub == null) mBannerViewStub = onTargetCreateHeaderBannerView();
        // Removing before adding keeps one banner header even though ads arrive on every page
        // load.
        getListFragmentController().getAdapter().removeHeaderView(mBannerViewStub);
        getListFragmentController().addHeaderView(mBannerViewStub);
        onTargetInitHeaderBannerView(adsenceModels);
    }

    private Banner getBannerView() {
        // Both banner lookups search the adapter's header parent view and return null when there
        // is none.
        View mHeaderRootView = getListFragmentController().getAdapter().getHeaderParentView();
        return mHeaderRootView == null ? null : (Banner) mHeaderRootView.findViewById(R.id.banner);
    }

    private IndicatorView getBannerIndicatorView() {
        View mHeaderRootView = getListFragmentController().getAdapter().getHeaderParentView();
        return mHeaderRootView == null ? null : (IndicatorView) mHeaderRootView.findViewById(R.id.bannerIndicatorView);
    }

    /*
     * 加入排序
     * */
    private void joinLinesSort() {
        // Builds the sort dropdown, wrapping its content and closing on an outside touch.
        final PopupWindowFrame mPopupWindowFrame = (PopupWindowFrame) PopupWindowFrame.create(getContext())
                .setContentView(R.layout.layout_popup_sort_list_view)
                .setOutsideTouchable(true).setHasShadowView(false)
                .setLayoutParame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        SortModel mSortModel1 = new SortModel(R.mipmap.icon_sort_recommend, "推荐排序", 0);
        // Popularity and price entries toggle: if the current sort is 5 the popup offers 4
        // instead, and if it is 7 it offers 6. Example: pick popularity high to low (5), reopen
        // and the entry reads low to high (4); pick that and the next open shows 5 again.
        SortModel mSortModel2 = new SortModel(R.mipmap.icon_sort_popularity, "人气高到低", 5);
        if (mSortModel != null && mSortModel.getSort() == 5)
            mSortModel2 = new SortModel(R.mipmap.icon_sort_popularity, "人气低到高", 4);
        SortModel mSortModel3 = new SortModel(R.mipmap.icon_sort_liveness, "价格高到低", 7);
        if (mSortModel != null && mSortModel.getSort() == 7)
            mSortModel3 = new SortModel(R.mipmap.icon_sort_liveness, "价格低到高", 6);
        RecyclerDelegateAdapter<SortModel> mAdapter = RecyclerDelegateAdapter.create(new SortDelegate());
        // Each click goes to OnItemClickListener, which holds this popup and adapter so it can
        // read the tapped model and dismiss.
        mAdapter.setOnItemClickListener(new OnItemClickListener(mPopupWindowFrame, mAdapter))
                .getAdapterController().addDataSource(mSortModel1, true)
                .addDataSource(mSortModel2, false)
                .addDataSource(mSortModel3, false);
        mPopupWindowFrame.getLayoutController().with(R.id.recyclerView)
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                        .color(ResCompat.getColor(R.color.appLineColor))
                        .thickness(AppCompat.dip2px(0.5f))
                        .create()).setAdapter(mAdapter);
        // Drops under the header's sort label, shifted 15 px left.
        mPopupWindowFrame.showAsDropDown(findViewById(R.id.selfDrivingSortTextView), -15, 0);
    }

    /**
     * Handles a tap in the sort popup for one popup/adapter pair.
     */
    private class OnItemClickListener implements RecyclerDelegateAdapter.OnItemClickListener {
        private final RecyclerDelegateAdapter<SortModel> mAdapter;
        private final PopupWindowFrame mPopupWindow;

        private OnItemClickListener(PopupWindowFrame popupWindow, RecyclerDelegateAdapter<SortModel> adapter) {
            mAdapter = adapter;
            mPopupWindow = popupWindow;
        }

        @Override
        public void onItemClick(View childView, int position) {
            // Stores the tapped sort so the next request sends its code, shows its title in the
            // header, reloads through the parent view, then closes the popup.
            mSortModel = mAdapter.findModelByPosition(position);
            getLayoutController().with(R.id.selfDrivingSortTextView).setText(mSortModel.getTitle());
            getParentView().onlyAsyncDateLoader();
            mPopupWindow.dismiss();
        }
    }

    /*加入条件*/
    private void joinLinesCondition() {
        // Fetches the condition parameters for this subject with an empty second argument; the
        // window opens only on success, capped at 65% of screen height (1920 px gives 1248 px).
        apiManager().showDialog().getSearchLinesListInfo(mSubjectId, "", new DataObserver<List<LinesSortParamsModel>>() {
            @Override
            protected void onResult(boolean loadedOk, List<LinesSortParamsModel> result, Throwable throwable) {
                if (loadedOk)
                    LinesSortWindow.create(getSupportActivity()).setRecyclerViewMaxHeight((int) (AppCompat.getScreenHeight() * .65))
                            .setOnSortParameListener(ThemeLinesListFragment.this)
                            .setDataSourceList(result)
                            .showAsDropDown(findViewById(R.id.navigationBarShadowLine));
            }
        });
    }

    /**
     * Hook that subclasses can override; returning false here enables banner loading and hides the
     * first divider.
     */
    protected boolean hasAttachToParent() {
        return false;
    }

    /**
     * Supplies the banner header as a stub for layout_header_banner_view; subclasses may return
     * another view.
     */
    protected View onTargetCreateHeaderBannerView() {
        ViewStub mViewStub = new ViewStub(getContext());
        mViewStub.setLayoutResource(R.layout.layout_header_banner_view);
        return mViewStub;
    }

    protected void onTargetInitHeaderBannerView(final List<AdvertModel>  adsenceModels) {
        Banner mBannerView = getBannerView();
        final IndicatorView mBannerIndicatorView = getBannerIndicatorView();
        // Does nothing if the banner or its indicator cannot be found in the header.
        if (mBannerView == null || mBannerIndicatorView == null) return;
        List<String> mBannerStringList = new ArrayList<>();
        for (AdvertModel mAdsenceModel : adsenceModels)
            mBannerStringList.add(mAdsenceModel.getPic());
        // The indicator gets one dot per ad picture.
        mBannerIndicatorView.setIndicatorCount(mBannerStringList.size());
        mBannerView.setBannerAnimation(Transformer.Default);
        mBannerView.setImageLoader(new BannerAdapter().setRadius(0));
        mBannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Passes the ad at the clicked position to the click proxy with a null view.
                ListenerProxy.registAdvertClickProxy(adsenceModels.get(position)).onClick(null);
            }
        });
        mBannerView.setImages(mBannerStringList);
        mBannerView.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator's current dot in step with the shown page.
                mBannerIndicatorView.setCurrentItem(position);
            }
        });
        mBannerView.start();
    }
}
