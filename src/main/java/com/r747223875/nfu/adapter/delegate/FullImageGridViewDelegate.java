/*
 * Fills each grid cell by loading the string at that position into the cell's ImageView through
 * ImageLoader.
 */
package com.r747223875.nfu.adapter.delegate;

import android.widget.ImageView;

import com.r747223875.nfu.ui.widget.FullImageGridView;
import com.simple.lib.glide.ImageLoader;

public class FullImageGridViewDelegate extends FullImageGridView.Delegate<String> {
    @Override
    public void onNineDisplayImage(FullImageGridView parent, ImageView view, int position) {
        ImageLoader.self(view.getContext()).load(findDataByPosition(position)).options().into(view);
    }
}
