package org.brinerex.lib.internal;

import android.view.View;

/**
 * 空视图切换
 */
public interface EmptyViewImpl {

    /**
     * 设置空View
     * @param emptyView 空View对象
     */
    void setEmptyView(View emptyView);

    /**
     * 设置List的空View
     * @param emptyView 空View对象
     */
    void setEmptyViewInternal(View emptyView);

}
