/*
 * Supplies a RefreshViewImpl whose target is a LinearLayout inflated from a layout resource and
 * painted with the app background color, and whose canTop and canBottom always return true.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.r747223875.nfu.R;
import com.simple.lib.RefreshViewImpl;

public class DampEmptyView extends RefreshViewImpl<LinearLayout> {

    @Override
    protected boolean canTop() {
        return true;
    }

    @Override
    protected boolean canBottom() {
        return true;
    }

    public DampEmptyView(Context context) {
        super(context);
        setBackgroundResource(R.color.appBackgroupColor);
    }

    @Override
    protected LinearLayout onCreateTargetView(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params; the cast requires the
        // layout's root element to be a LinearLayout, otherwise a ClassCastException is thrown.
        return (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_scheme_detail_header_middle, parent, false);
    }

}
