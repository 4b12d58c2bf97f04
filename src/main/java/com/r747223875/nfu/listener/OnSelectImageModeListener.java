package com.r747223875.nfu.listener;

import android.view.View;

import com.r747223875.nfu.ui.dialog.DialogFrame;

/**
 * mode is one of the four MODE_ constants below, numbered 1 to 4.
 */
public interface OnSelectImageModeListener {

	/**拍照*/
	int MODE_SHOT_PHOTO = 1;
	/**拍视频*/
	int MODE_SHOT_VIDEO = 2;
	/**手机相册*/
	int MODE_PHONE_ALBUM = 3;
	/**视频相册*/
	int MODE_video_ALBUM = 4;
	/**
	 * 选择的模式
	 * @param frame
	 * @param memberView
	 * @param mode 存在四种模式
	 */
	void onSelectImageMode(DialogFrame frame, View memberView, int mode);
}
