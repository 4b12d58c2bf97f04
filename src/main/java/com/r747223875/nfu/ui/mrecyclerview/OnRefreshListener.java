/*
 * Single-method callback interface; implementers act when onRefresh is invoked.
 */
package com.r747223875.nfu.ui.mrecyclerview;

public interface OnRefreshListener {

    void onRefresh();
}
