/*
 * Shows a one-line list item as a pager page, titling the bar with the "Position" int from the
 * fragment's arguments and reporting its data load as done right after the call that started it
 * returns.
 */
package com.r747223875.nfu.ui.fragment.trip;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.ui.base.CZFragment;

public class TestPageFragment extends CZFragment {

    @Override
    protected int onBindTargetLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationController().setTitleBarTitle(String.valueOf(getSupportArguments().getInt("Position")));
        getLayoutController().find(android.R.id.text1).setText("Pager");
    }

    @Override
    public boolean onDataSourceLoad() {
        LogCompat.e("onDataSourceLoad > " + getSupportArguments().getInt("Position"));
        // Posting to the root view delays callLoadComplete to a later UI message, so completion is
        // signalled only after onDataSourceLoad has returned true to its caller.
        getLayoutController().getRootView().post(new Runnable() {
            @Override
            public void run() {
                getLayoutController().callLoadComplete();
            }
        });
        return true;
    }
}
