/*
 * Static factories that wrap plain view listeners or build user and advert click handlers, each
 * returning an OnProxyListener on which a caller can chain markCheckLoginState to add a login
 * check.
 */
package com.r747223875.nfu.listener;

import android.view.View;

import com.r747223875.nfu.model.AdvertModel;

public final class ListenerProxy {
	/**绑定点击代理监听器
	 * @param listener
	 * @return
	 */
	public static OnProxyListener registClickProxy(View.OnClickListener listener) {
		// OnProxyListener is abstract, so an empty anonymous subclass is created; the chained call
		// stores the listener and returns that same instance.
		return new OnProxyListener() { }.registClickProxy(listener);
	}
	/**绑定长按代理监听器
	 * @param listener
	 * @return
	 */
	public static OnProxyListener registLoneClickProxy(View.OnLongClickListener listener) {
		return new OnProxyListener() { }.registLoneClickProxy(listener);
	}
	/**绑定触摸代理监听器
	 * @param listener
	 * @return
	 */
	public static OnProxyListener registTouchProxy(View.OnTouchListener listener) {
		return new OnProxyListener() { }.registTouchProxy(listener);
	}
	/**绑定用户点击事件代理
	 * @return
	 */
	public static OnProxyListener registUserClickProxy(String userType,String userId,String  anchorId) {
		return new OnUserClickListener(userType,userId,anchorId);
	}
	public static OnProxyListener registAdvertClickProxy(AdvertModel advertModel) {
		return new OnAdvertClickListener(advertModel);
	}
}
