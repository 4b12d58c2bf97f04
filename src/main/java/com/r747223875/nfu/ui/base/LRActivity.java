/*
 * Activity base that sets the subclass's layout during onCreate and then lets the subclass build
 * its views. A view lookup controller is bound to the window's decor view on first use.
 */
package com.r747223875.nfu.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.bar.LayoutView;

public abstract class LRActivity extends LRTopActivity {

    private LayoutController mLayoutController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //ContentView
        final int ID = onTargetLayoutId();
        // A non-positive id skips setContentView, leaving the subclass to supply content in
        // onTargetViewCreate.
        if(ID > 0){
            setContentView(ID);
        }

        //view
        onTargetViewCreate(savedInstanceState);

    }

    protected LayoutController getLayoutController() {
        if(null == mLayoutController){
            // The LayoutView is built once, on the first call, over the decor view, so it can find
            // any view in the window.
            synchronized (this){
                if(null == mLayoutController){
                    mLayoutController = new LayoutView(getWindow().getDecorView());
                }
            }
        }
        return mLayoutController;
    }

    @LayoutRes
    @NonNull
    protected abstract int onTargetLayoutId();

    protected abstract void onTargetViewCreate(@Nullable Bundle savedInstanceState);
}
