/*
 * Glide bitmap transformation that can blur an image with RenderScript and then crop it to a
 * circle or to rounded corners. Callers get an instance from create() and chain circleCrop,
 * roundCrop or roundCropRes, and blurCrop, which all change the same instance; transform reads
 * those fields when Glide runs it. When blur is above zero it is applied before any crop. equals,
 * hashCode and updateDiskCacheKey all use the same three fields, so Glide caches results for
 * different settings under different keys.
 */
package com.simple.lib.glide;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.DimenRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideBitmapTransform extends BitmapTransformation {

    private static final int VERSION = 1;
    /**
     * ID feeds both hashCode and the disk cache key, so changing VERSION makes results cached
     * under the old key no longer match.
     */
    private static final String ID = GlideBitmapTransform.class.getName() + VERSION;
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final Context context;
    /**
     * Zero or below means no blur; a positive value is passed to blurBitmap as the blur radius,
     * which its annotation expects in 0 to 25.
     */
    private int blur = 0;
    private boolean circleCrop;
    /**
     * Rounded corner radius in pixels; zero leaves corners square.
     */
    private float radius;

    public static GlideBitmapTransform create(Context context) {
        return new GlideBitmapTransform(context);
    }

    GlideBitmapTransform(Context context, int radius) {
        this.context = context;
        // Converts dp to pixels; with a density of 2.0 a radius of 8 becomes 16 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }

    GlideBitmapTransform(Context context) {
        this(context, 0);
    }

    public GlideBitmapTransform circleCrop() {
        circleCrop = true;
        return this;
    }

    public GlideBitmapTransform roundCrop(int dpValue) {
        // dp to px, same as the constructor
        radius = Resources.getSystem().getDisplayMetrics().density * dpValue;
        return this;
    }

    public GlideBitmapTransform roundCropRes(@DimenRes int resId) {
        // The dimension resource is already in pixels and is truncated to a whole number, unlike
        // roundCrop, which scales by density.
        radius = context.getResources().getDimensionPixelOffset(resId);
        return this;
    }

    public GlideBitmapTransform blurCrop(int blur) {
        this.blur = blur;
        return this;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // circleCrop takes precedence, so a radius set by roundCrop is ignored once circleCrop()
        // has been called.
        if (circleCrop) {
            if (blur > 0) {
                // The blurred bitmap is already scaled to the output size, and the circle crop is
                // applied to it afterwards.
                toTransform = blurBitmap(context, toTransform, blur, outWidth, outHeight);
                toTransform = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
            } else {
                toTransform = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
            }
        } else if (radius > 0) {
            if (blur > 0) {
                toTransform = blurBitmap(context, toTransform, blur, outWidth, outHeight);
                // The float radius is truncated, so 10.5 px becomes 10.
                toTransform = TransformationUtils.roundedCorners(pool, toTransform, (int) radius);
            } else {
                toTransform = TransformationUtils.roundedCorners(pool, toTransform, (int) radius);
            }
        } else {
            if (blur > 0) {
                toTransform = blurBitmap(context, toTransform, blur, outWidth, outHeight);
            }
        }
        return toTransform;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideBitmapTransform)) {
            return false;
        }
        GlideBitmapTransform other = (GlideBitmapTransform) o;
        // Float.compare is used so equality agrees with floatToIntBits in hashCode, including for
        // NaN and negative zero.
        return blur == other.blur && circleCrop == other.circleCrop && Float.compare(radius, other.radius) == 0;
    }

    @Override
    public int hashCode() {
        int result = ID.hashCode();
        result = 31 * result + blur;
        result = 31 * result + (circleCrop ? 1 : 0);
        result = 31 * result + Float.floatToIntBits(radius);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The settings are hashed as text; blur 5, circle crop on and radius 16 give
        // "5,true,16.0".
        messageDigest.update((blur + "," + circleCrop + "," + radius).getBytes(CHARSET));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap blurBitmap(Context context, Bitmap image, @FloatRange(from = 0.0, to = 25.0) float blurRadius, int outWidth, int outHeight) {
        // Scaling to the target size first means the blur works on the final pixel count; passing
        // false turns off bilinear filtering.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, outWidth, outHeight, false);
        // A second bitmap of the same size receives the blurred pixels.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        // Below JELLY_BEAN_MR1 no radius is set on the script.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            blurScript.setRadius(blurRadius);
        }
        blurScript.setInput(tmpIn);
        blurScript.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // A RenderScript context is created on each call and released here, after the result has
        // been copied out.
        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return outputBitmap;
    }

}
