/*
 * Static entry points to the generated GlideApp. glide() returns the Glide singleton, and each
 * self() overload returns a request manager bound to the given Context, Fragment or Activity.
 */
package com.simple.lib.glide;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static Glide glide(Context context) {
        return GlideApp.get(context);
    }

    public static GlideRequests self(Context context) {
        return GlideApp.with(context);
    }

    public static GlideRequests self(Fragment fragment) {
        return GlideApp.with(fragment);
    }

    public static GlideRequests self(FragmentActivity activity) {
        return GlideApp.with(activity);
    }

}
