/*
 * Shows a paged, pull-to-refresh list of comments about one butler, fetched from the API with the
 * "ButlerId" fragment argument. The base list fragment asks for each page through
 * onAsyncDataSourceLoad. The callback hands that page's items, or null on failure, to the list
 * controller. Each row is then inflated by onBindItemView and filled by onBindItemViewHolder.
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
import com.r747223875.nfu.model.ButlerDetailCommentModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

public class ButlerDetailCommentFragment extends CZListFragment<ButlerDetailCommentModel> {

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        getListObjectController()
                .setRecyclerRefresh(true)
                .setRecyclerAutoLoadMore(true)
                .setRecyclerViewBackgroupResource(R.color.appBackgroupColor);
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.adapter_detail_comment_layout, parent, false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<ButlerDetailCommentModel> holder, ViewController controller, int position, List<Object> payloads) {
        ButlerDetailCommentModel mButlerDetailCommentModel = holder.getDataSource();
        // The row's selected state follows isPraised, so selector resources in the item layout can
        // react to whether the comment is praised.
        holder.itemView.setSelected(mButlerDetailCommentModel.isPraised());
        controller
                .find(R.id.commendPicImageView)
                .setImageUrl(mButlerDetailCommentModel.getPhoto())
                .find(R.id.commendNameTextView)
                .setText(mButlerDetailCommentModel.getNickname())
                .find(R.id.commendDateTextView)
                .setText(mButlerDetailCommentModel.getTime())
                .find(R.id.commendContentTextView)
                .setText(mButlerDetailCommentModel.getContent())
                .find(R.id.commendZanTextView)
                .setText(mButlerDetailCommentModel.getPraiseCount());
        // The cast assumes the RecyclerView gave the item its own LayoutParams. The margin is set
        // on every bind, so recycled rows get the same top gap as new ones.
        RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen24PX);
    }

    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {
        // Needs "ButlerId" in the arguments. ButlerDetailFragment passes its own arguments when it
        // opens this list.
        String mButlerId = getSupportArguments().getString("ButlerId");
        apiManager().getButlerDetailCommentList(mButlerId, page, limit, new DataObserver<TResult<List<ButlerDetailCommentModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<ButlerDetailCommentModel>> result, Throwable throwable) {
                // On failure null is handed over instead of skipping the call, so the controller
                // is told about every finished request, including failed ones.
                getListObjectController().addDataSourceList(loadedOk ? result.getData() : null);
            }
        });
        // The request runs asynchronously, so true is returned at once, before any result arrives.
        return true;
    }
}
