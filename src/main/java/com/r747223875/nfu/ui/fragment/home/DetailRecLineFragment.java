/*
 * Shows a paged list of lines for the "ButlerId" argument as cards with picture, set-out city,
 * name, price, show count and score. onAsyncDataSourceLoad requests one page and appends it to the
 * list controller, which binds each row through onBindItemView and onBindItemViewHolder; tapping a
 * row opens LinesDetailFragment for that line.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.ButlerDetailLinesModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

public class DetailRecLineFragment extends CZListFragment<ButlerDetailLinesModel> implements RecyclerAdapter.OnItemClickListener<ButlerDetailLinesModel> {

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);

        getNavigationController().removeNavigationView();

        // Disables refresh damping, sends row taps to onItemClick and sets the list background
        // colour.
        getListObjectController().setRefreshViewDamp(false)
                .setRecyclerItemClickListener(this)
                .setRecyclerViewBackgroupResource(R.color.appBackgroupColor);
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.adapter_line_style_1_layout, parent, false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<ButlerDetailLinesModel> holder, ViewController controller, int position, List<Object> payloads) {
        final ButlerDetailLinesModel mButlerDetailLinesModel = holder.getDataSource();
        // The price goes through the money_symbol_number string resource with the price as its
        // format argument; the two counts are set as the model returns them.
        controller
                .find(R.id.picImageView)
                .setImageUrl(mButlerDetailLinesModel.getMainPic())

                .find(R.id.cityTextView)
                .setText(mButlerDetailLinesModel.getSetOutCity())

                .find(R.id.titleTextView)
                .setText(mButlerDetailLinesModel.getLineName())

                .find(R.id.priceTextView)
                .setText(ResCompat.getString(R.string.money_symbol_number, mButlerDetailLinesModel.getPrice()))

                .find(R.id.viewCountTextView)
                .setText(mButlerDetailLinesModel.getShowNum())

                .find(R.id.interactCountTextView)
                .setText(mButlerDetailLinesModel.getSatisfyscore())

        ;


        // Every row gets 30 left and right, and both vertical margins are reset on each bind
        // because rows are recycled.
        RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        mParams.leftMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen30PX);
        mParams.rightMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen30PX);
        // First row gets 30 top/15 bottom, last row 15/30, others 15/15; e.g. four rows give
        // 30/15, 15/15, 15/15, 15/30, and with a single row only the first case applies.
        if (position == 0) {
            mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen30PX);
            mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
        } else if (position >= holder.getDataSourceController().size() - 1) {
            mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
            mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen30PX);
        } else {
            mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
            mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
        }
    }

    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {

        // Uses "-1" when no "ButlerId" argument was passed.
        String mButlerId = getSupportArguments().getString("ButlerId", "-1");
        apiManager().getButlerDetailLinesList(mButlerId, page, limit, new DataObserver<TResult<List<ButlerDetailLinesModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<ButlerDetailLinesModel>> result, Throwable throwable) {
                // Appends the page's data, or null when the response is null; the loadedOk flag is
                // not consulted.
                getListObjectController().addDataSourceList(result != null ? result.getData() : null);
            }
        });
        return true;
    }

    @Override
    public void onItemClick(View childView, RecyclerAdapter.ViewHolder<ButlerDetailLinesModel> holder, int position) {
        ButlerDetailLinesModel mButlerDetailLinesModel = holder.getDataSource();
        final Bundle mBundle = new Bundle();
        // The line id goes to the detail screen under the key "ProductId".
        mBundle.putString("ProductId", mButlerDetailLinesModel.getLineId());
        startAgentActivity(LinesDetailFragment.class, mBundle);
    }
}
