/*
 * Shows a paged feed of dynamic posts with a list header that holds a follow toggle and a filter
 * button. Filter choices live in DataACache as an object model of the class from
 * onBindConditionCacheClass. A fresh instance is stored when the view is created, read back by
 * onTargetListDataSourceLoader to build each request, handed by class to TConditionFilterWindow,
 * and cleared in onDestroy. A filter submit or a follow toggle calls resetDataSource, and each
 * page load goes through onTargetListDataSourceLoader into requestDynamicNewList. A row's praise
 * button sends a request and patches that row in place when the reply arrives.
 */
package com.r747223875.nfu.ui.fragment.discover;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.FullImageGridViewDelegate;
import com.r747223875.nfu.api.call.DataCall;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ContentTextCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.DynamicNewModel;
import com.r747223875.nfu.model.LinesDetailShowModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TConditionCache;
import com.r747223875.nfu.model.TConditionCacheModel;
import com.r747223875.nfu.model.TConditionFilterModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.TConditionFilterWindow;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.F1_videoFragment;
import com.r747223875.nfu.ui.fragment.agent.Playerfragment;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;
import com.r747223875.nfu.ui.fragment.home.UserDetailFragment;
import com.r747223875.nfu.ui.widget.ExpandableTextView;
import com.r747223875.nfu.ui.widget.FullImageGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows DynamicNewModel rows and handles the header clicks, row taps and filter-window submits
 * itself.
 */
public class DiscoverNewFragment extends LRListFragment<DynamicNewModel> implements View.OnClickListener, RecyclerDelegateAdapter.OnItemClickListener, TConditionFilterWindow.OnTConditionFilterListener {

