/*
 * Wraps a vertical ScrollView in the pull-to-refresh container. Each scroll change goes to
 * dispatchRefreshScrollChange, and a pull is allowed from the start only at scroll position 0 and
 * from the end only once the first child's bottom edge is shown.
 */
package org.brinerex.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a {@link ScrollView}; the content given in XML goes into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context);
		// View's scroll change listener already supplies both the new and the old offsets, so they
		// pass straight through without any bookkeeping.
		scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				dispatchRefreshScrollChange(scrollX, scrollY, oldScrollX, oldScrollY);
			}
		});
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scrollView = getRefreshableView();
		View child = scrollView.getChildAt(0);
		if (null != child) {
			// The end is reached when the scroll covers the child's overflow; for example, with a
			// 1500px child in a 1000px ScrollView, this is ready from scrollY 500, and a child
			// shorter than the view makes the bound negative, so it is ready at once.
			return scrollView.getScrollY() >= (child.getHeight() - scrollView.getHeight());
		}
		// With no child there is no content to pull past, so a pull from the end never starts.
		return false;
	}
}
