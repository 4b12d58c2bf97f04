/*
 * A fragment whose hooks do nothing: layout id 0, no view setup, and data loading returns false.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.r747223875.nfu.ui.base.CZFragment;

public class StewardDetailFragment extends CZFragment {

    @Override
    public boolean onDataSourceLoad() {
        return false;
    }

    @Override
    protected int onBindTargetLayoutId() {
        return 0;
    }

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {

    }
}
