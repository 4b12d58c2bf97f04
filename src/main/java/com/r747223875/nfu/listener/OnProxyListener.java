/*
 * Base for view listeners that put every click, long press and touch behind an optional login
 * check before forwarding to a wrapped listener. The regist methods and markCheckLoginState return
 * this so calls can be chained, and subclasses override onClick while reusing checkLoginState and
 * startAgentActivity.
 */
package com.r747223875.nfu.listener;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.cache.FragmentACache;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.ui.bar.FragmentInterface;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;

public abstract class OnProxyListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	protected View.OnClickListener mClickListener;
	protected View.OnLongClickListener mLongClickListener;
	protected View.OnTouchListener mTouchListener;
	/**
	 * Both flags start false, so checkLoginState passes until markCheckLoginState is called;
	 * markToLoginUser matters only for a logged-out user.
	 */
	private boolean markCheckLoginState;
	private boolean markToLoginUser;

	/* （非 Javadoc）
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		if(checkLoginState()) {
			if(mClickListener != null) mClickListener.onClick(v);
		}
	}

	/* （非 Javadoc）
	 * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
	 */
	public boolean onLongClick(View v) {
		// The conditional binds looser than &&, so false is returned both when the check fails and
		// when no listener is set, leaving the event unconsumed.
		return checkLoginState() && mLongClickListener != null ? mLongClickListener.onLongClick(v) : false;
	}
	
	/* （非 Javadoc）
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return checkLoginState() && mTouchListener != null ? mTouchListener.onTouch(v, event) : false;
	}

	/**绑定点击代理监听器
	 * @param clickListener
	 * @return
	 */
	public final OnProxyListener registClickProxy(View.OnClickListener clickListener) {
		mClickListener = clickListener;
		return this;
	}

	/**绑定长按代理监听器
	 * @param longClickListener
	 * @return
	 */
	public final OnProxyListener registLoneClickProxy(View.OnLongClickListener longClickListener) {
		mLongClickListener = longClickListener;
		return this;
	}

	/**绑定触摸代理监听器
	 * @param touchListener
	 * @return
	 */
	public final OnProxyListener registTouchProxy(View.OnTouchListener touchListener) {
		mTouchListener = touchListener;
		return this;
	}

	public final OnProxyListener markCheckLoginState() {
		// With this form a failed check only shows a toast instead of opening the login screen.
		return markCheckLoginState(false);
	}
	
	public final OnProxyListener markCheckLoginState(boolean toLogin) {
		markCheckLoginState = true;
		markToLoginUser = toLogin;
		return this;
	}

	protected boolean checkLoginState() {
		// Defaults to true so an unmarked proxy always forwards; when marked, a logged-out user
		// gets either the login fragment or a toast, and false is returned.
		boolean loging = true;
		if(markCheckLoginState) {
			loging = DataACache.getInstance().isLogin();
			if(!loging) {
				if(markToLoginUser) {
					startAgentActivity(A0_LoginFragment.class,new Bundle());
				} else {
					ToastCompat.toast("未登录");
				}
			}
		} 
		return loging;
	}

	protected void startAgentActivity(Class<? extends Fragment> mClazz,Bundle bundle) {
		Class<?> mBaseInterFace = FragmentInterface.class;
		FragmentACache mFragmentACache = FragmentACache.getInstance();
		Fragment mFragment= mFragmentACache.getLastObserver();
		// isInstance is false for a null fragment, so with no last observer the request is dropped
		// without notice.
		if(mBaseInterFace.isInstance(mFragment)){
			FragmentInterface mBaseInterface = (FragmentInterface) mFragment;
			mBaseInterface.startAgentActivity(mClazz,bundle);
		}
	}
}
