/*
 * Serializable interface that adapters use to load an image at a path into an ImageView.
 */
package com.r747223875.nfu.ui.imagespickers;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
