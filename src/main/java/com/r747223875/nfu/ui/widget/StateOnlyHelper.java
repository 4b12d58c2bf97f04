/*
 * Holds one State value and tells registered listeners, on the main looper, each time
 * showOnlyState applies one. Each call first removes everything still waiting on the helper's own
 * Handler, so only the newest request can land. A request with no delay made on the main thread
 * runs at once; every other request is posted. mCurrentState is null until the first switch runs,
 * and listeners are called even when the new state equals the old one.
 */
package com.r747223875.nfu.ui.widget;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the current display state of a screen (loading, ok or error) and tells the registered
 * listeners, on the main thread, each time it changes.
 */
public class StateOnlyHelper {

    public enum State {
        loading, ok, error
    }

    public interface OnStateChangeListener {
        void onStateChange(StateOnlyHelper manager, State state);
    }

    /**
     * The handler is bound to the main looper, so posted switches and listener calls run on the
     * main thread. It is private, so removing all of its callbacks touches only this helper's
     * posts.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnStateChangeListener> mListeners = new ArrayList<>();
    private State mCurrentState;

    public static StateOnlyHelper create() {
        return new StateOnlyHelper();
    }

    StateOnlyHelper() {
    }

    public State getCurrentState() {
        return mCurrentState;
    }

    public void registOnStateChangeListener(OnStateChangeListener listener) {
        // Null and already registered listeners are ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregistOnStateChangeListener(OnStateChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Switches to the state after the delay. A later call replaces a switch still waiting, so the
     * last state asked for is the one that stays.
     */
    public void showOnlyState(final State state, long delayMillis) {
        mHandler.removeCallbacksAndMessages(null);
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mCurrentState = state;
                // A copy is walked, so a listener may register or unregister during its callback
                // without breaking the loop.
                for (OnStateChangeListener listener : new ArrayList<>(mListeners)) {
                    listener.onStateChange(StateOnlyHelper.this, state);
                }
            }
        };
        // A zero delay on another thread is still posted, and a negative delay counts as 0.
        if (delayMillis <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            mRunnable.run();
        } else {
            mHandler.postDelayed(mRunnable, Math.max(0, delayMillis));
        }
    }

    /**
     * Drops a state switch that is still waiting.
     */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
