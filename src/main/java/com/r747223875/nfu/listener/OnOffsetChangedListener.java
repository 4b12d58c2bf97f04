/*
 * Turns each AppBarLayout offset into a state and a fraction. On a state change, onStateChanged is
 * called before the fraction callback.
 */
package com.r747223875.nfu.listener;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout offset listener that reports the collapse as a fraction (0 expanded, 1 collapsed)
 * and tells when the bar becomes expanded, collapsed or is in between.
 */
public abstract class OnOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so the first report of a fully expanded or fully collapsed bar does fire
     * onStateChanged.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int mRange = appBarLayout.getTotalScrollRange();
        State mState;
        if (verticalOffset == 0) {
            mState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= mRange) {
            mState = State.COLLAPSED;
        } else {
            mState = State.IDLE;
        }
        if (mState != mCurrentState) {
            mCurrentState = mState;
            onStateChanged(appBarLayout, mState);
        }
        // verticalOffset runs from 0 down to minus the range: with a range of 300, an offset of
        // -150 gives 0.5 and IDLE. A zero range gives 0 instead of dividing by zero.
        onOffsetChanged(appBarLayout, mState, mRange == 0 ? 0f : (float) Math.abs(verticalOffset) / mRange);
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public abstract void onOffsetChanged(AppBarLayout appBarLayout, State state, float offset);
}
