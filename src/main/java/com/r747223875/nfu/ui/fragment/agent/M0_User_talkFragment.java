/*
 * Signature editor opened for a result. It shows the text passed in under "talk", raises the soft
 * keyboard shortly after the screen is built, and on confirm returns the non-empty text under the
 * same key before closing. Empty text is refused with a toast, and the screen stays open.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.ui.bar.NavigationBarController;
import com.r747223875.nfu.ui.base.LRFragment;

import java.util.Timer;
import java.util.TimerTask;

public class M0_User_talkFragment extends LRFragment {
    private EditText talk;
    private InputMethodManager imm;
    @Override
    protected int onTargetLayoutId() {
        return R.layout.m0_talk_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {

        getNavigationBarController()
                .setNavigationBarTitle("修改资料")
                .setNavigationBarOtherText("确认", Color.parseColor("#222222"))
                .setOnClickListener(new NavigationBarController.OnClickListener() {
                    @Override
                    public void onNavigationBarBackClick(View v) {
                        finish();
                    }

                    @Override
                    public void onNavigationBarOtherClick(View v) {
                        String content = talk.getText().toString();
                        // Empty text is rejected here, so the caller never receives an empty
                        // signature from this screen.
                        if (content.length() != 0) {

                            Intent intent = new Intent();
                            intent.putExtra("talk",content);
                            // The result intent is set before finish() so the caller receives it
                            // with request code 1001.
                            setFragmentResult(intent);
                            finish();
                        } else {
                            ToastCompat.toast("内容不能为空");
                        }
                    }
                });

        getParentView().setAnimLoading(false);

        talk = (EditText) getLayoutController().findViewById(R.id.talk);
        String tk = getSupportArguments().getString("talk");
        // The "talk" argument must be present. An empty signature leaves the field blank without
        // requesting focus.
        if (!tk.equals("")){
            talk.setText(tk);
            talk.requestFocus();
        }
        imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // After a 200 ms delay the Timer thread toggles the soft keyboard once, after the field
        // has taken focus.
        Timer timer = new Timer();
        timer.schedule(new TimerTask(){

            @Override
            public void run(){
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200); // 200 ms后 弹出软键盘
    }
    @Override
    public boolean onAsyncDataLoading(boolean isRefresh) {
        return false;
    }
}
