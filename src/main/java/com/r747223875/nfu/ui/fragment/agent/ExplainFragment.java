/*
 * Renders the caller's "text" argument as HTML in `tv_text` and uses the "title" argument as the
 * navigation bar title. Nothing is loaded asynchronously.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.LRFragment;

public class ExplainFragment extends LRFragment {
    private ListView lv_text;
    private LinearLayout explain_item;
    private TextView tv_text;
    private String text,title;
    @Override
    protected int onTargetLayoutId() {
        return R.layout.explain_layout;
    }
    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        tv_text =(TextView) findViewById(R.id.tv_text);
        Bundle mBundle = getSupportArguments();
        text = mBundle.getString("text");
        title = mBundle.getString("title");
        // `Html.fromHtml` turns markup such as tags into styled text, so the caller supplies HTML
        // rather than plain text.
        tv_text.setText(Html.fromHtml(text));
        getNavigationBarController().setNavigationBarTitle(title);
    }
    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }
}
