/*
 * Shows a one-field search screen pre-filled with the "Keyword" argument and hands the edited text
 * back to the caller. On create it wires the search, clear and back buttons, focuses the field and
 * schedules a keyboard toggle. Tapping search reads the field, puts it in an Intent under
 * "Keyword" through setFragmentResult and finishes; back finishes without setting a result.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ViewCompat;
import com.r747223875.nfu.ui.base.LRFragment;

import java.util.Timer;
import java.util.TimerTask;

public class R4_SearchFragment extends LRFragment implements View.OnClickListener {

    private String Keyword ="";
    private EditText search_name;
    private InputMethodManager imm;
    @Override
    protected int onTargetLayoutId() {
        return R.layout.r4_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().cancel();
        ViewCompat.onlyStateBarByView(getLayoutController().findViewById(R.id.contentStateBar));

        getParentView().setAnimLoading(false);

        getLayoutController().with(R.id.search).setOnClickListener(this);
        getLayoutController().with(R.id.d2_delete).setOnClickListener(this);
        getLayoutController().with(R.id.iv_title_back).setOnClickListener(this);
        Keyword = getSupportArguments().getString("Keyword");
        search_name =  ((EditText)getLayoutController().findViewById(R.id.search_name));
        search_name.setText(Keyword);
        search_name.requestFocus();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard once, 200 ms later, on the Timer's own background thread; the
        // field was just focused, so a hidden keyboard opens for it.
        Timer timer = new Timer();
        TimerTask task = new TimerTask(){
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };
        timer.schedule(task, 200);

    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d2_delete://清空
                getLayoutController().with(R.id.search_name).setText("");
                break;
            case R.id.iv_title_back://返回
                finish();
                break;
            case R.id.search://搜索
                // Reads the field at tap time, so edits made after create replace the argument; an
                // empty field is returned as an empty string.
                Keyword = getLayoutController().with(R.id.search_name).getText().toString();
                Intent intent = new Intent();
                intent.putExtra("Keyword",Keyword);
                setFragmentResult(intent);
                finish();
                break;
            default:
                break;
        }
    }

}
