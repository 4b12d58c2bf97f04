/*
 * Base for line lists with a search bar. It puts a search bar in the title bar, filled from the
 * "Keyword" argument. The text watcher switches the submit button between "搜索" and "取消". The IME
 * search action or a submit with text refreshes the list, and a submit with empty text finishes
 * the screen. requestParames sends the text of the edit box under the key "keyworld".
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.listener.ListenerProxy;

import java.util.Map;

/**
 * 搜索列表
 */
public abstract class LineListSearchFragment<Model> extends LineListBase<Model> implements View.OnClickListener{
    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        // The search bar layout must be set as the title bar before its views are looked up below.
        getNavigationController().setTitleBar(R.layout.layout_navigation_search_view);
        // The watcher is attached before setText, so the keyword filled in from the arguments also
        // sets the delete icon and the button label.
        getLayoutController()
                .find(R.id.searchPopView).setOnClickListener(ListenerProxy.registClickProxy(this))
                .find(R.id.searchDeleteView).setOnClickListener(ListenerProxy.registClickProxy(this))
                .find(R.id.searchSubmitView).setOnClickListener(ListenerProxy.registClickProxy(this))
                .find(R.id.searchEditText).addTextChangedListener(new TextWatcher())
                .setOnEditorActionListener(new OnEditorActionListener())
                .setText(getSupportArguments().getString("Keyword"));
    }

    private class TextWatcher implements android.text.TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //有内容时显示删除图标和“搜索”按钮，否则隐藏删除图标并显示“取消”按钮
            if (s.length() > 0){
                getLayoutController()
                        .find(R.id.searchDeleteView).setVisibility(View.VISIBLE)
                        .find(R.id.searchSubmitView).setText("搜索");
            } else {
                getLayoutController()
                        .find(R.id.searchDeleteView).setVisibility(View.INVISIBLE)
                        .find(R.id.searchSubmitView).setText("取消");
            }
        }
    }

    private class OnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                getListObjectController().refresh();
            }
            // Returning false lets the default editor action handling run as well.
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view fall through this switch with no action.
        switch (view.getId()) {
            case R.id.searchDeleteView:{
                parseSearchDelete();
            }break;
            case R.id.searchPopView:{
                super.onTitleBarPopClick(view);
            }break;
            case R.id.searchSubmitView:{
                parseSearchKeyword();
            }break;
        }
    }

    @NonNull
    protected String getSearchKeyworkString() {
        return getLayoutController().text(R.id.searchEditText);
    }

    private void parseSearchDelete() {
        getLayoutController().find(R.id.searchEditText).setText("");
    }

    /**
     * An empty box makes the submit button act as cancel and close the screen, which matches the
     * "取消" label set by the watcher.
     */
    private void parseSearchKeyword() {
        if (!TextUtils.isEmpty(getSearchKeyworkString())) {
            getListObjectController().refresh();
        } else {
            finish();
        }
    }

    @Override
    protected Map<String, Object> requestParames(Map<String, Object> parames) {
        // The edit box text is sent under the key "keyworld" as it stands. getSearchKeyworkString
        // is @NonNull, so an empty box sends an empty string.
        parames.put("keyworld", getSearchKeyworkString());
        return super.requestParames(parames);
    }
}
