/*
 * Shows the same string labels as ButlerLabelAdapter, inflating each one from its own layout,
 * which must also hold a textView.
 */
package com.r747223875.nfu.adapter;

import com.r747223875.nfu.R;

import java.util.List;

/**
 * Labels of a butler's "about Ta" page (their own labels and their destinations), one per string.
 */
public class ButlerTALabelAdapter extends ButlerLabelAdapter {

    public ButlerTALabelAdapter(List<String> labelList) {
        super(labelList, R.layout.adapter_butler_ta_label_layout);
    }
}
