/*
 * Shows one person's profile by running it through the list machinery as a single-row list.
 * onTargetListDataSourceLoader ignores paging and fetches the detail once using both the AnchorId
 * and ButlerId arguments. It wraps the result in a one-item list and marks the parent view as
 * loaded. onDelegateViewCreate then fills two label groups and four text fields from that single
 * model.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.ButlerTALabelAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.ButlerDetailModel;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.widget.LabelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管家TA
 */
public class ButlerDetailTaFragment extends LRListFragment<ButlerDetailModel> {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        // Without the navigation bar and with refresh off, the single profile row sits directly
        // inside its parent screen.
        getNavigationBarController().cancel();
        getListFragmentController()
                .setRefresh(false)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor));
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ButlerDetailModel> adapter, int viewType) {
        return inflater.inflate(R.layout.fragment_butler_detail_ta, parent, false);
    }

    /**
     * Only one row ever exists, so this binds the whole profile layout at once, not a repeated
     * list item.
     */
    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ButlerDetailModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ButlerDetailModel> holder, int position, ButlerDetailModel data) {
        LabelView mMeLabelView = (LabelView) holder.getLayoutController().findViewById(R.id.meLabelView);
        // Each label group gets a fresh adapter built from its own list on the model: personal
        // labels here and expert destinations below.
        mMeLabelView.setAdapter(new ButlerTALabelAdapter(data.getMeLabelList()));

        LabelView mSpecialtyLabelView = (LabelView) holder.getLayoutController().findViewById(R.id.specialtyLabelView);
        mSpecialtyLabelView.setAdapter(new ButlerTALabelAdapter(data.getExpertDestLabelList()));

        holder.getLayoutController()
                .with(R.id.taTextView1).setText(data.getPassWay())
                .with(R.id.taTextView2).setText(data.getTourism())
                .with(R.id.taTextView3).setText(data.getLikeFood())
                .with(R.id.taTextView4).setText(data.getShopping());
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        Bundle mBundle = getSupportArguments();
        String mButlerId = mBundle.getString("ButlerId");
        String mAnchorId = mBundle.getString("AnchorId");
        // This observer takes the bare ButlerDetailModel rather than a TResult wrapper, so result
        // is the profile itself.
        apiManager().getButlerDetailInfo(mAnchorId, mButlerId, new DataObserver<ButlerDetailModel>() {
            @Override
            protected void onResult(boolean loadedOk, ButlerDetailModel result, Throwable throwable) {
                if (loadedOk) {
                    // The single profile is wrapped in a list of one and passed with the flag
                    // true, so repeated loads replace the row rather than appending a duplicate.
                    List<ButlerDetailModel> mButlerDetailModelList = new ArrayList<>();
                    mButlerDetailModelList.add(result);
                    getListFragmentController().addDataSourceList(mButlerDetailModelList, true);
                    // The parent view is switched to its loaded state only on success; on failure
                    // neither the list nor the parent state is touched.
                    getParentView().showOnlyStateOk();
                }
            }
        });
    }

}
