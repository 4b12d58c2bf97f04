/*
 * Abstract FrameLayout that header and footer layouts extend. Subclasses report their content size
 * and react to the pull ratio and to the four state calls, while the final setters resize the
 * layout itself.
 */
package org.brinerex.lib.internal;

import android.content.Context;
import android.widget.FrameLayout;

import org.brinerex.lib.ILoadingLayout;
import org.brinerex.lib.PullToRefreshBase;

/**
 * Header or footer of a {@link PullToRefreshBase}: it is told how far it is pulled and each state
 * change, and tells the size of its content, which is the pull needed to refresh.
 */
public abstract class LoadingLayoutBase extends FrameLayout implements ILoadingLayout {

	public LoadingLayoutBase(Context context) {
		super(context);
	}

	/**
	 * Size of the content along the pull direction; pulling this far makes a release refresh.
	 */
	public abstract int getContentSize();

	/**
	 * @param scaleOfLayout - pulled distance over {@link #getContentSize()}; 1 or more is past it.
	 */
	public abstract void onPull(float scaleOfLayout);

	public abstract void pullToRefresh();

	public abstract void refreshing();

	public abstract void releaseToRefresh();

	public abstract void reset();

	/**
	 * Sets the layout's own height, used by the container to give it room for the whole pull.
	 */
	public final void setHeight(int height) {
		// getLayoutParams() is null until the view has layout params, for example from being added
		// to a parent, so these setters need that first; requestLayout makes the new size take
		// effect on the next layout pass.
		getLayoutParams().height = height;
		requestLayout();
	}

	public final void setWidth(int width) {
		getLayoutParams().width = width;
		requestLayout();
	}
}
