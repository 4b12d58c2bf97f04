/*
 * Adds custom request options to Glide's generated API. With @GlideExtension, each static
 * @GlideOption method becomes a chainable call on the generated request and options classes.
 * ViewImpl uses options() and roundCrop(radius) this way. Each method changes the RequestOptions
 * passed in and returns nothing.
 */
package com.simple.lib.glide;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.simple.lib.R;

@SuppressLint("CheckResult")
@GlideExtension
public class ImageGlideExtension {

    /**
     * The target size for miniThumb, in pixels, used as both width and height.
     */
    public static final int MINI_THUMB_SIZE = 100;

    private ImageGlideExtension() {
    }

    @GlideOption
    public static void miniThumb(RequestOptions options) {
        // override(100) sets a 100 x 100 box, and fitCenter scales the image to fit inside it
        // while keeping its aspect ratio.
        options.fitCenter().override(MINI_THUMB_SIZE);
    }

    @GlideOption
    public static void options(RequestOptions options) {
        // One default image is used for errors, null models and loading. The timeout is 60 * 1000
        // = 60,000 ms. dontTransform clears earlier transformations, so a crop called later in the
        // chain decides the final shape.
        options.error(R.mipmap.icon_photo_default)
                .fallback(R.mipmap.icon_photo_default)
                .placeholder(R.mipmap.icon_photo_default)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH)
                .timeout(60 * 1000)
                .dontAnimate()
                .dontTransform();
    }

    @GlideOption
    public static void roundCrop(RequestOptions options, int radius) {
        // CENTER_INSIDE decodes the image no larger than the target, and then RoundCrop rounds it
        // with the given radius.
        options.downsample(DownsampleStrategy.CENTER_INSIDE).transform(new RoundCrop(radius));
    }

    @GlideOption
    public static void blurCrop(RequestOptions options, Context context, int radius) {
        options.downsample(DownsampleStrategy.CENTER_INSIDE).transform(new BlurCrop(context, radius));
    }

}
