/*
 * Shows a user's videos as a two-column grid that the base list fragment pages through
 * onTargetListDataSourceLoader. Each cell shows cover, title, category and duration label,
 * destination and view count, and tapping a cell opens the player for that video. The request's
 * target id is "0" when the "UserId" argument equals the cached current user id, and the
 * "AnchorId" argument otherwise. The list is reset on every resume.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.decorat.ListSpacingDecoration;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.DetailVideoModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.agent.Playerfragment;

import java.util.List;

public class UserDetailVideoFragment extends LRListFragment<DetailVideoModel>
        implements RecyclerDelegateAdapter.OnItemClickListener {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().cancel();
        getListFragmentController()
                .setRefresh(false)
                .setOnItemClickListener(this)
                .setLayoutManager(new GridLayoutManager(getContext(), 2))
                .addItemDecoration(new ListSpacingDecoration(getContext(), R.dimen.dimen8DP))
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor));
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView recyclerView,
                                     RecyclerDelegateAdapter<DetailVideoModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_video_style_5_layout, recyclerView, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<DetailVideoModel> adapter,
                                     RecyclerDelegateAdapter.DelegateViewHolder<DetailVideoModel> holder,
                                     int position, DetailVideoModel data) {
        // The label joins category and duration. For example, "Travel" and "05:12" give
        // "#Travel/05:12".
        holder.getLayoutController()
                .with(R.id.videoPicImageView).setImageUrl(data.getCover())
                .with(R.id.titleTextView).setText(data.getTitle())
                .with(R.id.labelTextView).setText(String.format("#%s/%s",
                data.getCatName(), data.getVideoTime()))
                .with(R.id.kindNameTextView).setText(data.getDestinationName())
                .with(R.id.viewCountTextView).setText(data.getViews());
    }

    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        // Arguments are read on every page load rather than stored in fields.
        String mUserId = getSupportArguments().getString("UserId");
        String mAnchorId = getSupportArguments().getString("AnchorId");
        // For example, if the cached id is "17" and UserId is "17", the target is "0"; if UserId
        // is "23", the target is the anchor id.
        String mTargetId = DataACache.getInstance().getId().equals(mUserId) ? "0" : mAnchorId;
        apiManager().getUserDetailVideoList(mAnchorId, mTargetId, pid, limit,
                new DataObserver<TResult<List<DetailVideoModel>>>() {
                    @Override
                    protected void onResult(boolean loadedOk, TResult<List<DetailVideoModel>> result, Throwable throwable) {
                        // A null result passes null to the list controller, and pid == 1 flags the
                        // first page.
                        getListFragmentController().
                                addDataSourceList(result != null ? result.getData() : null, pid == 1);
                    }
                });
    }

    @Override
    public void onItemClick(View childView, int position) {
        DetailVideoModel mDetailVideoModel = findDataSourceByPosition(position);
        // Passes the same keys as the dynamic list's video rows, with type fixed to "5" and the
        // post id under "id".
        Bundle mBundle = new Bundle();
        mBundle.putString("VideoUrl", mDetailVideoModel.getVideoUrl());
        mBundle.putString("cover", mDetailVideoModel.getCover());
        mBundle.putString("Title", mDetailVideoModel.getTitle());
        mBundle.putString("videoShow", mDetailVideoModel.getVideoShow());
        mBundle.putString("type", "5");
        mBundle.putString("id", mDetailVideoModel.getDynamicsId());
        startAgentActivity(Playerfragment.class, mBundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the list on every resume, including the first, so the grid is reloaded whenever
        // the screen returns.
        getListFragmentController().resetDataSource();
    }
}
