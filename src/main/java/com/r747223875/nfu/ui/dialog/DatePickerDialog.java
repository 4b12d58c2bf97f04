/*
 * Shows a date wheel at the bottom of the screen. The three public views are looked up in
 * onTargetViewCreate, so they stay null until the dialog's view is created, and only the no view
 * closes the dialog here.
 */
package com.r747223875.nfu.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.LRDialog;

/**
 * A date wheel with ok and cancel. The caller sets tv_yes's listener after show() and reads
 * datePicker.
 */
public class DatePickerDialog extends LRDialog {
    public TextView tv_yes;
    public TextView tv_no;
    public DatePicker datePicker;

    public DatePickerDialog(Context context) {
        super(context);
    }

    @Override
    protected int onTargetLayoutId() {
        return R.layout.dialog_date_picker_layout;
    }

    @Override
    protected void onTargetViewCreate(Bundle savedInstanceState) {
        // Nothing here handles tv_yes, so a tap on it neither reads the date nor dismisses unless
        // the caller's listener does.
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        tv_no = (TextView) findViewById(R.id.tv_no);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
        setScreenScale(-1, 0f);
    }
}
