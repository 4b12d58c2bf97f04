/*
 * A feedback form whose navigation bar text action submits the text typed in the edit box. When
 * the parent view reports the ok state, the keyboard is opened on that box. The submit handler
 * rejects empty text, then sends the content with a dialog shown and closes the screen only after
 * a successful reply.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqUserFeedback;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.widget.StateOnlyHelper;

public class SettingFeedbackFragment extends LRFragment {
    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_setting_feedback;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController()
                .setNavigationBarTitle("意见反馈")
                .setNavigationBarOtherText("提交", ResCompat.getColor(R.color._222222));
        // Opening the keyboard is tied to the ok state change rather than done directly, so it
        // happens once the parent view has switched to its content state.
        getParentView().registOnStateChangeListener(new StateOnlyHelper.OnStateChangeListener() {
            @Override
            public void onStateChange(StateOnlyHelper manager, StateOnlyHelper.State state) {
                if (StateOnlyHelper.State.ok == state) {
                    AppCompat.openKeyboard(((EditText) findViewById(R.id.editText)));
                }
            }
        });
    }

    /**
     * Returns false and makes no request, since the form has nothing to load.
     */
    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }

    @Override
    public void onNavigationBarOtherClick(View view) {
        // Reads the current text at click time; TextUtils.isEmpty treats both null and "" as
        // empty.
        String mContent = getLayoutController().with(R.id.editText).getText();
        if (TextUtils.isEmpty(mContent)) {
            ToastCompat.toast("内容不能为空");
        } else {
            apiManager().showDialog().reqUserFeedback(new ReqUserFeedback(mContent), new DataObserver<Result>() {
                @Override
                protected void onResult(boolean loadedOk, Result result, Throwable throwable) {
                    // On failure nothing happens here, so the screen stays open with the typed
                    // text kept for another try.
                    if (loadedOk) {
                        ToastCompat.toast("已提交");
                        finish();
                    }
                }
            });
        }
    }
}
