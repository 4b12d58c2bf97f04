/*
 * Loads each grid cell's image from the string at its position; NineGridView calls it for every
 * cell.
 */
package com.r747223875.nfu.adapter.delegate;

import android.widget.ImageView;

import com.r747223875.nfu.ui.widget.NineGridView;
import com.simple.lib.glide.ImageLoader;

/**
 * The data at each position is the image source loaded into that cell of the nine grid.
 */
public class NineImageDelegate extends NineGridView.Delegate<String> {
    @Override
    public void onNineDisplayImage(NineGridView parent, ImageView view, int position) {
        // Center-cropped, so every cell is filled whatever the image's shape.
        ImageLoader.self(view.getContext()).load(findDataByPosition(position)).options().centerCrop().into(view);
    }
}
