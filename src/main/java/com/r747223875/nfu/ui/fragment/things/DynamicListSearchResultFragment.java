/*
 * Turns the ThingsListDynamicFragment list into a search result page. It hides
 * discoverNewDynamicFollowView, adds the search keyword to every request, and names a
 * search-specific condition cache class. A new search arrives as a bundle through onSearchRefresh,
 * and the list then reloads.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.model.TConditionCache;
import com.r747223875.nfu.model.TConditionCacheModel;
import com.r747223875.nfu.ui.fragment.agent.SearchResultFragment;

import java.util.Map;

public class DynamicListSearchResultFragment extends ThingsListDynamicFragment implements SearchResultFragment.SearchView{
	
	private Bundle mSearchBundle;
	
	@Override
	protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
		super.onBindTargetViewCreate(savedInstanceState);
		getLayoutController().find(R.id.discoverNewDynamicFollowView).setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onSearchRefresh(Bundle bundle) {
		// Only an added, visible fragment takes the bundle and refreshes. A hidden page drops the
		// new bundle and keeps the old one.
		if(isAdded() && !isHidden()){
			mSearchBundle=bundle;
			getListObjectController().refresh();
		}
	}

	@NonNull
	@Override
	protected Map<String, Object> requestParames(Map<String, Object> parames) {
		super.requestParames(parames);
		// Before any search refresh, the fragment arguments are used, so the first load searches
		// for the keyword the page was opened with.
		if(null==mSearchBundle){
			mSearchBundle=getSupportArguments();
		}
		// If the bundle has no "Keyword" entry, getString returns null and null is put into the
		// map.
		parames.put("keyworld", mSearchBundle.getString("Keyword"));
		return parames;
	}

	@Override
	protected Class<? extends TConditionCacheModel> onBindConditionCacheClass() {
		return TConditionCache.SearchDynamicConditionCacheModel.class;
	}

}
