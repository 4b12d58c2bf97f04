/*
 * Single-method callback interface; implementers act when onLoad is invoked.
 */
package com.r747223875.nfu.ui.mrecyclerview;

public interface OnLoadListener {

    void onLoad();

}
