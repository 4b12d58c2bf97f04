/*
 * Shows a list of themes, each with a nested three-column grid of its sub-subjects where the user
 * marks choices, then submits those choices and moves on to the main menu. Each nested adapter is
 * stored in mAdapterCache under the theme's numeric id, so marks made in a grid survive rebinding
 * and submit can read them back. Themes load once through onAsyncDataSourceLoad with refresh and
 * load-more turned off. The footer's two buttons reach submit through onClick, which sends either
 * "all" or a comma-joined list of marked ids.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.delegate.ThemeItemDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqCustomedStyleModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.InterestClassModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.model.ThemeModel;
import com.r747223875.nfu.ui.LRMainMenuActivity;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.GridItemDecoration;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

public class FirstChoiseThemeFragment
		extends CZListFragment<ThemeModel>
		implements View.OnClickListener {
	/**
	 * One decoration instance is shared by every nested grid, so onBindItemViewHolder removes it
	 * before adding it; otherwise a recycled RecyclerView would stack the same spacing twice.
	 */
	private final GridItemDecoration mGridItemDecoration = new GridItemDecoration (ResCompat.getDimensionPixelOffset (R.dimen.dimen20PX));
	/**
	 * Keys come from Integer.parseInt of the theme id, so a non-numeric id throws during bind and
	 * during submit; entries stay until onDestroy clears them.
	 */
	private final SparseArray<RecyclerAdapter<ThemeModel.SecondSubjectModel>> mAdapterCache = new SparseArray<> ();

	@Override
	protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
		super.onBindTargetViewCreate (savedInstanceState);
		getNavigationController ().hideNavigationView ();
		getLayoutController ().addFooterView (R.layout.layout_footer_choise_theme_view)
				.find (R.id.joinHomeOfAllSelected)
				.setOnClickListener (ListenerProxy.registClickProxy (this))
				.find (R.id.joinHomeOfManySelected)
				.setOnClickListener (ListenerProxy.registClickProxy (this));
		getListObjectController ().setRecyclerRefresh (false)
				.setRecyclerLoadMore (false)
				.addRecyclerHeaderView (R.layout.layout_header_choise_theme_view)
				.setRefreshViewBackgroupColor (Color.WHITE)
				.setRecyclerViewBackgroupColor (Color.WHITE);
	}

	@Override
	public int onBindItemViewType(RecyclerAdapter<ThemeModel> adapter, int position) {
		return R.layout.adapter_choise_theme_layout;
	}

	@Override
	public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<ThemeModel> holder,
	                                 ViewController controller,
	                                 int position,
	                                 List<Object> payloads) {
		ThemeModel mThemeModel = holder.getDataSource ();
		// get with a default returns the cached adapter when this theme was bound before, which
		// keeps its marks; the default adapter is built on every call but is used only on a
		// theme's first bind.
		final RecyclerAdapter<ThemeModel.SecondSubjectModel> mAdapter = mAdapterCache.get (Integer.parseInt (mThemeModel.getId ()), RecyclerAdapter.create (new ThemeItemDelegate ()));
		mAdapter.getDataSourceController ().addDataSourceList (mThemeModel.getSecondSubjects (), true);
		mAdapter.setOnItemClickListener (new RecyclerAdapter.OnItemClickListener<ThemeModel.SecondSubjectModel> () {
			@Override
			public void onItemClick(View childView,
			                        RecyclerAdapter.ViewHolder<ThemeModel.SecondSubjectModel> holder,
			                        int position) {
				// The first cell of each grid is never marked; taps on it are ignored.
				if (position != 0) {
					mAdapter.getDataSourceController ().markSelect (position);
				}
			}
		});
		mAdapterCache.put (Integer.parseInt (mThemeModel.getId ()), mAdapter);
		controller.find (R.id.recyclerView).setAdapter (mAdapter)
				.setLayoutManager (new GridLayoutManager (getContext (), 3))
				.removeItemDecoration (mGridItemDecoration)
				.addItemDecoration (mGridItemDecoration);
		final RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams ();
		// Recycled holders keep their old margins, so every branch sets both values. The first row
		// gets a top gap and the last row a bottom gap; with three themes, position 2 takes the
		// second branch because 2 >= 3 - 1. A single theme only ever takes the first branch.
		if (position == 0) {
			mParams.topMargin = ResCompat.getDimensionPixelOffset (R.dimen.dimen16PX);
			mParams.bottomMargin = 0;
		} else if (position >= holder.getAdapterWrapper ().getRealItemCount () - 1) {
			mParams.topMargin = 0;
			mParams.bottomMargin = ResCompat.getDimensionPixelOffset (R.dimen.dimen20PX);
		} else {
			mParams.topMargin = 0;
			mParams.bottomMargin = 0;
		}
	}

	@Override
	public boolean onAsyncDataSourceLoad(int page, int limit) {
		apiManager ().getThemeList (new DataObserver<TResult<List<ThemeModel>>> () {
			@Override
			protected void onResult(boolean loadedOk, TResult<List<ThemeModel>> result, Throwable throwable) {
				// A failed load hands null instead of data to the list controller.
				getListObjectController ().addDataSourceList (loadedOk ? result.getData () : null);
			}
		});
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId ()) {
			case R.id.joinHomeOfAllSelected:
				submit (true);
				break;
			case R.id.joinHomeOfManySelected:
				submit (false);
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy ();
		mAdapterCache.clear ();
	}

	private void submit(boolean allSelected) {
		String ids = null;
		if (allSelected) {
			ids = "all";
		} else {
			StringBuilder mBuilder = new StringBuilder ();
			// A theme whose grid was never bound has no cached adapter, so a freshly built default
			// is read here and is not stored.
			for (ThemeModel mThemeModel : getListObjectController ().getDataSourceController ().getDataSourceList ()) {
				RecyclerAdapter<ThemeModel.SecondSubjectModel> mAdapter = mAdapterCache.get (Integer.parseInt (mThemeModel.getId ()), RecyclerAdapter.create (new ThemeItemDelegate ()));
				for (ThemeModel.SecondSubjectModel mSecondSubjectModel : mAdapter.getDataSourceController ().getMarkSelectedList ()) {
					mBuilder.append (mSecondSubjectModel.getId ()).append (",");
				}
			}
			if (mBuilder.length () > 0) {
				// Drops the trailing comma: marked ids 3 and 7 build "3,7," and become "3,7".
				ids = mBuilder.substring (0, mBuilder.lastIndexOf (","));
			}
		}
		// With nothing marked, ids is still null and the request falls back to "all", the same as
		// the all-selected button.
		if (TextUtils.isEmpty (ids)) {
			ids = "all";
		}
		apiManager ().showDialog ().reqSubmitCustomedStyle (new ReqCustomedStyleModel (ids), new DataObserver<Result> () {
			@Override
			protected void onResult(boolean loadedOk, Result result, Throwable throwable) {
				// Only a successful submit caches a new InterestClassModel, opens the main menu
				// and finishes this screen; a failure leaves the user here.
				if (loadedOk) {
					InterestClassModel mInterestClassModel = new InterestClassModel ();
					DataACache.getInstance ().putObjectModel (mInterestClassModel);
					startActivity (new Intent (getSupportActivity (), LRMainMenuActivity.class));
					finish ();
				}
			}
		});
	}
}
