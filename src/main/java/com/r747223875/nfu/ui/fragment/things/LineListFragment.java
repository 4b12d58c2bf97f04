/*
 * The concrete line list. Each row shows a line's picture, start city, name, counts and price.
 * Pages come from the line list API, and the request map passes through the inherited
 * requestParames chain, which adds the search keyword, the cached filters and the sort. Clicking a
 * row opens the line detail screen with the line's id.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.LineModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.dialog.LinesSortWindow;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineListFragment extends LineListFilterFragment<LineModel> implements LinesSortWindow.OnSortParameListener{
    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<LineModel> holder, ViewController controller, int position, List<Object> payloads) {
        LineModel mLineModel = holder.getDataSource();
        controller
                .find(R.id.linesPicImageView).setImageUrl(mLineModel.getMainpic())
                .find(R.id.linesCityTextView).setText(mLineModel.getStartplace1())
                .find(R.id.linesNameTextView).setText(mLineModel.getLinename())
                .find(R.id.linesViewCountTextView).setText(mLineModel.getPeoplecount())
                .find(R.id.linesInteractionCountTextView).setText(mLineModel.getSatisfyscore())
                .find(R.id.linesPriceTextView).setText(ResCompat.getString(R.string.money_symbol_number, mLineModel.getLineprice()));

        // The base class is called after the fields are set, so it can set the row margins.
        super.onBindItemViewHolder(holder, controller, position, payloads);
    }

    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {
        Map<String, Object> mParameMap = new HashMap<>();
        mParameMap.put("page", page);
        mParameMap.put("pageSize", limit);
        // Only page and pageSize are set here. The keyword, filter and sort entries are added by
        // requestParames.
        apiManager().getLineList(requestParames(mParameMap), new DataObserver<TResult<List<LineModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<LineModel>> result, Throwable throwable) {
                // On a failed load, null is passed and result is never read.
                getListObjectController().addDataSourceList(loadedOk ? result.getData() : null);
            }
        });
        return true;
    }

    @Override
    public void onItemClick(View childView, RecyclerAdapter.ViewHolder<LineModel> holder, int position) {
        LineModel mLineModel = holder.getDataSource();
        Bundle mBundle = new Bundle();
        // The detail screen reads the line's id from "ProductId".
        mBundle.putString("ProductId", mLineModel.getId());
        startAgentActivity(LinesDetailFragment.class, mBundle);
    }

}
