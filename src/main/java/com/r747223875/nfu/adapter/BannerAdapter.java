/*
 * Loads banner images with rounded corners; one radius in pixels drives both the view's corner
 * radius and Glide's round-crop transform.
 */
package com.r747223875.nfu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.simple.lib.glide.ImageLoader;
import com.youth.banner.loader.ImageLoaderInterface;

public class BannerAdapter implements ImageLoaderInterface<ImageView> {
    /**
     * Radius in pixels, read by createImageView and displayImage each time they run.
     */
    private int radius;

    public BannerAdapter() {
        setRadius(ResCompat.getDimensionPixelOffset(R.dimen.dimen10DP));
    }

    @Override public void displayImage(Context context, Object path, ImageView imageView) {
        // Rounds the bitmap itself, so corners stay round even if the view's own rounding is not
        // applied.
        ImageLoader.self(context).load(path).options().roundCrop(radius).into(imageView);
    }

    @Override public ImageView createImageView(Context context) {
        RoundedImageView mImageView = new RoundedImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only views created after setRadius get the new radius; existing views keep theirs.
        mImageView.setCornerRadius(radius);
        return mImageView;
    }

    public BannerAdapter setRadius(int radius) {
        this.radius = radius;
        return this;
    }
}
