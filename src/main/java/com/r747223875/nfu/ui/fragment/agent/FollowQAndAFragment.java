/*
 * Lists the questions the user follows, page by page, each with title, view count and date. When
 * an answer is present the row also shows its praise count, author name and photo, content and an
 * official badge. Tapping a row opens F4_AnswerFragment for that question, and
 * onTargetListDataSourceLoader fetches each page with the first page flagged.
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
import com.r747223875.nfu.model.FollowQAndAModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.List;

public class FollowQAndAFragment
		extends LRListFragment<FollowQAndAModel>
		implements RecyclerDelegateAdapter.OnItemClickListener {
	@Override
	public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
		super.onTargetViewCreate (savedInstanceState);
		getNavigationBarController ().cancel ();
		// Uses setAutoLoadMore where the other follow lists call setLoadMore; the divider and
		// background are set up the same way, with a transparent 12dp gap above, between and below
		// the cards.
		getListFragmentController ().setAutoLoadMore (true)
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
	                                 RecyclerDelegateAdapter<FollowQAndAModel> adapter,
	                                 int viewType) {
		// Inflated with parent for layout params but unattached, because the RecyclerView adds the
		// row.
		return inflater.inflate (R.layout.adapter_qanda_style_2_layout,
				parent,
				false);
	}

	@Override
	public void onDelegateViewCreate(RecyclerDelegateAdapter<FollowQAndAModel> adapter,
	                                 RecyclerDelegateAdapter.DelegateViewHolder<FollowQAndAModel> holder,
	                                 int position,
	                                 FollowQAndAModel data) {
		holder.getLayoutController ().with (R.id.qandaTitleTextView)
				.setText (data.getTitle ())
				.with (R.id.qandaViewCountTextView)
				.setText (data.getViews ())
				.with (R.id.qandaDateTextView)
				.setText (data.getAddTime1 ());
		// Rows are recycled, so both branches set the visibility of the answer block and content;
		// without the else branch a question with no answer would show the previous row's answer.
		FollowQAndAModel.AnswerModel mAnswerModel = data.getAnswer ();
		if (mAnswerModel != null) {
			// The official badge is shown only when isOfficial is true and is hidden with GONE
			// otherwise, so it takes no space.
			holder.getLayoutController ().with (R.id.qandaAnswerRootView)
					.setVisibility (View.VISIBLE)
					.with (R.id.qandaZanCountTextView)
					.setText (mAnswerModel.getPraise ())
					.with (R.id.qandaNameTextView)
					.setText (mAnswerModel.getUserName ())
					.with (R.id.qandaPicImageView)
					.setRoundedImageUrl (mAnswerModel.getUserPhoto ())
					.with (R.id.qandaContentTextView)
					.setVisibility (View.VISIBLE)
					.setText (mAnswerModel.getContent ())
					.with (R.id.qandaOfficialView)
					.setVisibility (mAnswerModel.isOfficial () ? View.VISIBLE : View.GONE);
		} else {
			// Besides hiding the answer block and content, this resets the praise count to "0".
			holder.getLayoutController ().with (R.id.qandaAnswerRootView)
					.setVisibility (View.GONE)
					.with (R.id.qandaZanCountTextView)
					.setText ("0")
					.with (R.id.qandaContentTextView)
					.setVisibility (View.GONE);
		}
	}

	@Override
	public void onTargetListDataSourceLoader(final int pid, int limit) {
		apiManager ().getFollowListByQAndA (pid, limit, new DataObserver<TResult<List<FollowQAndAModel>>> () {
			@Override
			protected void onResult(boolean loadedOk, TResult<List<FollowQAndAModel>> result, Throwable throwable) {
				// pid == 1 tells the controller this is the first page; a failed call passes null.
				getListFragmentController ().addDataSourceList (loadedOk ? result.getData () : null, pid == 1);
			}
		});
	}

	@Override
	public void onItemClick(View childView, int position) {
		// Looks the item up through the list controller, then sends its question id under the
		// "questionId" key, which F4_AnswerFragment must read under that same name.
		FollowQAndAModel mFollowQAndAModel = getListFragmentController ().findDataSourceByPosition (position);
		Bundle mBundle = new Bundle ();
		mBundle.putString ("questionId", mFollowQAndAModel.getQuestionId ());
		startAgentActivity (F4_AnswerFragment.class, mBundle);
	}
}
