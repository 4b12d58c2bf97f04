/*
 * Dialog base with a default theme. On creation it applies the custom animation, inflates the
 * subclass layout, lets the subclass set up its views, and dims the screen behind to 0.3. It also
 * carries a caller-supplied tag and offers chainable helpers to change the window animation and to
 * size the window as a fraction of the screen.
 */
package com.r747223875.nfu.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.r747223875.nfu.R;

public abstract class LRDialog extends Dialog{

    /**
     * Caller-supplied object, set through setTag and read back with getTag.
     */
    private Object _Object; //tag

    public LRDialog(Context context) {
        this(context, R.style.BaseDialogTheme);
    }

    public LRDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception from any step, including the subclass's onTargetViewCreate, is printed and
        // swallowed, so the steps after the failing one, such as the dim settings, are skipped.
        try {
            setAnimationStyle(R.style.CustomDialogAnimationStyle); //Anim

            setContentView(onTargetLayoutId());

            onTargetViewCreate(savedInstanceState);

            final WindowManager.LayoutParams mParams = getWindow().getAttributes();
            // Sets how dark the dim is; the FLAG_DIM_BEHIND flag added below is what turns dimming
            // on.
            mParams.dimAmount = 0.3f;
            getWindow().setAttributes(mParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    protected abstract int onTargetLayoutId();

    protected abstract void onTargetViewCreate(Bundle savedInstanceState);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back always consumes the key and cancels only a cancelable dialog, so cancel listeners
        // run as well as dismiss ones.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            flag = true;
        }else {
            // Keys other than back get the default Dialog handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 返回一个Tag
     *
     * @return 返回Tag
     */
    public Object getTag() {
        return _Object;
    }

    /**
     * 设置Tag
     *
     * @param obj
     */
    public LRDialog setTag(Object obj) {
        this._Object = obj;
        return this;
    }

    public LRDialog setAnimationStyle(int windowAnimationsID){
            getWindow().setWindowAnimations(windowAnimationsID); //Anim
        return this;
    }

    public LRDialog setScreenScale(float scaleWidth,float scaleHeight){

        final DisplayMetrics mMetrics = new DisplayMetrics();
        // Reads the display metrics so that fractions are taken of the real screen pixels.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        int mWidth,mHeight;
        // Each axis maps 0 to WRAP_CONTENT, -1 to MATCH_PARENT and any other value to that
        // fraction of the display; for example 0.8 on a 1080 pixel wide display gives 864 pixels.
        if(scaleWidth == 0f){
            mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        }else if(scaleWidth == -1){
            mWidth = WindowManager.LayoutParams.MATCH_PARENT;
        }else {
            mWidth = (int) (mMetrics.widthPixels * scaleWidth);
        }

        if(scaleHeight == 0f){
            mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        }else if(scaleHeight == -1){
            mHeight = WindowManager.LayoutParams.MATCH_PARENT;
        }else {
            mHeight = (int) (mMetrics.heightPixels * scaleHeight);
        }

        getWindow().setLayout(mWidth,mHeight); //set Width/Height
        return this;
    }

}
