/*
 * Lists story entries through DiscoverBaseFragment by overriding its hooks for the row layout,
 * binding, the list request, the filter cache class and the filter window. requestDynamicList gets
 * the parameters and a clear flag and adds each reply to the list controller. The filter window
 * gets this fragment as its listener and the DynamicStoryConditionCacheModel class, so story
 * filters are cached apart from those of other screens.
 */
package com.r747223875.nfu.ui.fragment.discover;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataCall;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.DynamicStoryModel;
import com.r747223875.nfu.model.TConditionCache;
import com.r747223875.nfu.model.TConditionCacheModel;
import com.r747223875.nfu.model.TConditionFilterModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.dialog.TConditionFilterWindow;
import com.r747223875.nfu.ui.fragment.things.ThingsDetailStoryFragment;

import java.util.List;
import java.util.Map;

public class DiscoverStoryFragment extends DiscoverBaseFragment<DynamicStoryModel> {

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<DynamicStoryModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_discover_story_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<DynamicStoryModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<DynamicStoryModel> holder, int position, DynamicStoryModel data) {
        // The praise counter shows the attentions count, and the answer counter shows the comments
        // count.
        holder.getLayoutController()
                .with(R.id.picImageView)
                .setImageUrl(data.getBgPic())
                .with(R.id.titleTextView)
                .setText(data.getName())
                .with(R.id.viewCountTextView)
                .setText(data.getViews())
                .with(R.id.answerCountTextView)
                .setText(data.getComments())
                .with(R.id.praiseCountTextView)
                .setText(data.getAttentions());
    }

    @Override
    protected void requestDynamicList(Map<String, Object> reqParames, final boolean clear) {
        LogCompat.e(reqParames.toString());
        apiManager().getDynamicStoryList(reqParames, new DataObserver<TResult<List<DynamicStoryModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DynamicStoryModel>> result, Throwable throwable) {
                getListFragmentController().addDataSourceList(loadedOk ? result.getData() : null, clear);
            }
        });
    }

    @Override
    protected Class<? extends TConditionCacheModel> onBindConditionCacheClass() {
        // Gives story filters their own DataACache entry, apart from the dynamics feed's entry.
        return TConditionCache.DynamicStoryConditionCacheModel.class;
    }

    @Override
    public void onItemClick(View childView, int position) {
        // Opens the story detail keyed by CommunityId, without a request code.
        DynamicStoryModel mDynamicStoryModel = findDataSourceByPosition(position);
        Bundle mBundle = new Bundle();
        mBundle.putString("CommunityId", mDynamicStoryModel.getId());
        startAgentActivity(ThingsDetailStoryFragment.class, mBundle);
    }

    @Override
    protected void joinDynamicConditionFilter() {
        apiManager().showDialog().getDynamicStoryConditionFilterList(new DataCall<List<TConditionFilterModel>>() {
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
                        .setOnTConditionFilterListener(DiscoverStoryFragment.this)
                        .showAsDropDown(findViewById(R.id.stateBar));
            }
        });
    }

}
