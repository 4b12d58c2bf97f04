package com.r747223875.nfu.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.r747223875.nfu.R;

public class LoadDialog {

    Context mContext;
    public android.app.Dialog dialog1;
    private TextView title;

    public LoadDialog(Context context) {
        mContext = context;
    }

    /**
     * Each call builds and shows a new dialog and replaces dialog1, first closing any earlier one
     * still shown, so dismiss() closes the newest one.
     */
    public void ProgressDialog(String context) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.progress_dialog, null);
        title = (TextView) view.findViewById(R.id.title);
        title.setText(context);
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
        dialog1 = new android.app.Dialog(mContext, R.style.dialog);
        dialog1.setContentView(view);
        dialog1.getWindow().setGravity(Gravity.CENTER);
        // Back and outside touches do not close it; dismiss() must be called.
        dialog1.setCancelable(false);
        dialog1.show();
    }

    public void dismiss() {
        // Throws NullPointerException if ProgressDialog was never called.
        dialog1.dismiss();
    }

}
