/*
 * Glide transformation that center-crops the bitmap and then rounds its corners with Glide's own
 * helper, taking bitmaps from the pool for both steps. The radius is part of equals, hashCode and
 * the disk cache key, so crops with different radii are cached apart.
 */
package com.simple.lib.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops the image to the target size from its centre, then rounds its corners by a radius given in
 * pixels. A radius of 0 only crops.
 */
public class RoundCrop extends BitmapTransformation {

    private static final String ID = RoundCrop.class.getName();
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int radius;

    public RoundCrop(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap mBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // A negative radius is handled the same way as 0.
        if (radius <= 0) return mBitmap;
        Bitmap mResult = TransformationUtils.roundedCorners(pool, mBitmap, radius);
        // The crop goes back to the pool only when it is neither the incoming bitmap nor the
        // bitmap returned as the result.
        if (mBitmap != toTransform && mBitmap != mResult) pool.put(mBitmap);
        return mResult;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCrop && ((RoundCrop) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

}
