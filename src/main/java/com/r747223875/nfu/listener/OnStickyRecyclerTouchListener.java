package com.r747223875.nfu.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.r747223875.nfu.adapter.decorat.StickyDelegate;
import com.r747223875.nfu.adapter.decorat.StickyItemDecoration;

/**
 * RecyclerView.OnItemTouchListener which intercepts touch events meant for hitting sticky headers.
 * Delegates the click event to the {@link OnStickyClickListener}.
 */
public class OnStickyRecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final StickyDelegate mDelegate;
    private final StickyItemDecoration mDecor;
    private final RecyclerView mRecyclerView;

    private final GestureDetector mTapDetector;
    private OnStickyClickListener mStickyClickListener;

    public OnStickyRecyclerTouchListener(final RecyclerView recyclerView,
            final StickyDelegate delegate, final StickyItemDecoration decor) {
        // The detector is created with the RecyclerView's context.
        mTapDetector = new GestureDetector(recyclerView.getContext(), new SingleTapDetector());
        mRecyclerView = recyclerView;
        mDelegate = delegate;
        mDecor = decor;
    }

    public void setOnStickyClickListener(OnStickyClickListener listener) {
        mStickyClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {
        // With no click listener set, nothing is intercepted and the list handles every touch as
        // usual.
        if (mStickyClickListener != null) {
            // Every event goes through the tap detector first. A single tap on a header returns
            // true and consumes the event.
            final boolean tapDetectorResponse = mTapDetector.onTouchEvent(e);
            if (tapDetectorResponse) return true;
            // Intercepts a down that lands on a header so the row beneath does not take it. -1
            // means no header lies under the point.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                return mDecor.findHeaderPositionUnder((int) e.getX(), (int) e.getY()) != -1;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(final RecyclerView rv, final MotionEvent e) {
        // No op
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
        // No op
    }

    @SuppressWarnings("WeakerAccess")
    public interface OnStickyClickListener {

        /**
         * Callback for a click on a sticky header.
         *
         * @param view     the view that was clicked.
         * @param position position of the list item.
         * @param id       item id.
         */
        void onStickyClick(View view, int position, long id);
    }

    /**
     * Used only from onInterceptTouchEvent after the listener null check, so mStickyClickListener
     * is set when onSingleTapUp runs.
     */
    private class SingleTapDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Coordinates are truncated to int before the lookup, e.g. x 10.7 becomes 10.
            final int position = mDecor.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
            if (position != -1) {
                final View headerView = mDecor.getHeaderView(mRecyclerView, position);
                final long headerId = mDelegate.getStickyId(position);

                // Notify the callback
                mStickyClickListener.onStickyClick(headerView, position, headerId);
                // After notifying, this plays the click sound and then passes the same event to
                // the header view itself.
                mRecyclerView.playSoundEffect(SoundEffectConstants.CLICK);
                headerView.onTouchEvent(e);
                return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // No op, this is merely to prevent onSingleTapUp from firing in
            // onInterceptTouchEvent
            return true;
        }
    }
}
