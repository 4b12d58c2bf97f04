/*
 * Bottom-anchored comment input dialog that exposes its edit box and send view as public fields.
 * Both fields are null until onTargetViewCreate runs, so a caller attaches its click handler to
 * comment and reads et_content only after show(). Focus goes to the box, and the soft-input mode
 * asks for the keyboard.
 */
package com.r747223875.nfu.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.LRDialog;

/**
 * Bottom input box for a comment; the caller sets comment's listener after show() and reads
 * et_content.
 */
public class commentDialog extends LRDialog {
    public EditText et_content;
    public View comment;

    public commentDialog(Context context) {
        super(context);
    }

    @Override
    protected int onTargetLayoutId() {
        return R.layout.dialog_comment_layout;
    }

    @Override
    protected void onTargetViewCreate(Bundle savedInstanceState) {
        et_content = (EditText) findViewById(R.id.et_content);
        comment = findViewById(R.id.comment);
        getWindow().setGravity(Gravity.BOTTOM);
        setScreenScale(-1, 0f);
        // The keyboard comes up with the box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Together with the always-visible soft-input mode, this focus brings the keyboard up with
        // the dialog.
        et_content.requestFocus();
    }
}
