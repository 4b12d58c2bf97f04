/*
 * Wraps GridLayoutManager's scroll checks with a flag that starts on. While the flag is off, both
 * directions report no scrolling, so the RecyclerView does not scroll the grid itself.
 */
package com.r747223875.nfu.adapter.decorat;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid whose scrolling can be switched off, for a grid placed inside a scrolling page.
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean enabled) {
        isScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // The grid's own orientation still decides which direction can scroll at all.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
