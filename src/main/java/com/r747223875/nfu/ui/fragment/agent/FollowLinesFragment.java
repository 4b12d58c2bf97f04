/*
 * Lists the lines the user follows, one page at a time, with picture, set-out city, name, view
 * count, score and price on each card, and opens LinesDetailFragment for the tapped line.
 * onTargetListDataSourceLoader fetches each page, the two delegate callbacks inflate and fill
 * rows, and onItemClick builds the detail request.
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
import com.r747223875.nfu.model.FollowLinesModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;

import java.util.List;

public class FollowLinesFragment
		extends LRListFragment<FollowLinesModel>
		implements RecyclerDelegateAdapter.OnItemClickListener {
	@Override
	public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
		super.onTargetViewCreate (savedInstanceState);
		getNavigationBarController ().cancel ();
		// Load-more is on so later pages are requested, and the transparent 12dp divider also pads
		// above the first card and below the last against the app background colour.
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
	                                 RecyclerDelegateAdapter<FollowLinesModel> adapter,
	                                 int viewType) {
		// Inflated against parent but left unattached, so the row keeps its XML layout params and
		// the RecyclerView adds it itself.
		return inflater.inflate (R.layout.adapter_lines_style_1_layout,
				parent,
				false);
	}

	@Override
	public void onDelegateViewCreate(RecyclerDelegateAdapter<FollowLinesModel> adapter,
	                                 RecyclerDelegateAdapter.DelegateViewHolder<FollowLinesModel> holder,
	                                 int position,
	                                 FollowLinesModel data) {
		// The price goes through the money_symbol_number format string rather than being set raw,
		// and the interaction count view is filled from getSatisfyscore.
		holder.getLayoutController ().with (R.id.linesPicImageView)
				.setImageUrl (data.getMainPic ())
				.with (R.id.linesCityTextView)
				.setText (data.getSetOutCity ())
				.with (R.id.linesNameTextView)
				.setText (data.getLineName ())
				.with (R.id.linesViewCountTextView)
				.setText (data.getShowNum ())
				.with (R.id.linesInteractionCountTextView)
				.setText (data.getSatisfyscore ())
				.with (R.id.linesPriceTextView)
				.setText (ResCompat.getString (R.string.money_symbol_number, data.getPrice ()));
	}

	@Override
	public void onTargetListDataSourceLoader(final int pid, int limit) {
		apiManager ().getFollowListByLines (pid, limit, new DataObserver<TResult<List<FollowLinesModel>>> () {
			@Override
			protected void onResult(boolean loadedOk, TResult<List<FollowLinesModel>> result, Throwable throwable) {
				// The first page is flagged by pid == 1, and null replaces the data when the call
				// fails.
				getListFragmentController ().addDataSourceList (loadedOk ? result.getData () : null, pid == 1);
			}
		});
	}

	@Override
	public void onItemClick(View childView, int position) {
		FollowLinesModel mFollowLinesModel = findDataSourceByPosition (position);
		Bundle mBundle = new Bundle ();
		// The line id travels under the "ProductId" key, so LinesDetailFragment has to read that
		// exact key.
		mBundle.putString ("ProductId", mFollowLinesModel.getLineId ());
		startAgentActivity (LinesDetailFragment.class, mBundle);
	}
}
