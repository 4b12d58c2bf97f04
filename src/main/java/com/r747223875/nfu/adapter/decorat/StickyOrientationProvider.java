/*
 * Returns the orientation as an int. LinearLayoutManager and StaggeredGridLayoutManager share the
 * same VERTICAL and HORIZONTAL values, so callers can compare either result with
 * LinearLayoutManager.VERTICAL.
 */
package com.r747223875.nfu.adapter.decorat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Reads the orientation of a list from its layout manager; other managers count as vertical.
 */
public class StickyOrientationProvider {

    public int getOrientation(RecyclerView recyclerView) {
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        if (mLayoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so grids are handled here.
            return ((LinearLayoutManager) mLayoutManager).getOrientation();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) mLayoutManager).getOrientation();
        }
        // A missing layout manager also counts as vertical.
        return LinearLayoutManager.VERTICAL;
    }
}
