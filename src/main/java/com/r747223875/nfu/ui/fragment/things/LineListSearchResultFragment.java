/*
 * A line list for a search results page. It hides its own navigation bar and takes the keyword
 * from a bundle instead of its search box. The bundle comes from the fragment's arguments at
 * first, and from onSearchRefresh later.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.r747223875.nfu.ui.fragment.agent.SearchResultFragment;

import java.util.Map;

/**
 * 搜索结果线路列表
 */
public class LineListSearchResultFragment extends LineListFragment implements SearchResultFragment.SearchView{
    private Bundle mSearchBundle;

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        getNavigationController().hideNavigationView();
    }

    @Override
    public void onSearchRefresh(Bundle bundle) {
        // Only an added, visible fragment takes the new bundle and refreshes. A hidden one keeps
        // its earlier bundle until it is refreshed again while shown.
        if (isAdded() && !isHidden()) {
            mSearchBundle = bundle;
            getListObjectController().refresh();
        }
    }

    @NonNull
    @Override
    protected Map<String, Object> requestParames(Map<String, Object> parames) {
        // The parent chain adds the filter and sort entries. Its "keyworld" value is then replaced
        // below, and the map passed in is returned instead of the parent's result.
        super.requestParames(parames);
        // Until onSearchRefresh supplies a bundle, the keyword comes from the fragment's
        // arguments.
        if (null == mSearchBundle) mSearchBundle = getSupportArguments();
        parames.put("keyworld", mSearchBundle.getString("Keyword"));
        return parames;
    }
}
