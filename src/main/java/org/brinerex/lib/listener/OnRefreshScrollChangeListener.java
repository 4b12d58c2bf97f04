package org.brinerex.lib.listener;

import android.view.View;

/**
 * 监听OnScrollChangeListener
 */

public interface OnRefreshScrollChangeListener {
    /**
     * @param v          changed view
     * @param scrollX    Current horizontal scroll origin.
     * @param scrollY    Current vertical scroll origin.
     * @param oldScrollX Previous horizontal scroll origin.
     * @param oldScrollY Previous vertical scroll origin.
     */
    void onRefreshScrollChange(View v, int scrollX, int scrollY,
                               int oldScrollX, int oldScrollY);
}
