package org.brinerex.lib;

import android.support.v4.widget.NestedScrollView;

/**
 * Scroll callback for a NestedScrollView. It passes old and new origins, so the caller can compute
 * the scroll delta.
 */
public interface NestedScrollViewListener {

	/**
	 * Called when the scroll position of this view changes.
	 * 
	 * @param scrollView - the view
	 * @param x - Current horizontal scroll origin.
	 * @param y - Current vertical scroll origin.
	 * @param oldx - Previous horizontal scroll origin.
	 * @param oldy - Previous vertical scroll origin.
	 */
	void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy);
}
