/*
 * Declares a fluent API in which every setter returns the controller, so a screen can be
 * configured in one chain. The API covers the navigation bar, content, header, footer and
 * per-state views, plus commands that switch the visible state and listeners for load requests and
 * state changes. State values are also the codes of the messages that LayoutImpl posts to its
 * main-thread Handler.
 */
package com.simple.lib;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 1. 对Layout基础布局封装, 导航栏与内容占位布局
 * 2. 实现数据加载与异常以及空布局的处理
 */

public interface LayoutController extends ViewController {

    /*****************************************Navigation***********************************************/
    LayoutController setNavigationView(@LayoutRes int layoutId);
    LayoutController setNavigationView(View view);

    /*****************************************Content***********************************************/
    LayoutController setContentView(@LayoutRes int layoutId);
    LayoutController setContentView(View view);

    LayoutController setEmptyView(@LayoutRes int layoutId);
    LayoutController setEmptyView(View view);

    LayoutController setLoadView(@LayoutRes int layoutId);
    LayoutController setLoadView(View view);

    LayoutController setErrorView(@LayoutRes int layoutId);
    LayoutController setErrorView(View view);

    LayoutController addView(@LayoutRes int layoutId, RelativeLayout.LayoutParams params);
    LayoutController addView(View view, RelativeLayout.LayoutParams params);

    /**
     * In LayoutImpl this forces a new load even before the view has loaded or become visible; the
     * call methods below queue a state change rather than applying it at once.
     */
    LayoutController resetDataSource();
    LayoutController callLoadComplete();
    LayoutController callLoadCompleteDelayed();
    LayoutController callLoadError();
    LayoutController callLoadEmpty();
    LayoutController callLoadLoading();

    /**
     * post runs the action inline when called on the main thread; postDelayed always queues it.
     */
    LayoutController post(Runnable action);
    LayoutController postDelayed(Runnable action, long delayMillis);


    /*****************************************Header***********************************************/
    LayoutController addHeaderView(@LayoutRes int layoutId);
    LayoutController addHeaderView(View view);
    LayoutController headerUpperInContent();
    LayoutController setHeaderShadow(boolean show);

    /*****************************************Footer***********************************************/
    LayoutController addFooterView(@LayoutRes int layoutId);
    LayoutController addFooterView(View view);
    LayoutController footerUpperInContent();
    LayoutController setFooterShadow(boolean show);

    /*****************************************Public***********************************************/
    View getNavigationView();
    View getContentView();

    /*****************************************Listener***********************************************/
    LayoutController setOnLayoutStateListener(OnLayoutStateListener listener);
    LayoutController setOnDataSourceListener(OnDataSourceListener listener);
    interface OnLayoutStateListener {
        void onLayoutStateChange(State state);
    }

    interface OnDataSourceListener {
        /**
         * Return false to let the controller show content after its short delay; return true to
         * take over, and later call callLoadComplete, callLoadError or callLoadEmpty yourself.
         */
        boolean onDataSourceLoad();
    }

    /**
     * Each value is distinct and non-negative because it doubles as a Handler message code; NONE
     * is 0.
     */
    enum State {
        NONE(0), SHOW(0x1), LOAD(0x2), EMPTY(0x3), ERROR(0x4);

        private int mValue;

        State(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Linear scan over the constants, for example value(3) gives EMPTY, while an unmatched
         * code such as 9 falls back to NONE.
         */
        public static State value(int value) {
            for (State state : State.values()) {
                if(state.getValue() == value){
                    return state;
                }
            }
            return NONE;
        }
    }
}
