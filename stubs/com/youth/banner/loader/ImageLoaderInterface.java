package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for banner 1.x's ImageLoaderInterface (com.youth.banner.loader): the app's loader, which
 * makes each page's view and loads one image path into it.
 */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
