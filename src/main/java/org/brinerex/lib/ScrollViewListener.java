package org.brinerex.lib;

import android.widget.ScrollView;

/**
 * Scroll callback for a ScrollView. It passes old and new origins, so the caller can compute the
 * delta.
 */
public interface ScrollViewListener {

	/**
	 * Called when the scroll position of this view changes.
	 * 
	 * @param scrollView - the view
	 * @param x - Current horizontal scroll origin.
	 * @param y - Current vertical scroll origin.
	 * @param oldx - Previous horizontal scroll origin.
	 * @param oldy - Previous vertical scroll origin.
	 */
	void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
}
