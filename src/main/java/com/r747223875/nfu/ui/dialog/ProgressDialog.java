/*
 * A loading dialog made through create() with the dialog_progress layout; the constructor is
 * protected so callers go through create(), and onTargetViewCreate is where its touch behaviour is
 * fixed.
 */
package com.r747223875.nfu.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.LRDialog;

/**
 * The spinning dialog shown while a request runs (see ApiInterface.onlyProgressDialog).
 */
public class ProgressDialog extends LRDialog {

    public static ProgressDialog create(Context context) {
        return new ProgressDialog(context);
    }

    protected ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected int onTargetLayoutId() {
        return R.layout.dialog_progress;
    }

    @Override
    protected void onTargetViewCreate(Bundle savedInstanceState) {
        // No touch outside closes it; back does only when setCancelable(true) was called.
        setCanceledOnTouchOutside(false);
    }
}
