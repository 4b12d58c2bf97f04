/*
 * Reuses the discover feed to show dynamic posts matching a search keyword read from a bundle, and
 * stores its filter state under a search-specific condition cache class. The enclosing search
 * screen pushes new keywords through onSearchRefresh, which swaps the bundle and reloads.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.model.TConditionCache;
import com.r747223875.nfu.model.TConditionCacheModel;
import com.r747223875.nfu.ui.fragment.discover.DiscoverNewFragment;

public class SearchResultDynamicFragment extends DiscoverNewFragment implements SearchResultFragment.SearchView {

    private Bundle mSearchBundle;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        mSearchBundle = getSupportArguments();
        getLayoutController().with(R.id.discoverNewDynamicFollowView).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSearchRefresh(Bundle bundle) {
        // Only a fragment that is attached and currently shown reloads; a hidden one keeps its old
        // bundle.
        if (this.isAdded() && !this.isHidden()) {
            mSearchBundle = bundle;
            getParentView().onlyAsyncDateLoader();
        }
    }

    @Override
    protected String getSearchKeywork() {
        return mSearchBundle.getString("Keyword");
    }

    @Override
    protected Class<? extends TConditionCacheModel> onBindConditionCacheClass() {
        return TConditionCache.SearchDynamicConditionCacheModel.class;
    }
}
