package com.simple.lib.widget.impl;

/**
 *  
 *  {@link RefreshView} 包装类，用于管理 {@link RefreshView} 下拉刷新时视图内容动画
 *
 */
public interface RefreshLoadView {

    /** 加载视图尺寸 */
    int getSize();

    /**
     * 闲置状态
     *
     * @param scrollToBottom 是否已全部完成
     */
    void onRefreshNone(boolean scrollToBottom);

    /**
     * 下拉状态
     *
     * @param scale 下拉百分比
     */
    void onRefreshPull(float scale);

    /** 刷新状态 */
    void onRefreshing();

}
