/*
 * Callback that builds or refills one pager page from its data, possibly reusing a recycled view
 * passed as convertView.
 */
package com.r747223875.nfu.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface PagerDelegate<D>{
    View getView(PagerDelegateAdapter<D> adapter,
                 LayoutInflater inflater,
                 ViewGroup parent,
                 View convertView,
                 int position,
                 D data);
}
