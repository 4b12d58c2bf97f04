/*
 * Builds, measures and caches header views for sticky section headers in a RecyclerView. It asks a
 * StickyDelegate for each position's sticky id, for new header views and for binding.
 * getHeaderView keeps one view per sticky id, so positions that share an id share a view. Only a
 * newly created view is measured and laid out, while binding runs on every call. recovery empties
 * the cache so that later calls build fresh views.
 */
package com.r747223875.nfu.adapter.decorat;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.bar.LayoutView;

public class StickyProvider {

    /**
     * Replaced by a new LayoutView around the returned header on every getHeaderView call and
     * handed to onStickyViewCreate.
     */
    private LayoutController mLayoutController;
    /**
     * {@link StickyDelegate} that provides data for sticky headers.
     */
    private final StickyDelegate mDelegate;

    /**
     * Cache of already created sticky header views, keyed by sticky id.
     */
    private final LongSparseArray<View> mStickyViews;

    /**
     * Reports the RecyclerView's orientation, which decides whether width or height is fixed to
     * the parent size when measuring.
     */
    private final StickyOrientationProvider mStickyOrientationProvider;

    public StickyProvider(StickyDelegate delegate, StickyOrientationProvider stickyOrientationProvider) {
        mDelegate = delegate;
        mStickyViews = new LongSparseArray<>();
        mStickyOrientationProvider = stickyOrientationProvider;
    }

    public View getHeaderView(RecyclerView parent, int position) {
        long mStickyId = mDelegate.getStickyId(position);

        View mStickyView = mStickyViews.get(mStickyId);
        if (mStickyView == null) {
            mStickyView = mDelegate.onStickyCreateView(LayoutInflater.from(parent.getContext()), parent, position);

            // getChildMeasureSpec below reads width and height from the layout params, so a view
            // inflated without params gets WRAP_CONTENT on both axes.
            if (mStickyView.getLayoutParams() == null) {

                mStickyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            int widthSpec;
            int heightSpec;

            // Vertical lists fix the width to the parent and leave the height unspecified. Any
            // other orientation does the reverse, so the header sizes itself along the scroll
            // axis.
            if (mStickyOrientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
            }

            // Parent padding is taken off the spec. For a 1080 px wide vertical parent with 20 px
            // left and right padding, a MATCH_PARENT width gives EXACTLY 1040 and WRAP_CONTENT
            // gives AT_MOST 1040.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                    mStickyView.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                    mStickyView.getLayoutParams().height);

            mStickyView.measure(childWidth, childHeight);
            // Gives the view bounds equal to its measured size at the origin; the cached view
            // keeps these bounds on later calls.
            mStickyView.layout(0, 0, mStickyView.getMeasuredWidth(), mStickyView.getMeasuredHeight());
            mStickyViews.put(mStickyId, mStickyView);
        }
        mLayoutController = new LayoutView(mStickyView);
        // Also runs for cached views, so the delegate rebinds the shared header for the current
        // position on each call.
        mDelegate.onStickyViewCreate(mLayoutController, parent, mStickyView, position);
        return mStickyView;
    }

    /**
     * Cached views are never measured again, so clearing is what lets new content or a new parent
     * size reach the next headers built.
     */
    public void recovery() {
        mStickyViews.clear();
    }
}
