package com.r747223875.nfu.select_address.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based item source. getItem and getEmptyItem may be passed a view they returned earlier for
 * reuse, or null when a new view must be built. Registered observers follow data changes.
 */
public interface WheelViewAdapter {


    /**
     * 获取此滚轮支持的项目数
     * @return the count of wheel items
     */
    int getItemsCount();


    /**
     *  返回给定索引处的项目
     * @param index the item index 项目的索引
     * @param convertView 返回在给定索引处的视图的旧视图  返回null如果不能被重用则可以视为新的旧视图
     * @param parent 父视图  如果修改后返回该视图
     * @return 绘制在给定索引处的项目的视图
     */
    View getItem(int index, View convertView, ViewGroup parent);


    /**
     *  获取空项目以在可见项目之外填充包含
     * @param convertView 此方法返回的旧视图  返回null如果不能重用则可以返回一个新的空视图
     * @param parent 父视图  返回修改后的  
     * @return 一个空项目视图
     */
    View getEmptyItem(View convertView, ViewGroup parent);


    /**
     * 用于观察Adapter中的更改的方法
     * @param observer
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     *   方法取消向适配器注册的DataSetObserver
     * @param observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
