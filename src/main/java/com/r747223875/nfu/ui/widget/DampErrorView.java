/*
 * Supplies a RefreshViewImpl whose target is a RelativeLayout inflated from a layout resource on a
 * white background, with canTop and canBottom always returning true.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.r747223875.nfu.R;
import com.simple.lib.RefreshViewImpl;

public class DampErrorView extends RefreshViewImpl<RelativeLayout> {

    @Override
    protected boolean canTop() {
        return true;
    }

    @Override
    protected boolean canBottom() {
        return true;
    }

    public DampErrorView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected RelativeLayout onCreateTargetView(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params; the cast requires the
        // inflated layout's root element to be a RelativeLayout, or a ClassCastException is
        // thrown.
        return (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_search_location_view, parent, false);

    }

}
