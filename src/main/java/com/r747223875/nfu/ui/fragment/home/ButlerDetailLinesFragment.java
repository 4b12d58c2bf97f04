/*
 * Paged list of one person's travel lines, fetched by the ButlerId argument. onTargetViewCreate
 * sets up the list without pull-to-refresh and with transparent spacing.
 * onTargetListDataSourceLoader adds each page to the list controller. onDelegateViewCreate fills a
 * card with picture, departure city, name, view count, score and price. Tapping a card opens
 * LinesDetailFragment for that line.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.ButlerDetailLinesModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.List;

/**
 * 管家Ta线路
 */

public class ButlerDetailLinesFragment extends LRListFragment<ButlerDetailLinesModel>
        implements RecyclerDelegateAdapter.OnItemClickListener {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        // The navigation bar is removed, so this list fills only its own area with no title bar.
        getNavigationBarController().cancel();
        // The RecyclerView is transparent while the refresh container carries the app background
        // colour, so the area between cards shows that colour.
        getListFragmentController()
                .setRefresh(false)
                .setOnItemClickListener(this)
                .setRecyclerViewBackgroupColor(Color.TRANSPARENT)
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                        .lastLineVisible(true)
                        .firstLineVisible(true)
                        .thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen8DP))
                        .color(Color.TRANSPARENT)
                        .create());
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ButlerDetailLinesModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_lines_style_1_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ButlerDetailLinesModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ButlerDetailLinesModel> holder, int position, ButlerDetailLinesModel data) {
        holder.getLayoutController()
                .with(R.id.linesPicImageView).setImageUrl(data.getMainPic())
                .with(R.id.linesCityTextView).setText(data.getSetOutCity())
                .with(R.id.linesNameTextView).setText(data.getLineName())
                .with(R.id.linesViewCountTextView).setText(data.getShowNum())
                .with(R.id.linesInteractionCountTextView).setText(data.getSatisfyscore())
                .with(R.id.linesPriceTextView).setText(ResCompat.getString(R.string.money_symbol_number, data.getPrice()));
    }

    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        String mButlerId = getSupportArguments().getString("ButlerId");
        apiManager().getButlerDetailLinesList(mButlerId, pid, limit, new DataObserver<TResult<List<ButlerDetailLinesModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<ButlerDetailLinesModel>> result, Throwable throwable) {
                // The controller is called even when the load fails, receiving null data; the flag
                // is true only when pid is 1.
                getListFragmentController().addDataSourceList(result != null ? result.getData() : null, pid == 1);
            }
        });
    }

    @Override
    public void onItemClick(View childView, int position) {
        ButlerDetailLinesModel mButlerDetailLinesModel = findDataSourceByPosition(position);
        Bundle mBundle = new Bundle();
        // The line id is passed under the key "ProductId", which is the key the line detail screen
        // receives.
        mBundle.putString("ProductId", mButlerDetailLinesModel.getLineId());
        startAgentActivity(LinesDetailFragment.class, mBundle);
    }
}
