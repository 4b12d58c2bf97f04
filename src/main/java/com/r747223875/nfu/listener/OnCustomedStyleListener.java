/*
 * Callback that hands back the style popup together with the style the user picked.
 */
package com.r747223875.nfu.listener;

import com.r747223875.nfu.model.StyleModel;
import com.r747223875.nfu.ui.dialog.StyleSelectPopupWindow;

public interface OnCustomedStyleListener {
	void onSelectedStyle(StyleSelectPopupWindow popupWindow, StyleModel styleModel);
}
