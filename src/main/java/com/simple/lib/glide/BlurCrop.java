/*
 * Glide transformation that center-crops and then box-blurs the bitmap in Java. The pixels are
 * copied into an int array, blurred by two row passes that each write their output transposed, and
 * then set into a pooled ARGB_8888 bitmap. The radius is part of equals, hashCode and the disk
 * cache key, so crops with different radii are cached apart.
 */
package com.simple.lib.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops the image to the target size from its centre, then blurs it. The radius is in pixels of
 * the cropped image, from 1 to 25 like the platform's blur; 0 only crops.
 */
public class BlurCrop extends BitmapTransformation {

    private static final String ID = BlurCrop.class.getName();
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private static final int MAX_RADIUS = 25;

    private final int radius;

    /**
     * The blur runs on the pixels in Java, so the context is not needed for it.
     */
    public BlurCrop(Context context, int radius) {
        // Only the top is clamped: 40 becomes 25, while 0 or a negative radius stays as given and
        // makes transform return the plain crop.
        this.radius = Math.min(radius, MAX_RADIUS);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap mBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        if (radius <= 0) return mBitmap;
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int[] mPixels = new int[width * height];
        int[] mTemp = new int[width * height];
        mBitmap.getPixels(mPixels, 0, width, 0, 0, width, height);
        // Each pass blurs the rows and writes them transposed, so two passes blur both ways and
        // put the image back upright.
        blurPass(mPixels, mTemp, width, height, radius);
        blurPass(mTemp, mPixels, height, width, radius);
        Bitmap mResult = pool.get(width, height, Bitmap.Config.ARGB_8888);
        mResult.setPixels(mPixels, 0, width, 0, 0, width, height);
        // Only a crop made here goes back to the pool; when centerCrop handed back the incoming
        // bitmap itself, it is left alone.
        if (mBitmap != toTransform) pool.put(mBitmap);
        return mResult;
    }

    /**
     * Sliding box blur along each row, with edge pixels repeated. The window sum starts over the
     * indexes -radius..radius, clamped to the row. After each output it adds the pixel entering on
     * the right and drops the one leaving on the left. Each channel is averaged over div pixels;
     * for example, radius 2 gives div 5. Pixel (x, y) is written to out[x * height + y], so the
     * next pass reads the columns as rows.
     */
    private static void blurPass(int[] in, int[] out, int width, int height, int radius) {
        int div = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + Math.min(Math.max(i, 0), width - 1)];
                // Unsigned shift, so an alpha above 127 is not read as negative.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Each average is at most 255, so the four packed channels never overlap.
                out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int c1 = in[row + Math.min(x + radius + 1, width - 1)];
                int c0 = in[row + Math.max(x - radius, 0)];
                a += (c1 >>> 24) - (c0 >>> 24);
                r += ((c1 >> 16) & 0xff) - ((c0 >> 16) & 0xff);
                g += ((c1 >> 8) & 0xff) - ((c0 >> 8) & 0xff);
                b += (c1 & 0xff) - (c0 & 0xff);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurCrop && ((BlurCrop) o).radius == radius;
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
