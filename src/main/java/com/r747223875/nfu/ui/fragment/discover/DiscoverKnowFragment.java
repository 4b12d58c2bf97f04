/*
 * Discover list of "know" topics built on DiscoverBaseFragment. It inflates and binds each row,
 * sends the base class's request map to getDynamicKnowList, and opens the topic detail page when a
 * row is tapped. Its filter window loads its options from the server and stores the choices under
 * DynamicKnowConditionCacheModel.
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
import com.r747223875.nfu.model.DynamicKnowModel;
import com.r747223875.nfu.model.TConditionCache;
import com.r747223875.nfu.model.TConditionCacheModel;
import com.r747223875.nfu.model.TConditionFilterModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.dialog.TConditionFilterWindow;
import com.r747223875.nfu.ui.fragment.things.ThingsDetailKnowFragment;

import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class DiscoverKnowFragment extends DiscoverBaseFragment<DynamicKnowModel> {
    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<DynamicKnowModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_discover_know_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<DynamicKnowModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<DynamicKnowModel> holder, int position, DynamicKnowModel data) {
        holder.getLayoutController()
                .with(R.id.picImageView).setImageUrl(data.getBgPic())
                .with(R.id.titleTextView).setText(data.getTitle())
                .with(R.id.viewCountTextView).setText(data.getViews())
                .with(R.id.answerCountTextView).setText(data.getComments())
                .with(R.id.praiseCountTextView).setText(data.getPraise());
    }

    @Override
    protected void requestDynamicList(Map<String, Object> reqParames, final boolean clear) {
        LogCompat.e(reqParames.toString());
        apiManager().getDynamicKnowList(reqParames, new DataObserver<TResult<List<DynamicKnowModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DynamicKnowModel>> result, Throwable throwable) {
                getListFragmentController().addDataSourceList(loadedOk ? result.getData() : null, clear);
            }
        });
    }

    @Override
    protected Class<? extends TConditionCacheModel> onBindConditionCacheClass() {
        return TConditionCache.DynamicKnowConditionCacheModel.class;
    }

    @Override
    public void onItemClick(View childView, int pos) {
        DynamicKnowModel mDynamicKnowModel = findDataSourceByPosition(pos);
        Bundle mBundle = new Bundle();
        mBundle.putString("KnowId", mDynamicKnowModel.getTopicId());
        startAgentActivity(ThingsDetailKnowFragment.class, mBundle);
    }

    @Override
    protected void joinDynamicConditionFilter() {
        apiManager().showDialog().getDynamicKnowConditionFilterList(new DataCall<List<TConditionFilterModel>>() {
            @Override
            public void call(List<TConditionFilterModel> result) {
                View mView = findViewById(R.id.stateBar);
                int[] mLocaionArr = new int[2];
                mView.getLocationOnScreen(mLocaionArr);
                int maxHeight = AppCompat.getScreenHeight() - mLocaionArr[1] - ResCompat.getDimensionPixelOffset(R.dimen.dimen85DP);
                TConditionFilterWindow.create(getSupportActivity())
                        .setMaxHeight(maxHeight)
                        .setDataSourceList(result)
                        .setTConditionCacheClass(onBindConditionCacheClass())
                        .setOnTConditionFilterListener(DiscoverKnowFragment.this)
                        .showAsDropDown(findViewById(R.id.stateBar));
            }
        });
    }
}
