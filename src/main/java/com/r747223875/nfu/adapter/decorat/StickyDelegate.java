/*
 * Lets StickyItemDecoration ask an adapter for header data. getStickyId groups consecutive
 * positions, onStickyCreateView builds a header view, and onStickyViewCreate fills it through a
 * LayoutController.
 */
package com.r747223875.nfu.adapter.decorat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.ui.bar.LayoutController;

/**
 * Gives the sticky headers of a list: items with the same sticky id share one header, shown above
 * the first of them and kept at the top while any of them is the first one visible. An id below 0
 * means the item has no header.
 */
public interface StickyDelegate {

    /**
     * This is called often, during layout and on every draw, and for the previous position too. A
     * header counts as new wherever the id differs from the one before.
     */
    long getStickyId(int position);

    /**
     * Builds the header view for a new sticky id; it is cached by id and reused.
     */
    View onStickyCreateView(LayoutInflater inflater, RecyclerView parent, int position);

    /**
     * Binds the header of the item at this position, each time it is about to be drawn.
     */
    void onStickyViewCreate(LayoutController controller, RecyclerView parent, View view, int position);
}
