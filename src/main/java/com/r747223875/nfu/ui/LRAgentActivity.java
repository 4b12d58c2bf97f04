/*
 * Hosts one fragment that fills the whole window and gives it the first chance at back and key
 * events. The fragment class comes from a subclass hook or from an intent extra, and the intent
 * extras become the fragment's arguments. After recreation, the same instance is recovered from
 * the saved state. On creation the window is set to resize for the soft keyboard; on destruction
 * that mode is replaced with pan and the layout listener is removed, so the two keyboard methods
 * must stay paired.
 */
package com.r747223875.nfu.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.ui.bar.FragmentInterface;
import com.r747223875.nfu.ui.base.LRActivity;

public class LRAgentActivity extends LRActivity {
	/**
	 * Current hosted fragment. It stays null when no class name is found, and each
	 * FragmentInterface check below treats null as not matching.
	 */
	private Fragment mFragment;
	private OnAgentGlobalLayoutListener mGlobalLayoutListener;

	@Override
	@NonNull
	protected final int onTargetLayoutId() {
		// Returns 0 instead of a layout resource; the visible content is the fragment that
		// setMainFragment places into android.R.id.content.
		return 0;
	}

	@Override
	protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The key must match the one used in onSaveInstanceState. Finding the old instance
			// here avoids building a second fragment after recreation.
			mFragment = getSupportFragmentManager().getFragment(
					savedInstanceState, "mAgentFragment");
		}
		if (mFragment == null) {
			Bundle fBundle = getIntent().getExtras();
			if (fBundle == null) {
				fBundle = new Bundle();
			}
			String mFragmentClass;
			// A non-null class from the subclass hook takes priority over the intent extra, so a
			// subclass that returns a class ignores any class name passed in the intent.
			Class<?> fClass = onTargetCreateFragment(savedInstanceState);
			if (fClass != null) {
				mFragmentClass = fClass.getName();
			} else {
				mFragmentClass = fBundle.getString("Agent Fragment class key");
			}
			if (!TextUtils.isEmpty(mFragmentClass)) {
				// Both navigation bar flags default to true only when the caller left them out, so
				// an explicit false in the intent is kept.
				if (!fBundle.containsKey("Agent Fragment navigationBar enable key")) {
					fBundle.putBoolean("Agent Fragment navigationBar enable key", true);
				}
				if (!fBundle.containsKey("Agent Fragment navigationBar back enable key")) {
					fBundle.putBoolean("Agent Fragment navigationBar back enable key", true);
				}
				mFragment = Fragment.instantiate(
						AppCompat.targerAppContext(), mFragmentClass, fBundle);
				mFragment.setArguments(fBundle);
			}
		}
		setMainFragment(mFragment);
		enabledKeyboardPatch();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves a reference under the key that onTargetViewCreate looks up, so the same fragment
		// is reused after the activity is recreated.
		if (mFragment != null)
			getSupportFragmentManager().putFragment(outState,
					"mAgentFragment", mFragment);
	}

	private void setMainFragment(Fragment fragment) {
		setMainFragment(fragment, 0, 0);
	}

	private void setMainFragment(Fragment fragment, int enterAnim, int exitAnim) {
		if (!isFinishing()) {
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			// Custom animations apply only when both ids are non-zero. The one-argument overload
			// passes 0 and 0, so the first fragment appears without animation.
			if (enterAnim != 0 && exitAnim != 0) {
				mFragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
			}
			mFragmentTransaction
					.replace(android.R.id.content, fragment);
			mFragmentTransaction.commit();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(FragmentInterface.class.isInstance(mFragment)){
			((FragmentInterface)mFragment).onNewIntent(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// The activity's default back handling runs only when the fragment is absent, is not a
		// FragmentInterface, or returns false.
		if (!FragmentInterface.class.isInstance(mFragment)
				|| !((FragmentInterface) mFragment).onBackPressed())
			super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true result from the fragment consumes the key. Otherwise, including when there is no
		// fragment, the activity's normal handling runs.
		if (FragmentInterface.class.isInstance(mFragment)
				&& ((FragmentInterface) mFragment).onKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (FragmentInterface.class.isInstance(mFragment)
				&& ((FragmentInterface) mFragment).dispatchKeyEvent(event))
			return true;
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onDestroy() {
		// Dropping the reference means any later callbacks no longer route to the fragment.
		mFragment = null;
		super.onDestroy();
		// Undoes enabledKeyboardPatch, resetting the soft input mode and removing the listener
		// that method registered.
		unenabledKeyboardPatch();
	}

	/**
	 * Subclass hook. The base version returns null, which makes onTargetViewCreate fall back to
	 * the class name in the intent extras.
	 */
	protected Class<?> onTargetCreateFragment(@Nullable Bundle savedInstanceState) {
		return null;
	}

	private void enabledKeyboardPatch() {
		// ADJUST_RESIZE shrinks the window when the keyboard opens. STATE_HIDDEN keeps the
		// keyboard closed when the screen first appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The listener is registered only on KitKat and later, and unenabledKeyboardPatch applies
		// the same version check when removing it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mGlobalLayoutListener = new OnAgentGlobalLayoutListener();
			getWindow().getDecorView().getViewTreeObserver()
					.addOnGlobalLayoutListener(mGlobalLayoutListener);
		}
	}

	private void unenabledKeyboardPatch() {
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().getViewTreeObserver()
					.removeOnGlobalLayoutListener(mGlobalLayoutListener);
		}
	}

	/**
	 * Android 键盘顶起页面补丁
	 * 
	 */
	private class OnAgentGlobalLayoutListener implements
			ViewTreeObserver.OnGlobalLayoutListener {
		@Override
		public void onGlobalLayout() {
		}
	}
}
