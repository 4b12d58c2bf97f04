/*
 * Shows a master's trip videos in a two-column grid, loaded page by page with pid and limit for
 * the "MasterId" argument. Every row uses one layout. Tapping a row opens L3_videoFragment and
 * passes it the row's trip video id and trip id.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.decorat.ListSpacingDecoration;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.MasterDetailVideoModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.agent.L3_videoFragment;

import java.util.List;

public class MasterDetailTripFragment extends LRListFragment<MasterDetailVideoModel> implements RecyclerDelegateAdapter.OnItemClickListener {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().cancel();
        // Setting this fragment as the click listener routes taps to onItemClick. The grid has two
        // columns with 8dp spacing.
        getListFragmentController()
                .setRefresh(false)
                .setOnItemClickListener(this)
                .setLayoutManager(new GridLayoutManager(getContext(), 2))
                .addItemDecoration(new ListSpacingDecoration(getContext(), R.dimen.dimen8DP))
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor));
    }


    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<MasterDetailVideoModel> adapter, @LayoutRes int viewType) {
        // There is one layout for every row, so viewType is not used here.
        return inflater.inflate(R.layout.adapter_video_style_5_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<MasterDetailVideoModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<MasterDetailVideoModel> holder, int position, MasterDetailVideoModel data) {
        // labelTextView is set to an empty string on each bind so a recycled holder never shows
        // text left over from an earlier row.
        holder.getLayoutController()
                .with(R.id.videoPicImageView)
                .setImageUrl(data.getPic())
                .with(R.id.titleTextView)
                .setText(data.getTitle())
                .with(R.id.labelTextView)
                .setText("")
                .with(R.id.kindNameTextView)
                .setText(data.getDestName())
                .with(R.id.viewCountTextView)
                .setText(data.getViewCount());
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {

        // The id is read again on each page load rather than cached.
        String mMasterId = getSupportArguments().getString("MasterId");

        apiManager().getMasterDetailVideoList(mMasterId, pid, limit, new DataObserver<TResult<List<MasterDetailVideoModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<MasterDetailVideoModel>> result, Throwable throwable) {
                // A null result passes a null list. The flag is true only for the first page, so
                // pid 1 is treated differently from later pages.
                getListFragmentController().addDataSourceList((result != null) ? result.getData() : null, pid == 1);
            }
        });
    }

    @Override
    public void onItemClick(View childView, int position) {
        // position indexes the loaded data source directly because this list has no header row.
        MasterDetailVideoModel mMasterDetailVideoModel = findDataSourceByPosition(position);
        Bundle mBundle = new Bundle();
        // The trip video id and trip id are the only values handed to the next screen.
        mBundle.putString("tripVideoId", mMasterDetailVideoModel.getTripVideoId());
        mBundle.putString("TripId", mMasterDetailVideoModel.getTripId());
        startAgentActivity(L3_videoFragment.class, mBundle);
    }
}
