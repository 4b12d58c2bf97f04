/*
 * Bottom-anchored, full-width dialog with no title bar that shows a fixed layout. Its load reports
 * completion after a 2-second delay, so the loading state can be seen before the content.
 */
package com.r747223875.nfu.ui.fragment.trip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.CZDialogFragment;

public class TestDialog extends CZDialogFragment {
    @Override
    public boolean onDataSourceLoad() {
        // Returns true now and calls callLoadComplete 2000 ms later on the layout's handler.
        getLayoutController().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLayoutController().callLoadComplete();
            }
        }, 2000);
        return true;
    }

    @Override
    protected int onBindTargetLayoutId() {
        return R.layout.aaa_header;
    }

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationController().setTitleBar(false);

        // Full width, height that wraps the content, pinned to the bottom of the screen.
        LayoutParams mParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.setGravity(Gravity.BOTTOM);
        setLayoutParames(mParams);
    }
}
