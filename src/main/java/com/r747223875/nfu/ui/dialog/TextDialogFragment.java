/*
 * Confirmation dialog showing a text with ok and cancel buttons. Set the content and the ok
 * listener before the view is created, because onBindTargetViewCreate reads them once. Cancel
 * calls cancel(), while ok only runs the caller's listener and leaves it to that listener to close
 * the dialog. The title bar is hidden, and the width is given as 0.8 with the height wrapping its
 * content.
 */
package com.r747223875.nfu.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.CZDialogFragment;

/**
 * A text with ok and cancel; ok runs the listener the caller set, cancel closes the dialog.
 */
public class TextDialogFragment extends CZDialogFragment {
    private String mContent;
    private View.OnClickListener mOkClickListener;

    public void setContent(String content) {
        // Read only when the view is created; setting it afterwards does not change the shown
        // text.
        mContent = content;
    }

    public void setOnOkClickListener(View.OnClickListener listener) {
        mOkClickListener = listener;
    }

    @Override
    protected int onBindTargetLayoutId() {
        return R.layout.dialog_content_layout;
    }

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationController().setTitleBar(false);
        setLayoutParames(new LayoutParams(0.8f, LayoutParams.WRAP_CONTENT));
        getLayoutController()
                .find(R.id.content).setText(mContent)
                .find(R.id.ok).setOnClickListener(mOkClickListener)
                .find(R.id.no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
    }

    @Override
    public boolean onDataSourceLoad() {
        return false;
    }
}
