/*
 * A vertical RecyclerView that decides, during each gesture, whether its parent may take over the
 * touch stream. It records where a press starts, and on each qualifying move it compares the
 * vertical distance with its scroll limits. Pulling down at the top, or up at the bottom, lets the
 * parent intercept; any other move keeps the gesture in the list.
 */
package com.simple.lib.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestedRecyclerViewStub extends RecyclerView {

    private float mDownTouchX;
    private float mDownTouchY;

    public NestedRecyclerViewStub(Context context) {
        super(context);
    }

    public NestedRecyclerViewStub(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerViewStub(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Moves count only while the list itself drags, so a sideways swipe still reaches an
        // outer pager.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_MOVE
                || getScrollState() == SCROLL_STATE_DRAGGING) {
            // The return value is ignored; the superclass handles the event either way.
            markTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    private boolean markTouchEvent(MotionEvent event) {
        boolean result = false;
        final int action = event.getAction() & MotionEvent.ACTION_MASK;


        // A press flagged as touching a screen edge is skipped entirely, so the earlier down
        // position stays in use for the moves that follow.
        if(action != MotionEvent.ACTION_DOWN || event.getEdgeFlags() == 0){
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDownTouchX = event.getX();
                    mDownTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    result = pullTouchEvent(event);
                    break;
            }
        }

        return result;

    }


    private boolean pullTouchEvent(MotionEvent event) {

        float mPullTouchX = event.getX();
        float mPullTouchY = event.getY();
        float offsets = mPullTouchY - mDownTouchY;

        // Example: at the top, a finger 30 px below its press point gives offsets 30 with
        // canRefreshByStart() true, so the parent may intercept. In mid-list the same pull keeps
        // the gesture in the list.
        if ((offsets >= 0 && canRefreshByStart()) || (offsets < 0 && canRefreshByEnd())) {
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return false;

    }

    /**
     * True when the content can't scroll up any further, that is, the list shows its first rows.
     */
    public boolean canRefreshByStart() {
        return !canScrollVertically(-1);
    }

    public boolean canRefreshByEnd() {
        return !canScrollVertically(1);
    }
}
