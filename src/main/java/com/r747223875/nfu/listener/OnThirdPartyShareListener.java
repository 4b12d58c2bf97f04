package com.r747223875.nfu.listener;

import java.util.HashMap;

/**
 * Receives the platform name, an action code and the result map of a third-party share.
 */
public interface OnThirdPartyShareListener {
	/**第三方分享和回调函数
	 * @param platformName 第三方名称
	 * @param action 第三方行为
	 * @param data 回调参数
	 */
	void onShareComplete(String platformName, int action, HashMap<String, Object> data);
}
