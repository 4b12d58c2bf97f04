package com.r747223875.nfu.listener;

import java.util.HashMap;

/**
 * Receives the platform name, an action code and the result map of a third-party authorisation.
 */
public interface OnThirdPartyLoginListener {
	/**第三方授权完成回调函数
	 * @param platformName 第三方名称
	 * @param action 第三方行为
	 * @param data 回调参数
	 */
	void onLoginComplete(String platformName, int action, HashMap<String, Object> data);
}
