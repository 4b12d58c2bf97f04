/*
 * Nickname editor opened for a result. It shows the name passed in under "name", raises the soft
 * keyboard shortly after the screen is built, and on confirm returns the text under the same key
 * before closing. Empty text is refused with a toast, and the screen stays open.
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

public class M0_User_nameFragment extends LRFragment {
    private EditText m0_et_nickname;
    private InputMethodManager imm;
    @Override
    protected int onTargetLayoutId() {
        return R.layout.m0_name_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {

        getNavigationBarController()
                .setNavigationBarTitle("修改昵称")
                .setNavigationBarOtherText("确认", Color.parseColor("#222222"))
                .setOnClickListener(new NavigationBarController.OnClickListener() {
                    @Override
                    public void onNavigationBarBackClick(View v) {
                        finish();
                    }

                    @Override
                    public void onNavigationBarOtherClick(View v) {
                        String content = m0_et_nickname.getText().toString();
                        // Confirming with empty text returns no result, so the caller keeps its
                        // current name.
                        if (content.length() != 0) {

                            Intent intent = new Intent();
                            intent.putExtra("name",content);
                            // The result intent is set before finish() so it is delivered to the
                            // caller's onActivityResult with request code 1000.
                            setFragmentResult(intent);
                            finish();
                        } else {
                            ToastCompat.toast("内容不能为空");
                        }
                    }
                });

        getParentView().setAnimLoading(false);

        m0_et_nickname = (EditText) getLayoutController().findViewById(R.id.m0_et_nickname);
        String name = getSupportArguments().getString("name");
        // The "name" argument must be present. An empty name leaves the field blank and skips
        // requesting focus.
        if (!name.equals("")){
            m0_et_nickname.setText(name);
            m0_et_nickname.requestFocus();
        }

        imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // The keyboard toggle runs once, 200 ms later, on the Timer's own thread, giving the field
        // time to take focus first.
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
