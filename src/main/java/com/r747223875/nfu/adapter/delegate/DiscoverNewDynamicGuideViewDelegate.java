/*
 * Supplies the guide overlay for the discover page. Its vertical offset depends on the image
 * height measured when the view is inflated.
 */
package com.r747223875.nfu.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.ui.widget.GuideView;

public class DiscoverNewDynamicGuideViewDelegate implements GuideView.Delegate {

    /**
     * Set only by getView, so getYOffset returns 4 if it is called before getView has run.
     */
    private int mHeight = 0;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        View mView = inflater.inflate(R.layout.layout_guide_discover_new_dynamic_view, parent, false);
        ImageView mImageView = mView.findViewById(R.id.imageView);
        // A measure spec of 0 means UNSPECIFIED, so the image reports its natural height, in
        // pixels.
        mImageView.measure(0, 0);
        mHeight = mImageView.getMeasuredHeight();
        return mView;
    }

    @Override
    public int getAnchor() {
        // Fixed values passed to GuideView for placing the overlay; their meaning is defined
        // there.
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    /**
     * 按图片高度上移，再留出 4 的间距
     */
    @Override
    public int getYOffset() {
        return -AppCompat.px2dip(mHeight) + 4;
    }
}
