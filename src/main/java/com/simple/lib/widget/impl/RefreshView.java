package com.simple.lib.widget.impl;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 *  
 *  刷新协议
 *
 */
public interface RefreshView<TargetView extends View> {

    /** 阻尼系数（0-1，该值越小，拖动越粘稠） */
    float FRICTION_RATIO = 0.22f;

    /** 刷新状态 */
    enum State {

        /** 闲置状态 */
        NONE(1),

        /** 滑动到顶部或底部 */
        OVER(2),

        /** 手动下拉中 */
        PULL(3),

        /** 正在刷新 */
        REFRESHING(4),

        /** 正在刷新（但是用户下拉了一段距离） */
        REFRESHING_PULL(5);

        /**
         * These ints are what mapValue matches against, so the values must stay unique.
         */
        private int mValue;

        State(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }

        /**
         * A linear scan over the constants; any unknown int maps to NONE instead of throwing.
         */
        public static State mapValue(int value) {
            for (State item : State.values()) {
                if (item.value() == value) {
                    return item;
                }
            }
            return NONE;
        }
    }

    /** 刷新模式 */
    enum Mode {

        /** 关闭下拉刷新 */
        REFRESH_NONE(1),

        /** 开启下拉刷新 */
        REFRESH_START(2),

        /** 开启上拉加载 */
        REFRESH_END(3),

        /** 开启下拉刷新 + 上拉加载 */
        REFRESH_ALL(4);

        private int mValue;

        Mode(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }

        /**
         * Every mode except REFRESH_NONE counts as enabled, including the start-only and end-only
         * modes.
         */
        public boolean isRefreshEnabled() {
            return (REFRESH_NONE != this);
        }

        /**
         * REFRESH_ALL passes both this check and isRefreshEndEnabled.
         */
        public boolean isRefreshStartEnabled() {
            return (REFRESH_ALL == this) || (REFRESH_START == this);
        }

        /**
         * REFRESH_ALL passes both this check and isRefreshStartEnabled.
         */
        public boolean isRefreshEndEnabled() {
            return (REFRESH_ALL == this) || (REFRESH_END == this);
        }

        /**
         * Any unknown int maps to REFRESH_NONE, so an invalid stored value turns refreshing off
         * instead of failing.
         */
        public static Mode mapValue(int value) {
            for (Mode item : Mode.values()) {
                if (item.value() == value) {
                    return item;
                }
            }
            return REFRESH_NONE;
        }

    }

    /** 拖动刷新监听器 */
    interface OnRefreshListener<TargetView extends View> {

        /**
         * 刷新回调
         *
         * @param refreshView
         *      刷新视图
         * @param mode
         *      刷新模式
         */
        void onRefresh(RefreshView<TargetView> refreshView, Mode mode);

    }

    /** 滚动监听器 */
    interface OnRefreshScrollChangedListener<TargetView extends View> {

        /**
         * 滚动回调
         *
         * @param refreshView
         *      刷新视图
         * @param xScroll
         *      横向滚动距离
         * @param yScroll
         *      纵向滚动距离
         * @param startScroll
         *      拖动起始位置
         * @param endScroll
         *      拖动结束位置
         */
        void onRefreshScrollChanged(RefreshView<TargetView> refreshView, int xScroll, int yScroll, int startScroll, int endScroll);

    }


    /**
     * 获取刷新模式
     *
     * @return mode
     */
    Mode getMode();

    /**
     * 获取包装之后的目标视图
     *
     * @return target view
     */
    TargetView getTargetViewWrapper();

    /**
     * 状态回调监听器
     *
     * @param listener {@link OnRefreshScrollChangedListener}
     * @return {@link RefreshView}
     */
    RefreshView<TargetView> setOnRefreshScrollChangedListener(OnRefreshScrollChangedListener<TargetView> listener);

    /**
     * 刷新回调监听器
     *
     * @param listener {@link OnRefreshListener}
     * @return {@link RefreshView}
     */
    RefreshView<TargetView> setOnRefreshListener(OnRefreshListener<TargetView> listener);

    /**
     * 设置刷新模式
     *
     * @param mode {@link Mode}
     * @return {@link RefreshView}
     */
    RefreshView<TargetView> setMode(Mode mode);

    /** 刷新阻尼效果 */
    RefreshView<TargetView> setDamp(boolean isDamp);

    /**
     * 设置刷新状态
     *
     * @param refreshing 是否刷新中
     * @return {@link RefreshView}
     */
    RefreshView<TargetView> setRefreshing(boolean refreshing);

    /**
     * 获取刷新状态
     *
     * @return 是否刷新中
     */
    boolean isRefreshing();

    /** 视图刷新完成调用 */
    RefreshView<TargetView> callRefreshComplete();

    /** 视图刷新完成延迟调用 */
    RefreshView<TargetView> callRefreshCompleteDelayed();

    /**
     * 添加头部视图
     *
     * @param resId layoutRes
     * @return {@link RefreshView}
     */
    RefreshView<TargetView> addHeaderView(@LayoutRes int resId);

    /**
     * 添加尾部视图
     *
     * @param resId layoutRes
     * @return {@link RefreshView}
     */
    RefreshView<TargetView> addFooterView(@LayoutRes int resId);

    /**
     * 添加头部视图
     *
     * @param pHeaderView pHeaderView
     * @return {@link RefreshView}
     */
    RefreshView<TargetView> addHeaderView(View pHeaderView);

    /**
     * 添加尾部视图
     *
     * @param pFooterView pFooterView
     * @return {@link RefreshView}
     */
    RefreshView<TargetView> addFooterView(View pFooterView);

    /**
     * 设置下拉刷新布局
     *
     * @param loadView {@link RefreshLoadViewImpl}
     * @param <LoadView> {@link RefreshLoadViewImpl}
     * @return {@link RefreshView}
     */
    <LoadView extends RefreshLoadViewImpl> RefreshView<TargetView> setHeaderLoadView(LoadView loadView);

    /**
     * 设置上拉加载布局
     *
     * @param loadView {@link RefreshLoadViewImpl}
     * @param <LoadView> {@link RefreshLoadViewImpl}
     * @return {@link RefreshView}
     */
    <LoadView extends RefreshLoadViewImpl> RefreshView<TargetView> setFooterLoadView(LoadView loadView);

}
