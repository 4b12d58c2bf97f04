/*
 * Supplies the home page guide overlay, with fixed placement values and offsets taken from
 * dimension resources.
 */
package com.r747223875.nfu.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.ui.widget.GuideView;

public class HomeGuideViewDelegate implements GuideView.Delegate {
    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_guide_home_view, parent, false);
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        // Dimension resources come back in pixels, so they are converted to dip: dimen10DP gives a
        // positive x offset and dimen12DP a negative y offset.
        return AppCompat.px2dip(ResCompat.getDimensionPixelOffset(R.dimen.dimen10DP));
    }

    @Override
    public int getYOffset() {
        return -AppCompat.px2dip(ResCompat.getDimensionPixelOffset(R.dimen.dimen12DP));
    }
}
