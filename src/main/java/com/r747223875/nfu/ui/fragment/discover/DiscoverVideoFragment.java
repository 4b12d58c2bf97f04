/*
 * Shows a two-column grid of paged video entries, optionally topped by a full-width horizontal ad
 * carousel, with a sort popup and a condition filter window above the list. Each page load reads
 * the filter choices from a cached condition model and the current sort value, then builds a
 * request map. On a successful first page with ad data, it inserts a placeholder entry with id
 * "-1" at index 0. Span lookup, view type, binding and click handling all recognise that
 * placeholder only at position 0. Choosing a sort option or submitting the filter resets the
 * list's data source. The condition cache model is stored in onTargetViewCreate and cleared in
 * onDestroy, so loads depend on it being present in between.
 */
package com.r747223875.nfu.ui.fragment.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.decorat.ListSpacingDecoration;
import com.r747223875.nfu.adapter.delegate.DiscoverRecommendDelegate;
import com.r747223875.nfu.adapter.delegate.SortDelegate;
import com.r747223875.nfu.api.call.DataCall;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.DynamicVideoModel;
import com.r747223875.nfu.model.DynamicVideoResult;
import com.r747223875.nfu.model.SortModel;
import com.r747223875.nfu.model.TConditionCache;
import com.r747223875.nfu.model.TConditionCacheModel;
import com.r747223875.nfu.model.TConditionFilterModel;
import com.r747223875.nfu.service.WebManager;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.PopupWindowFrame;
import com.r747223875.nfu.ui.dialog.TConditionFilterWindow;
import com.r747223875.nfu.ui.fragment.agent.L3_videoFragment;
import com.r747223875.nfu.ui.fragment.agent.L4_videoFragment;
import com.r747223875.nfu.ui.fragment.agent.LinesListFragment;
import com.r747223875.nfu.ui.fragment.agent.P0_Plvideofragment;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverVideoFragment extends LRListFragment<DynamicVideoModel> implements View.OnClickListener, RecyclerDelegateAdapter.OnItemClickListener, TConditionFilterWindow.OnTConditionFilterListener {
    /**
     * One decoration instance shared by every load. Its ignore-first count is set to 1 when the
     * placeholder row is present and 0 when it is not, and it is removed and re-added after each
     * successful load.
     */
    private ListSpacingDecoration mListSpacingDecoration;
    //-------------------------request param--------------------------------
    private SortModel mSortModel = new SortModel(R.mipmap.icon_sort_recommend, "推荐排序", 0);
    /**
     * Ads from the first page. The carousel's click listener holds this same list reference, so
     * clearing or refilling it here changes what that listener indexes. It is cleared only on page
     * 1 and filled only while empty, so later pages never add ads.
     */
    private List<DynamicVideoResult.AdDataModel> mAdDataModelList = new ArrayList<>();

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        // Removes the navigation bar and its shadow line and turns off the state bar for this
        // screen.
        this.getNavigationBarController()
                .destroyNavigationBar()
                .setNavigationBarShadowLine(false)
                .setStateBar(false);
        ViewStub mHeaderView = new ViewStub(getContext());
        mHeaderView.setLayoutResource(R.layout.layout_header_discover_video_view);
        // Two spans per row: ordinary entries take one span each, and the ad placeholder takes
        // both.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                DynamicVideoModel mDynamicVideoModel = DiscoverVideoFragment.this.findDataSourceByPosition(position);
                // Example: position 0 holding the "-1" placeholder returns 2, so the carousel
                // spans the full width. A real entry at position 0, or anything at position 3,
                // returns 1.
                return position == 0 && "-1".equals(mDynamicVideoModel.getId()) ? 2 : 1;
            }
        });
        // The spacing dimension is passed as a resource id; the ignore-first count is set later,
        // once a load knows whether ads exist.
        this.mListSpacingDecoration = new ListSpacingDecoration(getContext(), R.dimen.dimen8DP);
        this.getListFragmentController()
                .addHeaderView(mHeaderView, true)
                .setAutoLoadMore(true)
                .setLayoutManager(mLayoutManager)
                .setOnItemClickListener(this)
                .addItemDecoration(mListSpacingDecoration)
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.transparent))
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.white));
        this.getLayoutController()
                .with(R.id.discoverVideoSortView)
                .setOnClickListener(this)
                .with(R.id.discoverVideoScreenView)
                .setOnClickListener(this);
        // Stores a new condition cache model under the class that onTargetListDataSourceLoader
        // looks up, so page loads can read filter lists from it.
        DataACache.getInstance().putObjectModel(new TConditionCache.DynamicVideoConditionCacheModel());
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<DynamicVideoModel> adapter, int position) {
        DynamicVideoModel mDynamicVideoModel = DiscoverVideoFragment.this.findDataSourceByPosition(position);
        // Uses the same test as the span lookup, and returns a layout resource id as the view
        // type, which onDelegateCreateView inflates directly.
        return position == 0 && "-1".equals(mDynamicVideoModel.getId()) ? R.layout.adapter_recyclerview_layout : R.layout.adapter_video_style_4_layout;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<DynamicVideoModel> adapter, int viewType) {
        // The view type is the layout id chosen in onDelegateViewType, so no mapping step is
        // needed.
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<DynamicVideoModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<DynamicVideoModel> holder, int position, DynamicVideoModel data) {
        // The placeholder row hosts its own horizontal RecyclerView. A new ad adapter and layout
        // manager are built every time this row binds.
        if (position == 0 && "-1".equals(data.getId())) {
            RecyclerDelegateAdapter<DynamicVideoResult.AdDataModel> mAdapter = RecyclerDelegateAdapter.create(new DiscoverRecommendDelegate());
            // The listener receives the fragment's own ad list, so a tapped carousel position
            // indexes the same data the adapter was filled from.
            mAdapter.setOnItemClickListener(new AdOnItemClickListener(this.mAdDataModelList));
            mAdapter.getAdapterController().addDataSourceList(this.mAdDataModelList, true);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            RecyclerView mRecyclerView = (RecyclerView) holder
                    .getLayoutController()
                    .with(R.id.recyclerView)
                    .setBackgroundResource(R.mipmap.icon_gallery_backgroup)
                    .setLayoutManager(mLinearLayoutManager)
                    .setAdapter(mAdapter)
                    .overView()
                    .view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        } else {
            // Ordinary entries bind cover image, title, position name and view count. The label
            // text is set to empty on every bind, so a recycled view never keeps earlier text.
            holder.getLayoutController()
                    .with(R.id.videoPicImageView)
                    .setImageUrl(data.getCover())
                    .with(R.id.titleTextView)
                    .setText(data.getTitle())
                    .with(R.id.kindNameTextView)
                    .setText(data.getPositionName())
                    .with(R.id.viewCountTextView)
                    .setText(data.getViews())
                    .with(R.id.labelTextView)
                    .setText("");
        }
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // Each filter dimension sends only the first id from its list, or "0" when the list is
        // empty. For example, an empty destination list sends "0", and a list of [12, 15] sends
        // 12.
        TConditionCacheModel mTConditionCacheModel = DataACache.getInstance().getObjectModel(TConditionCache.DynamicVideoConditionCacheModel.class);
        Map<String, Object> mParameMap = new HashMap<>();
        mParameMap.put("destinationId", mTConditionCacheModel.getDestinationIdList().isEmpty() ? "0" : mTConditionCacheModel.getDestinationIdList().get(0));
        mParameMap.put("label", mTConditionCacheModel.getLabelIdList().isEmpty() ? "0" : mTConditionCacheModel.getLabelIdList().get(0));
        // Sort value from the current mSortModel: 0 initially, or 0, 2 or 4 after a choice in the
        // sort popup.
        mParameMap.put("orderBy", mSortModel.getSort());
        mParameMap.put("order", "0");
        // pid is sent as the page number. requestDynamicVideoList later reads it back to decide
        // whether this load replaces the list.
        mParameMap.put("page", pid);
        mParameMap.put("pageSize", limit);
        mParameMap.put("type", mTConditionCacheModel.getTypeIdList().isEmpty() ? "0" : mTConditionCacheModel.getTypeIdList().get(0));
        mParameMap.put("userType", mTConditionCacheModel.getPublisherIdList().isEmpty() ? "0" : mTConditionCacheModel.getPublisherIdList().get(0));
        requestDynamicVideoList(mParameMap);
    }

    private void requestDynamicVideoList(final Map<String, Object> req) {
        // Nothing happens when the call fails; the list keeps its current contents.
        this.apiManager().getDynamicVideoList(req, new DataObserver<DynamicVideoResult>() {
            @Override
            protected void onResult(boolean loadedOk, DynamicVideoResult result, Throwable throwable) {
                if (loadedOk) {
                    // String.valueOf then parseInt works whether the map holds a boxed Integer or
                    // a numeric string. Page 1 gives true and clears both the ads and the list.
                    boolean isClear = Integer.parseInt(String.valueOf(req.get("page"))) == 1;
                    if (isClear)
                        DiscoverVideoFragment.this.mAdDataModelList.clear();
                    // On page 2 and later the list still holds page 1's ads, so this block is
                    // skipped and no second placeholder is inserted.
                    if (DiscoverVideoFragment.this.mAdDataModelList.isEmpty()) {
                        DiscoverVideoFragment.this.mAdDataModelList.addAll(result.getAdData());
                        if (!DiscoverVideoFragment.this.mAdDataModelList.isEmpty()) {
                            // The placeholder carries only the id "-1". Inserting it at index 0 of
                            // page 1's data places it at position 0, the only place the other
                            // methods treat it as the carousel.
                            result.getData().add(0, new DynamicVideoModel("-1"));
                            DiscoverVideoFragment.this.mListSpacingDecoration.setIgnoreFirstCount(1);
                        } else {
                            DiscoverVideoFragment.this.mListSpacingDecoration.setIgnoreFirstCount(0);
                        }
                    }
                    // Re-registers the decoration after its ignore-first count may have changed,
                    // before the page's items are added. isClear true replaces the list; false
                    // appends to it.
                    DiscoverVideoFragment.this.getListFragmentController()
                            .removeItemDecoration(DiscoverVideoFragment.this.mListSpacingDecoration)
                            .addItemDecoration(DiscoverVideoFragment.this.mListSpacingDecoration)
                            .addDataSourceList(result.getData(), isClear);
                }
            }
        });
    }

    @Override
    public void onItemClick(View childView, int position) {
        DynamicVideoModel mDynamicVideoModel = this.findDataSourceByPosition(position);
        // Skips the placeholder at position 0, whose taps are handled inside the carousel. Every
        // other entry is routed by its type string, and an unknown type does nothing.
        if (!"-1".equals(mDynamicVideoModel.getId()) || position != 0) {
            // All three branches use request code 100, so returning from any of them with an OK
            // result triggers the reload in onActivityResult.
            if ("1".equals(mDynamicVideoModel.getType())) {
                Bundle mBundle = new Bundle();
                mBundle.putString("id", mDynamicVideoModel.getTypeContentId());
                mBundle.putString("VideoId", mDynamicVideoModel.getVideoId());
                this.startAgentActivityForResult(L4_videoFragment.class, mBundle, 100);
            } else if ("2".equals(mDynamicVideoModel.getType())) {
                Bundle bundle = new Bundle();
                bundle.putString("videoShow", mDynamicVideoModel.getVideoShow());
                bundle.putString("VideoUrl", mDynamicVideoModel.getVideoUrl());
                bundle.putString("Title", mDynamicVideoModel.getTitle());
                // Playback position starts at 0, and type 3 is passed along to the player screen.
                bundle.putLong("currPosition", 0);
                bundle.putString("cover", mDynamicVideoModel.getCover());
                bundle.putString("LineId", mDynamicVideoModel.getTypeContentId());
                bundle.putString("VideoId", mDynamicVideoModel.getVideoId());
                bundle.putString("DynamicId", mDynamicVideoModel.getDestinationId());
                bundle.putInt("type", 3);
                this.startAgentActivityForResult(P0_Plvideofragment.class, bundle, 100);
            } else if ("3".equals(mDynamicVideoModel.getType())) {
                Bundle bundle = new Bundle();
                bundle.putString("TripId", mDynamicVideoModel.getTypeContentId());
                // The same content id goes under both keys.
                bundle.putString("tripVideoId", mDynamicVideoModel.getTypeContentId());
                this.startAgentActivityForResult(L3_videoFragment.class, bundle, 100);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both header controls were registered in onTargetViewCreate; any other view id falls
        // through the switch with no action.
        switch (view.getId()) {
            case R.id.discoverVideoSortView:
                this.joinDynamicSort();
                break;
            case R.id.discoverVideoScreenView:
                this.joinDynamicConditionFilter();
                break;
        }
    }

    @Override
    public void onSubmitFilter(View view, TConditionCacheModel model) {
        // Only resets the list. The next load takes its filter values from the cached condition
        // model, not from the model passed here.
        this.getListFragmentController().resetDataSource();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK. 100 is the request code used by every video
        // launch in onItemClick.
        if (-1 == resultCode && requestCode == 100) {
            getParentView().onlyAsyncDateLoader();
        }
    }

    /**
     * Handles taps in the sort popup. It keeps the popup so it can dismiss it, and keeps the
     * adapter so it can look up the chosen option.
     */
    private class OnItemClickListener implements RecyclerDelegateAdapter.OnItemClickListener {

        private final RecyclerDelegateAdapter<SortModel> mAdapter;
        private final PopupWindowFrame mPopupWindow;

        private OnItemClickListener(PopupWindowFrame popupWindow, RecyclerDelegateAdapter<SortModel> adapter) {
            this.mAdapter = adapter;
            this.mPopupWindow = popupWindow;
        }

        @Override
        public void onItemClick(View childView, int position) {
            // The chosen option replaces the fragment's sort, updates the visible sort label, and
            // resets the list before the popup closes. Its sort value is then sent as orderBy on
            // the next load.
            SortModel mSortModel = this.mAdapter.findModelByPosition(position);
            DiscoverVideoFragment.this.mSortModel = mSortModel;
            DiscoverVideoFragment.this.getLayoutController().with(R.id.discoverVideoSortTextView).setText(mSortModel.getTitle());
            DiscoverVideoFragment.this.getListFragmentController().resetDataSource();
            this.mPopupWindow.dismiss();
        }
    }

    private class AdOnItemClickListener implements RecyclerDelegateAdapter.OnItemClickListener {
        private final List<DynamicVideoResult.AdDataModel> mAdDataModelList;

        AdOnItemClickListener(List<DynamicVideoResult.AdDataModel> data) {
            this.mAdDataModelList = data;
        }

        @Override
        public void onItemClick(View childView, int position) {
            // The position indexes the shared ad list directly, so it must match the carousel
            // adapter's order.
            DynamicVideoResult.AdDataModel mAdDataModel = this.mAdDataModelList.get(position);
            // Type "0" does nothing. Type "18" opens LinesListFragment without arguments. Every
            // other type needs a non-null param: "19" sends the line id and "17" sends the expert
            // id to their detail screens, and any other type opens a web page.
            if (!"0".equals(mAdDataModel.getType())) {
                if ("18".equals(mAdDataModel.getType())) {
                    DiscoverVideoFragment.this.startAgentActivity(LinesListFragment.class);
                } else {
                    DynamicVideoResult.AdDataModel.ParamModel mParamModel = mAdDataModel.getParam();
                    if (mParamModel != null) {
                        if ("19".equals(mAdDataModel.getType())) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("ProductId", mParamModel.getLineId());
                            DiscoverVideoFragment.this.startAgentActivity(LinesDetailFragment.class, mBundle);
                        } else if ("17".equals(mAdDataModel.getType())) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("ButlerId", mParamModel.getExpertId());
                            DiscoverVideoFragment.this.startAgentActivity(ButlerDetailFragment.class, mBundle);
                        } else {
                            // Builds a web page from the param's URL and title, with share text,
                            // image and address also taken from the param. The share action is
                            // shown only when the ad says so.
                            WebManager.create()
                                    .setShareAction(mAdDataModel.isShareShow())
                                    .setWebUrl(mParamModel.getUrl())
                                    .setTitle(mParamModel.getShareTitle())
                                    .setShareParams(OneShareParams.create()
                                            .setText(mParamModel.getShareSubhead())
                                            .setTitle(mParamModel.getShareTitle())
                                            .setImageUrl(mParamModel.getSharePic())
                                            .setTitleUrl(mParamModel.getShareAddr())
                                            .setUrl(mParamModel.getShareAddr())
                                            .setShareType(4)
                                    )
                                    .go(DiscoverVideoFragment.this);
                        }
                    }
                }
            }
        }
    }

    /**
     * A new popup and adapter are built on every tap of the sort control, so no popup state
     * carries over between openings.
     */
    private void joinDynamicSort() {
        PopupWindowFrame mPopupWindowFrame = (PopupWindowFrame) PopupWindowFrame.create(this.getContext())
                .setContentView(R.layout.layout_popup_sort_list_view)
                .setOutsideTouchable(true)
                .setHasShadowView(false)
                .setLayoutParame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        // The first option repeats the initial mSortModel values, with sort value 0. The other two
        // carry sort values 2 and 4.
        SortModel mSortModel1 = new SortModel(R.mipmap.icon_sort_recommend, "推荐排序", 0);
        SortModel mSortModel2 = new SortModel(R.mipmap.icon_sort_popularity, "人气值", 2);
        SortModel mSortModel3 = new SortModel(R.mipmap.icon_sort_liveness, "活跃度", 4);
        RecyclerDelegateAdapter<SortModel> mAdapter = RecyclerDelegateAdapter.create(new SortDelegate());
        mAdapter.setOnItemClickListener(new OnItemClickListener(mPopupWindowFrame, mAdapter))
                .getAdapterController()
                .addDataSource(mSortModel1, true)
                .addDataSource(mSortModel2, false)
                .addDataSource(mSortModel3, false);
        mPopupWindowFrame.getLayoutController()
                .with(R.id.recyclerView)
                .setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(this.getContext())
                        .color(ResCompat.getColor(R.color.appLineColor))
                        .thickness(AppCompat.dip2px(0.5f))
                        .create())
                .setAdapter(mAdapter);
        // Shows the popup directly below the sort control that opened it.
        mPopupWindowFrame.showAsDropDown(this.findViewById(R.id.discoverVideoSortView));
    }

    private void joinDynamicConditionFilter() {
        // Fetches the filter options first, and the window is only built once the list arrives in
        // the callback.
        this.apiManager()
                .showDialog()
                .getDynamicVideoConditionFilterList(new DataCall<List<TConditionFilterModel>>() {
                    @Override
                    public void call(List<TConditionFilterModel> result) {
                        View mView = DiscoverVideoFragment.this.findViewById(R.id.stateBar);
                        int[] mLocaionArr = new int[2];
                        mView.getLocationOnScreen(mLocaionArr);
                        // Limits the window to the screen height below the top of stateBar, minus
                        // an 85dp margin. For example: screen height 1920, stateBar top at 60,
                        // margin 255 gives maxHeight 1605.
                        int maxHeight = AppCompat.getScreenHeight() - mLocaionArr[1] - ResCompat.getDimensionPixelOffset(R.dimen.dimen85DP);
                        // The window is given this fragment as its submit listener, which leads to
                        // onSubmitFilter. It is also given the same cache class that page loads
                        // read.
                        TConditionFilterWindow.create(DiscoverVideoFragment.this.getSupportActivity())
                                .setMaxHeight(maxHeight)
                                .setDataSourceList(result)
                                .setOnTConditionFilterListener(DiscoverVideoFragment.this)
                                .setTConditionCacheClass(TConditionCache.DynamicVideoConditionCacheModel.class)
                                .showAsDropDown(DiscoverVideoFragment.this.findViewById(R.id.stateBar));
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the condition cache model stored in onTargetViewCreate, so its lifetime matches
        // this fragment's.
        DataACache.getInstance().clearObjectModelCache(TConditionCache.DynamicVideoConditionCacheModel.class);
    }

}
