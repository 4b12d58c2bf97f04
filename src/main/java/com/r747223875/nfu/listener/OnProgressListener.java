package com.r747223875.nfu.listener;

/**
 * Progress callback; done tells the receiver that loading has finished.
 */
public interface OnProgressListener {

	/**
	 *  上传文件时的进度回调
	 * @param progress  当前的进度
	 * @param speed  当前进度下载速度
	 * @param done     是否下载完成
	 */
	void onLoadProgress(long progress, long speed, boolean done);
}
