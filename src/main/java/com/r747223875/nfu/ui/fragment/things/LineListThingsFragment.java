/*
 * A filterable line list for one category. The "ThingsId" and "ThingsType" arguments are sent as
 * "catId" and "catType" with every page, together with the inherited search, filter and sort
 * parameters. Rows show recommended lines with their picture, city, name, views, score and price,
 * and the base class sets the margins. A click opens the line detail for the row's line id.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.DynamicRecLineModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineListThingsFragment extends LineListFilterFragment<DynamicRecLineModel>{

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<DynamicRecLineModel> holder, ViewController controller, int position, List<Object> payloads) {
        DynamicRecLineModel mDynamicRecLineModel = holder.getDataSource();
        controller
                .find(R.id.linesPicImageView).setImageUrl(mDynamicRecLineModel.getImages())
                .find(R.id.linesCityTextView).setText(mDynamicRecLineModel.getCityName())
                .find(R.id.linesNameTextView).setText(mDynamicRecLineModel.getName())
                .find(R.id.linesViewCountTextView).setText(mDynamicRecLineModel.getViews())
                .find(R.id.linesInteractionCountTextView).setText(mDynamicRecLineModel.getSatisfyscore())
                .find(R.id.linesPriceTextView).setText(ResCompat.getString(R.string.money_symbol_number, mDynamicRecLineModel.getPrice()));

        // Called last so the base class sets the row margins after the content is bound.
        super.onBindItemViewHolder(holder, controller, position, payloads);
    }

    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {
        Map<String, Object> mParameMap = new HashMap<>();
        mParameMap.put("page", page);
        mParameMap.put("pageSize", limit);
        // The category id and type are read from the arguments again for each page, so every page
        // requests the same category.
        mParameMap.put("catId", getSupportArguments().getString("ThingsId"));
        mParameMap.put("catType", getSupportArguments().getString("ThingsType"));
        apiManager().getDynamicRecLineList(requestParames(mParameMap), new DataObserver<TResult<List<DynamicRecLineModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DynamicRecLineModel>> result, Throwable throwable) {
                // A failed load passes null, and result is only read when loadedOk is true.
                getListObjectController().addDataSourceList(loadedOk ? result.getData() : null);
            }
        });
        return true;
    }

    @Override
    public void onItemClick(View childView, RecyclerAdapter.ViewHolder<DynamicRecLineModel> holder, int position) {
        DynamicRecLineModel mDynamicRecLineModel = holder.getDataSource();
        Bundle mBundle = new Bundle();
        // This model gives its line id through getLineId, which is passed as "ProductId" to the
        // same detail screen that LineListFragment opens.
        mBundle.putString("ProductId", mDynamicRecLineModel.getLineId());
        startAgentActivity(LinesDetailFragment.class, mBundle);
    }
}