    /**
     * Sent as the "me" request parameter: 1 while the follow header view is selected, 0 otherwise,
     * and changed only in onClick.
     */
    protected int mLookMeFilter = 0;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController()
                .destroyNavigationBar()
                .setNavigationBarShadowLine(false)
                .setStateBar(false);
        // The header is passed as a ViewStub with a layout resource rather than as an inflated
        // view; its follow and filter views are wired through the layout controller just below.
        ViewStub mHeaderView = new ViewStub(getContext());
        mHeaderView.setLayoutResource(R.layout.layout_header_discover_new_dynamic_view);
        // Paging works through setAutoLoadMore(true) together with onTargetListDataSourceLoader,
        // which gets the page number and size. Rows are spaced by a transparent 10dp divider.
        getListFragmentController()
                .addHeaderView(mHeaderView, true)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .setAutoLoadMore(true)
                .setOnItemClickListener(this)
                .addItemDecoration(
                        new RecyclerViewItemDecoration.Builder(getContext())
                                .thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen10DP))
                                .color(Color.TRANSPARENT)
                                .create()
                )
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.white))
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor));
        getLayoutController()
                .with(R.id.discoverNewDynamicFollowView)
                .setOnClickListener(this)
                .with(R.id.discoverNewDynamicScreenView)
                .setOnClickListener(this);

        // Stores a new condition model under the bound class so that the first load has one to
        // read. Creating it by reflection needs a no-arg constructor, and a failure is only
        // printed, so nothing is stored.
        try {
            DataACache.getInstance().putObjectModel(onBindConditionCacheClass().newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, final RecyclerDelegateAdapter<DynamicNewModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_discover_dynamic_layout, parent, false);
    }


    /**
     * Views are recycled, so both the video branch and the grid branch set the visibility of both
     * the video and the grid views, and each click listener is set again on every bind.
     */
    @Override
    public void onDelegateViewCreate(final RecyclerDelegateAdapter<DynamicNewModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<DynamicNewModel> holder, final int position, final DynamicNewModel data) {
        //        setText TextView

        holder
                .getLayoutController()
                .with(R.id.picImageView)
                .setRoundedImageUrl(data.getUserPhoto())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle mBundle = new Bundle();
                        // Chooses the detail screen by user type, and each of 0, 1 and 3 uses
                        // different bundle keys; for any other value a tap on the photo does
                        // nothing.
                        if (data.getUserType() == 0) {
                            mBundle.putString("UserId", data.getMid());
                            mBundle.putString("AnchorId", data.getAnchorId());
                            startAgentActivity(UserDetailFragment.class, mBundle);
                        } else if (1 ==data.getUserType()) {
                            mBundle.putString("AnchorId", data.getAnchorId());
                            mBundle.putString("MasterId", data.getAnchorId());
                            startAgentActivity(MasterDetailFragment.class, mBundle);
                        } else if (3 == data.getUserType()){
                            mBundle.putString("ButlerId", data.getMid());
                            mBundle.putString("AnchorId", data.getAnchorId());
                            startAgentActivity(ButlerDetailFragment.class, mBundle);
                        }
                    }
                })
                .with(R.id.nameTextView)
                .setText(data.getUserName())
                .with(R.id.cityTextView)
                .setText(data.getPositionName())
                .with(R.id.timeTextView)
                .setText(data.getAddTime1())
                .with(R.id.previewCountTextView)
                .setText(data.getViews())
                .with(R.id.commentCountTextView)
                .setText(data.getComments())
                .with(R.id.praiseCountTextView)
                .setText(data.getPraise())
                .setSelected(data.isPraiseStatus())
                .with(R.id.praiseCountImageView)
                .setSelected(data.isPraiseStatus());
        //        setText ExpandableTextView
        ExpandableTextView mTextView = (ExpandableTextView) holder.getLayoutController().findViewById(R.id.contentTextView);
        // The text spans come from the lines string and line IDs around getSearchKeywork(), and
        // then the title is inserted at index 0, so the title comes before the lines.
        SpannableStringBuilder mBuilder = ContentTextCompat.obtainContentLineSpanByKeywork(mTextView,
                data.getLinesString(),
                getSearchKeywork(),
                data.getLineIds());
        mBuilder.insert(0, data.getTitle());
        mTextView.setText(mBuilder);
        // Clicking the text opens F1_videoFragment with request code 100, the code a row tap uses
        // too, so that a RESULT_OK return reloads the list in onActivityResult.
        mTextView.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public boolean onExpandableClick(ExpandableTextView view, boolean isShrink) {

                Bundle bundle = new Bundle();
                bundle.putString("id",data.getDynamicsId());
                bundle.putString("Type",data.getType());
                startAgentActivityForResult(F1_videoFragment.class, bundle, 100);
                return true;
            }
        });

        // Type "2" rows show a video cover that opens Playerfragment; every other type shows the
        // image grid.
        if ("2".equals(data.getType())) {
            holder.getLayoutController()
                    .with(R.id.nineGridView)
                    .setVisibility(View.GONE)
                    .with(R.id.videoPicImageView)
                    .setImageUrl(data.getCover())
                    .with(R.id.videoRootView)
                    .setVisibility(View.VISIBLE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("videoShow",data.getVideoShow());
                            bundle.putString("VideoUrl",data.getVideoUrl());
                            bundle.putString("Title",data.getTitle());
                            bundle.putString("cover","1".equals(data.getVideoShow())?data.getCoverW():data.getCoverW());
                            startAgentActivity(Playerfragment.class, bundle);
                        }
                    });
        } else {
            FullImageGridView mFullImageGridView = (FullImageGridView) holder
                    .getLayoutController()
                    .with(R.id.videoRootView)
                    .setVisibility(View.GONE)
                    .with(R.id.nineGridView)
                    .setVisibility(View.VISIBLE)
                    .view();
            // A new delegate is built on each bind and filled with only this row's images, so a
            // recycled holder shows no pictures from an earlier row.
            FullImageGridView.Delegate<String> mDelegate = new FullImageGridViewDelegate();
            mDelegate.getAdapterController().addDataSourceList(data.getImages(), true);
            mFullImageGridView.setDelegate(mDelegate);
            mFullImageGridView.setOnItemClickListener(new FullImageGridView.OnItemClickListener() {
                @Override
                public void onItemClick(FullImageGridView parent, View view, int position) {
                    // The preview gets the row's praise state, line and title, and request code
                    // 100, the value onActivityResult checks.
                    LinesDetailShowModel mLinesDetailShowModel = new LinesDetailShowModel();
                    mLinesDetailShowModel.setLineId(data.getLineId());
                    mLinesDetailShowModel.setDynamicsId(data.getDynamicsId());
                    mLinesDetailShowModel.setPraise(data.isPraiseStatus());
                    mLinesDetailShowModel.setPraiseNum(data.getPraise());
                    mLinesDetailShowModel.setLineName(data.getLineName());
                    mLinesDetailShowModel.setTitle(data.getTitle());
                    PictureManager.previewPicture(DiscoverNewFragment.this,
                            Picture.create()
                                    .setIndicatorType(1)
                                    .setRequestCode(100)
                                    .setModel(mLinesDetailShowModel)
                                    .setPreviewCurPosition(position)
                                    .setPreviewDataSourceList(data.getImages()), view);
                }
            });
        }

        // The handler keeps this bind's adapter, model and position, which the praise observer
        // later updates and redraws.
        holder
                .getLayoutController()
                .with(R.id.praiseCountRootView)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestDynamicPraise(adapter, data, position);
                    }
                });


    }


    /**
     * A user who is not logged in is sent to login. A row that is already praised only shows a
     * toast, so a request is sent only from the unpraised state. Video posts (type "2") and
     * picture posts use different endpoints and ID fields.
     */
    private void requestDynamicPraise(final RecyclerDelegateAdapter<DynamicNewModel> adapter, final DynamicNewModel data, final int position) {
        if (DataACache.getInstance().isLogin()) {
            if (data.isPraiseStatus()) {
                ToastCompat.toast("已点赞");
            } else {
                ReqProductModel mReqProductModel = new ReqProductModel();
                if ("2".equals(data.getType())) {
                    mReqProductModel.setVideoDynamicId(data.getDynamicsId());
                    apiManager().reqDynamicVideoPraise(mReqProductModel, new DynamicDataObserver(adapter, data, position));
                } else {
                    mReqProductModel.setPicDynamicId(data.getDynamicsId());
                    apiManager().reqDynamicPicPraise(mReqProductModel, new DynamicDataObserver(adapter, data, position));
                }
            }

        } else {
            startAgentActivity(A0_LoginFragment.class);
        }
    }

    /**
     * Applies one praise reply to the model and adapter position captured when the request was
     * sent.
     */
    private class DynamicDataObserver extends DataObserver<TResult<StateModel>> {

        final RecyclerDelegateAdapter<DynamicNewModel> mAdapter;

        final int mPosition;

        final DynamicNewModel mDynamicNewModel;

        DynamicDataObserver(RecyclerDelegateAdapter<DynamicNewModel> adapter, DynamicNewModel data, int position) {
            mAdapter = adapter;
            mPosition = position;
            mDynamicNewModel = data;

        }

        /**
         * A failed call changes nothing. On success the count is the old count plus or minus one,
         * by the returned state, and never below 0; a count that is not a number is read as 0.
         * Example: "12" with statue() true gives "13"; "0" with false gives -1, which becomes "0".
         */
        @Override
        protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
            if (loadedOk) {

                boolean isPraise = result.getData().statue();
                int mPraiseNum = 0;
                try {
                    mPraiseNum = Integer.parseInt(mDynamicNewModel.getPraise());
                } catch (Exception err) {
                }
                if (isPraise) {
                    mPraiseNum += 1;
                } else {
                    mPraiseNum -= 1;
                }

                if (mPraiseNum < 0) {
                    mPraiseNum = 0;
                }
                mDynamicNewModel.setPraiseStatus(isPraise);
                mDynamicNewModel.setPraise(String.valueOf(mPraiseNum));
                mAdapter.notifyItemChanged(mPosition);

                if (isPraise) {
                    ToastCompat.toast("点赞成功");
                } else {
                    ToastCompat.toast("点赞取消");
                }
            }
        }
    }


    /**
     * A tap on the row opens the same screen as the text click, keyed by dynamics ID and type,
     * with request code 100.
     */
    @Override
    public void onItemClick(View childView, int position) {

        DynamicNewModel mDynamicNewModel = findDataSourceByPosition(position);

        Bundle bundle = new Bundle();
        bundle.putString("id",mDynamicNewModel.getDynamicsId());
        bundle.putString("Type",mDynamicNewModel.getType());
        startAgentActivityForResult(F1_videoFragment.class,bundle,100);
    }

    /**
     * Only a RESULT_OK return (-1) with request code 100 triggers onlyAsyncDateLoader on the
     * parent view; any other result leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (-1 == resultCode) {
            if (requestCode == 100) {
                getParentView().onlyAsyncDateLoader();
            }
        }
    }

    /**
     * The loader reads the filter choices back from DataACache, not from this model argument, so a
     * submit only has to reset the list.
     */
    @Override
    public void onSubmitFilter(View view, TConditionCacheModel model) {
        getListFragmentController().resetDataSource();
    }

    /**
     * For each condition list only the first selected ID is sent, and an empty list sends "0";
     * expertId and order are always "0". Example: an empty sort list and a type list ["5"] send
     * orderBy "0" and type "5".
     */
    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        TConditionCacheModel mTConditionCacheModel = DataACache.getInstance().getObjectModel(onBindConditionCacheClass());

        Map<String, Object> mParameMap = new HashMap<>();
        mParameMap.put("destinationId", mTConditionCacheModel.getDestinationIdList().isEmpty() ? "0" : mTConditionCacheModel.getDestinationIdList().get(0));
        mParameMap.put("expertId","0");
        mParameMap.put("keyworld", getSearchKeywork());
        mParameMap.put("label",mTConditionCacheModel.getLabelIdList().isEmpty()?"0":mTConditionCacheModel.getLabelIdList().get(0));
        mParameMap.put("me",mLookMeFilter);
        mParameMap.put("order","0");
        mParameMap.put("orderBy",mTConditionCacheModel.getSortIdList().isEmpty() ? "0" : mTConditionCacheModel.getSortIdList().get(0));
        mParameMap.put("page",pid);
        mParameMap.put("pageSize",limit);
        mParameMap.put("type", mTConditionCacheModel.getTypeIdList().isEmpty() ? "0" :  mTConditionCacheModel.getTypeIdList().get(0));
        mParameMap.put("userType", mTConditionCacheModel.getPublisherIdList().isEmpty() ? "0" : mTConditionCacheModel.getPublisherIdList().get(0));

        requestDynamicNewList(mParameMap);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discoverNewDynamicScreenView:
                joinDynamicConditionFilter();
                break;
            case R.id.discoverNewDynamicFollowView:
                // Flipping the selected state changes mLookMeFilter before the reset, so the next
                // load sends the new "me" value.
                view.setSelected(!view.isSelected());
                mLookMeFilter = view.isSelected() ? 1 : 0;
                getListFragmentController().resetDataSource();
                break;
        }
    }


    /**
     * Fetches the filter options with a loading dialog, then shows the window below stateBar. Its
     * height is at most the screen height minus stateBar's top on screen minus 85dp. Example: a
     * 1920 px screen, a 300 px top and 255 px for 85dp give 1365 px.
     */
    private void joinDynamicConditionFilter() {
        apiManager().showDialog().getDynamicNewConditionFilterList(new DataCall<List<TConditionFilterModel>>() {
            @Override
            public void call(List<TConditionFilterModel> result) {
                View mView = findViewById(R.id.stateBar);
                int[] mLocaionArr = new int[2];
                mView.getLocationOnScreen(mLocaionArr);
                int maxHeight = AppCompat.getScreenHeight() - mLocaionArr[1] - ResCompat.getDimensionPixelOffset(R.dimen.dimen85DP);
                TConditionFilterWindow
                        .create(getSupportActivity())
                        .setMaxHeight(maxHeight)
                        .setDataSourceList(result)
                        .setTConditionCacheClass(onBindConditionCacheClass())
                        .setOnTConditionFilterListener(DiscoverNewFragment.this)
                        .showAsDropDown(findViewById(R.id.stateBar));
            }
        });
    }

    /**
     * Failed replies are ignored. The second argument is true only when the "page" value, read
     * back as text so that an Integer or a numeric String both parse, equals 1.
     */
    protected void requestDynamicNewList(Map<String, Object> req) {
        apiManager().getDynamicNewList(req, new DataObserver<TResult<List<DynamicNewModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DynamicNewModel>> result, Throwable throwable) {
                if (loadedOk) {
                    getListFragmentController().addDataSourceList(result.getData(), Integer.parseInt(String.valueOf(req.get("page"))) == 1);
                }
            }
        });
    }

    /**
     * Removes this screen's condition model, the pair of the store in onTargetViewCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DataACache.getInstance().clearObjectModelCache(onBindConditionCacheClass());
    }

    /**
     * Empty here; a subclass that overrides it changes both the keyworld request parameter and the
     * text spans.
     */
    protected String getSearchKeywork(){
        return "";
    }

    /**
     * The key for this screen's filter state in DataACache; the class must have a no-arg
     * constructor for the reflection in onTargetViewCreate.
     */
    protected Class<? extends TConditionCacheModel> onBindConditionCacheClass() {
        return TConditionCache.DynamicNewConditionCacheModel.class;
    }

}
