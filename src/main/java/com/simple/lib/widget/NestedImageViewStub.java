/*
 * ImageView subclass that adds no behavior; its three constructors pass straight to ImageView, so
 * it can be built from code or XML.
 */
package com.simple.lib.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Base ImageView of the grid cells ({@link NineImageView}).
 */
public class NestedImageViewStub extends ImageView {

    public NestedImageViewStub(Context context) {
        super(context);
    }

    public NestedImageViewStub(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedImageViewStub(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
