/*
 * Discover list of "mood" communities built on DiscoverBaseFragment. It binds rows from
 * DynamicMoodModel, sends the base class's request map to getDynamicMoodList, and opens the
 * community detail page on tap. Filter options come from the server, and the choices are kept
 * under DynamicMoodConditionCacheModel.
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
import com.r747223875.nfu.model.DynamicMoodModel;
import com.r747223875.nfu.model.TConditionCache;
import com.r747223875.nfu.model.TConditionCacheModel;
import com.r747223875.nfu.model.TConditionFilterModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.dialog.TConditionFilterWindow;
import com.r747223875.nfu.ui.fragment.things.ThingsDetailMoodFragment;

import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class DiscoverMoodFragment extends DiscoverBaseFragment<DynamicMoodModel> {
    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<DynamicMoodModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_discover_mood_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<DynamicMoodModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<DynamicMoodModel> holder, int position, DynamicMoodModel data) {
        holder.getLayoutController()
                .with(R.id.picImageView).setImageUrl(data.getBgPic())
                .with(R.id.titleTextView).setText(data.getName())
                .with(R.id.viewCountTextView).setText(data.getViews())
                .with(R.id.answerCountTextView).setText(data.getComments())
                .with(R.id.praiseCountTextView).setText(data.getAttentions());
    }

    @Override
    protected void requestDynamicList(Map<String, Object> reqParames, final boolean clear) {
        LogCompat.e(reqParames.toString());
        apiManager().getDynamicMoodList(reqParames, new DataObserver<TResult<List<DynamicMoodModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DynamicMoodModel>> result, Throwable throwable) {
                getListFragmentController().addDataSourceList(loadedOk ? result.getData() : null, clear);
            }
        });
    }

    @Override
    protected Class<? extends TConditionCacheModel> onBindConditionCacheClass() {
        return TConditionCache.DynamicMoodConditionCacheModel.class;
    }

    @Override
    public void onItemClick(View childView, int pos) {
        DynamicMoodModel mDynamicMoodModel = findDataSourceByPosition(pos);
        Bundle mBundle = new Bundle();
        mBundle.putString("CommunityId", mDynamicMoodModel.getId());
        startAgentActivity(ThingsDetailMoodFragment.class, mBundle);
    }

    @Override
    protected void joinDynamicConditionFilter() {
        apiManager().showDialog().getDynamicMoodConditionFilterList(new DataCall<List<TConditionFilterModel>>() {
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
                        .setOnTConditionFilterListener(DiscoverMoodFragment.this)
                        .showAsDropDown(findViewById(R.id.stateBar));
            }
        });
    }
}
