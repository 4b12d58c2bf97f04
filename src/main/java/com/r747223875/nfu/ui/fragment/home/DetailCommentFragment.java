/*
 * Paged comment list for one person, fetched by the ButlerId argument through CZListFragment and
 * the ViewController binding API. Binding fills each comment's avatar, name, time, text and like
 * count. It marks the row selected when the comment is liked and sets vertical margins by position
 * so the first and last rows get larger outer gaps. onAsyncDataSourceLoad starts the request and
 * hands each page to the list object controller.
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

/**
 * 详情-> 评论
 */
public class DetailCommentFragment extends CZListFragment<ButlerDetailCommentModel> {

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        // The navigation view is removed and refresh damping turned off, so the list sits directly
        // in its parent screen.
        getNavigationController().removeNavigationView();
        getListObjectController()
                .setRefreshViewDamp(false)
                .setRecyclerViewBackgroupResource(R.color.appBackgroupColor);
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.adapter_comment_style_1_layout, parent, false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<ButlerDetailCommentModel> holder, ViewController controller, int position, List<Object> payloads) {
        ButlerDetailCommentModel mButlerDetailCommentModel = holder.getDataSource();
        // The like state is expressed as the row's selected state, so selector drawables inside
        // the row can show the liked look without extra code.
        holder.itemView.setSelected(mButlerDetailCommentModel.isPraised());
        controller.find(R.id.picImageView).setImageUrl(mButlerDetailCommentModel.getPhoto())
                .find(R.id.nameTextView).setText(mButlerDetailCommentModel.getNickname())
                .find(R.id.timeTextView).setText(mButlerDetailCommentModel.getTime())
                .find(R.id.contentTextView).setText(mButlerDetailCommentModel.getContent())
                .find(R.id.praiseCountTextView).setText(mButlerDetailCommentModel.getPraiseCount());

        // First row gets dimen30PX above and dimen15PX below; last row the reverse; others
        // dimen15PX on both sides. Rows are recycled, so every branch sets both margins. E.g. with
        // three comments, positions 0, 2 and 1 take the first, last and middle branches. With one
        // comment, position 0 takes the first branch even though it is also last.
        RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen30PX);
            mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
        } else if (position >= (holder.getDataSourceController().size() - 1)) {
            mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
            mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen30PX);
        } else {
            mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
            mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
        }

    }

    @Override
    public boolean onAsyncDataSourceLoad(final int page, int limit) {
        // The ButlerId argument must be present before the first load; it is read again on every
        // page request.
        String mButlerId = getSupportArguments().getString("ButlerId");
        apiManager().getButlerDetailCommentList(mButlerId, page, limit, new DataObserver<TResult<List<ButlerDetailCommentModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<ButlerDetailCommentModel>> result, Throwable throwable) {
                // Failed loads pass null rather than throwing; this controller takes no page flag,
                // so handling of page 1 is left to it.
                getListObjectController().addDataSourceList(result != null ? result.getData() : null);
            }
        });

        // True is returned as soon as the request has started, before any data arrives; the list
        // is filled later from the observer callback.
        return true;
    }
}
