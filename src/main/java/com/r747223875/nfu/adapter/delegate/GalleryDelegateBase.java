/*
 * Base for gallery delegates: the view type is the gallery item layout id, and that same id is
 * inflated, so subclasses only bind data.
 */
package com.r747223875.nfu.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.simple.lib.widget.adapter.RecyclerAdapter;

public abstract class GalleryDelegateBase<Model> implements RecyclerAdapter.Delegate<Model> {
    @Override
    public int onBindItemViewType(RecyclerAdapter<Model> adapter, int position) {
        return R.layout.adapter_gallery_item_layout;
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType here is the layout id from onBindItemViewType, so a subclass that overrides the
        // type must still return a valid layout id.
        return inflater.inflate(viewType, parent, false);
    }
}
