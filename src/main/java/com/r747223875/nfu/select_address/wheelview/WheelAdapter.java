package com.r747223875.nfu.select_address.wheelview;

/**
 * Supplies wheel items as strings. getItem may return null, and getMaximumLength gives the longest
 * item text length.
 */
public interface WheelAdapter {

    /**
     * 获取数据总数
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 按索引获取数据
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * 获取数据的最大整型长度
     *
     * @return the maximum length of item text
     */
    int getMaximumLength();
}
