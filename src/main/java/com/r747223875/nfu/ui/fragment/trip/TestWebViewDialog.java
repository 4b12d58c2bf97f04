/*
 * Hosts a pull-to-refresh RefreshWebView in a bottom dialog and exposes JavascriptImpl to page
 * script under the name "BangU". The page URL is loaded in a task posted from onDataSourceLoad.
 * Bridge calls hop to the UI thread and either start another screen directly or go through
 * goJSAction, which reads a JSON model. Back presses walk the web history before closing, and
 * onResume, onPause and onDestroy are forwarded to the web view.
 */
package com.r747223875.nfu.ui.fragment.trip;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.JSActionModel;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.CZDialogFragment;
import com.r747223875.nfu.ui.fragment.things.LineListFragment;
import com.simple.lib.widget.ObjectNavigationView;
import com.simple.lib.widget.RefreshWebView;
import com.simple.lib.widget.impl.RefreshView;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class TestWebViewDialog extends CZDialogFragment {

    private RefreshWebView mRefreshWebView;

    @Override
    protected int onBindTargetLayoutId() {
        // No layout resource is given; the view is built in code in onBindTargetCreateView
        // instead.
        return 0;
    }

    @Nullable
    @Override
    protected View onBindTargetCreateView(LayoutInflater inflater, ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Every later method uses mRefreshWebView, so they all depend on this view having been
        // created first.
        mRefreshWebView = new RefreshWebView(inflater.getContext());
        mRefreshWebView.setBackgroundColor(Color.WHITE);
        // Set to refresh from the start with damping, and shown as refreshing right away.
        mRefreshWebView.setMode(RefreshView.Mode.REFRESH_START)
                .setDamp(true)
                .setRefreshing(true);
        // The @JavascriptInterface methods of JavascriptImpl become callable from page script as
        // BangU.login(), BangU.showAllSubjects() and BangU.handlerJSAction(data).
        mRefreshWebView.addJavascriptInterface(new JavascriptImpl(), "BangU");
        return mRefreshWebView;
    }

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        setSlideMode(ObjectNavigationView.Mode.TOP);

        LayoutParams mParams = new LayoutParams(-1F, 0.8F);
        mParams.setGravity(Gravity.BOTTOM);
        mParams.setDimAmount(0.33F);
        setLayoutParames(mParams);


    }

    @Override
    public boolean onDataSourceLoad() {
        getLayoutController().post(new Runnable() {
            @Override
            public void run() {
                mRefreshWebView.loadUrl("https://app.example//webApp/newLineDetail.html?lineid=44343");
            }
        });
        return false;
    }

    @Override
    public void onTitleBarPopClick(View view) {
        // Back first steps through the web view's history and closes the dialog only when no page
        // is left to return to.
        if (mRefreshWebView.canGoBack()) {
            mRefreshWebView.goBack();
        } else {
            super.onTitleBarPopClick(view);
        }
    }

    @Override
    public void onResume() {
        mRefreshWebView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mRefreshWebView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRefreshWebView.onDestroy();
    }

    private class JavascriptImpl {

        @JavascriptInterface
        public void login() {
            ToastCompat.toast("JS 调用 Android");
        }

        @JavascriptInterface
        public void showAllSubjects() {
            // WebView delivers bridge calls off the UI thread, so the screen start is moved onto
            // the UI thread through Run.onUiSync.
            Run.onUiSync(new Action() {
                @Override
                public void call() {
                    startAgentActivity(LineListFragment.class);
                }
            });
        }

        @JavascriptInterface
        public void handlerJSAction(final String data) {
            Run.onUiSync(new Action() {
                @Override
                public void call() {
                    LogCompat.e(data);
                    // data is JSON parsed by Gson into JSActionModel; a null string gives a null
                    // model, which goJSAction ignores.
                    goJSAction(new Gson().fromJson(data, JSActionModel.class));
                }
            });
        }
    }

    /**
     * A model with an action class starts that class with its bundle. Otherwise only type 9 does
     * anything: it previews picArr from picPosition with the share flag and long-image preview
     * turned on. Any other type, or a null model, does nothing.
     */
    private void goJSAction(JSActionModel model) {
        if (model != null) {
            if (model.getActionClass() != null) {
                startAgentActivity(model.getActionClass(), model.getActionBundle());
            } else {
                if (model.getType() == 9) {
                    PictureManager.previewPicture(this,
                            Picture.create()
                                    .setPreviewDataSourceList(model.getPicArr())
                                    .setPreviewCurPosition(model.getPicPosition())
                                    .setHasPreviewShare(model.isShare())
                                    .setLongChartPreview(true));
                }
            }
        }
    }
}
