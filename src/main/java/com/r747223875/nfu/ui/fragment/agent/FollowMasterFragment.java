/*
 * Lists the masters the user follows, page by page, showing photo, nickname, talk text and
 * dynamic, follower and video counts. A tap hands the master's user type and ids to a click
 * listener from ListenerProxy. onTargetListDataSourceLoader fetches each page, and the delegate
 * callbacks inflate and fill one card per model.
 */
package com.r747223875.nfu.ui.fragment.agent;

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
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.FollowMasterModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.List;

public class FollowMasterFragment
		extends LRListFragment<FollowMasterModel>
		implements RecyclerDelegateAdapter.OnItemClickListener {
	@Override
	public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
		super.onTargetViewCreate (savedInstanceState);
		getNavigationBarController ().cancel ();
		// Load-more is enabled, and the transparent 12dp divider, drawn before the first and after
		// the last card too, spaces the cards over the app background colour.
		getListFragmentController ().setLoadMore (true)
				.setOnItemClickListener (this)
				.setLayoutManager (new LinearLayoutManager (getContext ()))
				.addItemDecoration (new RecyclerViewItemDecoration.Builder (getContext ())
						.color (Color.TRANSPARENT)
						.thickness (ResCompat.getDimensionPixelOffset (R.dimen.dimen12DP))
						.lastLineVisible (true)
						.firstLineVisible (true)
						.create ())
				.getRecyclerView ()
				.setBackgroundColor (ResCompat.getColor (R.color.appBackgroupColor));
	}

	@Override
	public View onDelegateCreateView(LayoutInflater inflater,
	                                 RecyclerView parent,
	                                 RecyclerDelegateAdapter<FollowMasterModel> adapter,
	                                 int viewType) {
		// The row is inflated with parent for its layout params but not attached, since the
		// RecyclerView attaches it.
		return inflater.inflate (R.layout.adapter_follow_master_layout,
				parent,
				false);
	}

	@Override
	public void onDelegateViewCreate(RecyclerDelegateAdapter<FollowMasterModel> adapter,
	                                 RecyclerDelegateAdapter.DelegateViewHolder<FollowMasterModel> holder,
	                                 int position,
	                                 FollowMasterModel data) {
		// The photo gets a 4dp corner radius, and contentTextView shows the talk field.
		holder.getLayoutController ().with (R.id.picImageView)
				.setRoundedImageUrl (data.getPhoto (), ResCompat.getDimensionPixelOffset (R.dimen.dimen4DP))
				.with (R.id.nameTextView)
				.setText (data.getNickname ())
				.with (R.id.contentTextView)
				.setText (data.getTalk ())
				.with (R.id.dynamicCountTextView)
				.setText (data.getDynamicCount ())
				.with (R.id.followCountTextView)
				.setText (data.getAttentionCount ())
				.with (R.id.videoCountTextView)
				.setText (data.getVideoCount ());
	}

	@Override
	public void onTargetListDataSourceLoader(final int pid, int limit) {
		apiManager ().getFollowListByMaster (pid, limit, new DataObserver<TResult<List<FollowMasterModel>>> () {
			@Override
			protected void onResult(boolean loadedOk, TResult<List<FollowMasterModel>> result, Throwable throwable) {
				// pid == 1 marks the first page for the controller; a failed call passes null
				// instead of data.
				getListFragmentController ().addDataSourceList (loadedOk ? result.getData () : null, pid == 1);
			}
		});
	}

	@Override
	public void onItemClick(View childView, int position) {
		// Resolves the tapped row to its model, then passes its user id and mid with the user
		// type; the built listener is invoked right away with the tapped view instead of being
		// attached.
		FollowMasterModel mFollowMasterModel = findDataSourceByPosition (position);
		ListenerProxy.registUserClickProxy (mFollowMasterModel.getUserType (),
				mFollowMasterModel.getUserId (),
				mFollowMasterModel.getMid ()).onClick (childView);
	}
}
