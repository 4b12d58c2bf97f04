/*
 * Callback that receives a dialog and the share action string.
 */
package com.r747223875.nfu.listener;

import com.r747223875.nfu.ui.dialog.DialogFrame;

public interface OnShareActionListener {
    void onShareAction(DialogFrame dialog, String action);
}
