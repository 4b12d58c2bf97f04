/*
 * Scales items about their centre by their distance from the centred position, with a builder to
 * set the smallest width and height scale.
 */
package com.r747223875.nfu.ui.widget;

import android.view.View;

/**
 * Shrinks items as they move away from the centre: the centred item keeps its full size, items one
 * place or more away are scaled to the minimum, and the scale runs evenly in between.
 */
public class GalleryScaleTransformer implements DiscreteScrollItemTransformer {
    private float mMinScaleX = 0.8f;
    private float mMinScaleY = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        // Example: position 0.25 gives closeness 0.75 and scale 0.8 + 0.2 × 0.75 = 0.95; any
        // position at or beyond ±1 gives 0.8.
        float mCloseness = 1 - Math.min(1, Math.abs(position));
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(mMinScaleX + (1 - mMinScaleX) * mCloseness);
        item.setScaleY(mMinScaleY + (1 - mMinScaleY) * mCloseness);
    }

    /**
     * build hands back the one instance this builder holds, so setters called after build still
     * change it.
     */
    public static class Builder {
        private final GalleryScaleTransformer mTransformer = new GalleryScaleTransformer();

        public Builder setMinScaleX(float minScaleX) {
            mTransformer.mMinScaleX = minScaleX;
            return this;
        }

        public Builder setMinScaleY(float minScaleY) {
            mTransformer.mMinScaleY = minScaleY;
            return this;
        }

        public GalleryScaleTransformer build() {
            return mTransformer;
        }
    }
}
