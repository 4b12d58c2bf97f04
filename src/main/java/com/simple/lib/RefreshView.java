/*
 * Contract for a refreshable view around a Target view: it holds a Mode, reports and ends
 * refreshing, takes header, footer and indicator views, and reports refreshes, scrolls and State
 * changes to listeners. Each listener gets the RefreshView itself, typed by the same Target.
 */
package com.simple.lib;

import android.support.annotation.NonNull;
import android.view.View;

public interface RefreshView<Target extends View> {

    public abstract void setRefreshViewDamp(boolean damp);

    public abstract void setMode(Mode mode);

    public abstract Mode getMode();

    public abstract boolean isRefreshing();

    public abstract void callRefreshComplete();

    public abstract void callRefreshCompleteDelayed();

    public abstract boolean isRefreshEnabled();

    public abstract void setAutoRefreshing(boolean isShowRefreshing);

    public abstract void addHeaderView(@NonNull View headerView);

    public abstract void addFooterView(@NonNull View footerView);

    /**
     * Both indicator setters take only RefreshLoadViewImpl subclasses, whose content is already
     * built when they are constructed.
     */
    public abstract <LoadView extends RefreshLoadViewImpl> void setHeaderLoadView(LoadView loadView);

    public abstract <LoadView extends RefreshLoadViewImpl> void setFooterLoadView(LoadView footeView);

    public abstract void setOnRefreshListener(OnRefreshListener<Target> onRefreshListener);

    public abstract void setOnRefreshScrollListener(OnRefreshScrollListener<Target> onRefreshScrollListener);

    public abstract void setOnRefreshStateChangeListener(OnRefreshStateChangeListener<Target> onRefreshStateChangeListener);

    /**
     * Each Mode carries a fixed int through getValue, and OnRefreshListener receives the Mode with
     * each refresh.
     */
    enum Mode {
        NONE(0x0),
        ALL(0x1),
        ONLY_REFRESH_START(0x2),
        ONLY_REFRESH_END(0x3);

        private int mValue;

        private Mode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

    }

    /**
     * Each State carries its own fixed int through getValue, and OnRefreshStateChangeListener
     * receives the State on every change.
     */
    enum State {
        NONE(0x1),
        PULL(0x2),
        OVER(0x3),
        REFRESHING(0x4),
        REFRESHING_PULL(0x5);

        private int mValue;

        private State(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public interface OnRefreshListener<Target extends View> {
        public abstract void onRefresh(RefreshView<Target> refreshView, Mode mode);
    }

    public interface OnRefreshScrollListener<Target extends View> {
        public abstract void onRefreshScroll(RefreshView<Target> refreshView, int scrollX, int scrollY);
    }

    public interface OnRefreshStateChangeListener<Target extends View> {
        public abstract void onRefreshStateChange(RefreshView<Target> refreshView, State state);
    }
}
