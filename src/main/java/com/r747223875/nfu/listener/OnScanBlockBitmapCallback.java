/*
 * Callback fired once block bitmap scanning has finished loading.
 */
package com.r747223875.nfu.listener;

public interface OnScanBlockBitmapCallback {
	void onLoadFinished();
}
