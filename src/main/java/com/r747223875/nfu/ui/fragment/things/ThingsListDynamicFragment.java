/*
 * Lists dynamics under a header with a follow toggle and a filter button. The filter state lives
 * in DataACache as a model of the class returned by onBindConditionCacheClass. Creating the view
 * puts a fresh instance there, so filters chosen in an earlier visit are dropped. requestParames
 * rebuilds the request from that cached model and mLookMeFilter on each load. The follow toggle
 * and a filter submit both simply refresh the list. A subclass can use a different cache class
 * through onBindConditionCacheClass.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataCall;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.TConditionCache;
import com.r747223875.nfu.model.TConditionCacheModel;
import com.r747223875.nfu.model.TConditionFilterModel;
import com.r747223875.nfu.ui.dialog.TConditionFilterWindow;

import java.util.List;
import java.util.Map;

public class ThingsListDynamicFragment extends DynamicListFragment implements View.OnClickListener, TConditionFilterWindow.OnTConditionFilterListener {
    /**
     * 1 while the follow view is selected, otherwise 0; sent as the "me" parameter.
     */
    private int mLookMeFilter;

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        getNavigationController().hideNavigationView();
        getListObjectController().addRecyclerHeaderView(new ViewStub(getContext(), R.layout.layout_header_discover_new_dynamic_view), true);
        getLayoutController().find(R.id.discoverNewDynamicFollowView).setOnClickListener(ListenerProxy.registClickProxy(this))
                .find(R.id.discoverNewDynamicScreenView).setOnClickListener(ListenerProxy.registClickProxy(this));
        try {
            // newInstance needs a public no-argument constructor on the cache class. A failure is
            // only logged, and the view still gets created.
            DataACache.getInstance().putObjectModel(onBindConditionCacheClass().newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.discoverNewDynamicFollowView: {
                // The view's own selected state is the toggle's source of truth, and the filter
                // value is derived from it before the list reloads.
                view.setSelected(!view.isSelected());
                mLookMeFilter = view.isSelected() ? 1 : 0;
                getListObjectController().refresh();
            }
            break;
            case R.id.discoverNewDynamicScreenView: {
                joinDynamicConditionFilter();
            }
            break;
        }
    }

    @Override
    @NonNull
    protected Map<String, Object> requestParames(Map<String, Object> parames) {
        TConditionCacheModel mTConditionCacheModel = DataACache.getInstance().getObjectModel(onBindConditionCacheClass());
        // Each condition list contributes only its first id, or "0" when it is empty. For example,
        // a label list of "5" and "8" sends label "5".
        parames.put("destinationId", mTConditionCacheModel.getDestinationIdList().isEmpty() ? "0" : mTConditionCacheModel.getDestinationIdList().get(0));
        parames.put("expertId", "0");
        parames.put("keyworld", "");
        parames.put("label", mTConditionCacheModel.getLabelIdList().isEmpty() ? "0" : mTConditionCacheModel.getLabelIdList().get(0));
        parames.put("me", mLookMeFilter);
        parames.put("order", "0");
        parames.put("orderBy", mTConditionCacheModel.getSortIdList().isEmpty() ? "0" : mTConditionCacheModel.getSortIdList().get(0));
        parames.put("type", mTConditionCacheModel.getTypeIdList().isEmpty() ? "0" : mTConditionCacheModel.getTypeIdList().get(0));
        parames.put("userType", mTConditionCacheModel.getPublisherIdList().isEmpty() ? "0" : mTConditionCacheModel.getPublisherIdList().get(0));
        // Adds the filter values to the caller's map and then passes it to the base class, which
        // may add more.
        return super.requestParames(parames);
    }

    @Override
    public void onSubmitFilter(View view, TConditionCacheModel model) {
        // Only refreshes, because requestParames reads the cached model of the same class that was
        // handed to the window.
        getListObjectController().refresh();
    }

    protected Class<? extends TConditionCacheModel> onBindConditionCacheClass() {
        return TConditionCache.DynamicNewConditionCacheModel.class;
    }

    private void joinDynamicConditionFilter() {
        // Loads the filter options behind a dialog. The window is shown below the title line only
        // after they arrive.
        apiManager().showDialog().getDynamicNewConditionFilterList(new DataCall<List<TConditionFilterModel>>() {
            @Override
            public void call(List<TConditionFilterModel> result) {
                View mView = findViewById(R.id.navigationTitleLine);
                int[] mLocaionArr = new int[2];
                mView.getLocationOnScreen(mLocaionArr);
                // The window may reach down to the screen bottom less the 85dp dimension. For
                // example, with a 1920px screen, the line at y 300 and 255px for 85dp, the limit
                // is 1365.
                int maxHeight = AppCompat.getScreenHeight() - mLocaionArr[1] - ResCompat.getDimensionPixelOffset(R.dimen.dimen85DP);
                TConditionFilterWindow.create(getSupportActivity())
                        .setMaxHeight(maxHeight).setDataSourceList(result).setTConditionCacheClass(onBindConditionCacheClass())
                        .setOnTConditionFilterListener(ThingsListDynamicFragment.this).showAsDropDown(mView);
            }
        });
    }
}
