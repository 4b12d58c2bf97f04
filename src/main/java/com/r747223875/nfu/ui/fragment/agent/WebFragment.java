/*
 * Shows a web page in a WebView, with its URL, title and optional share settings read from the
 * "WebParams" argument. onTargetViewCreate configures the view and reads mWebParams, and
 * onAsyncDataLoading, the share button and the JS bridge all rely on it afterwards. Navigation is
 * intercepted so that tel: and mailto: links go to the dialer or an email app, and every other URL
 * loads in this same view. Back presses step through the page history before leaving. Page scripts
 * call in through the "BangU" bridge, and page-driven actions are dispatched only while the page
 * is on the configured host.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.OnThirdPartyShareListener;
import com.r747223875.nfu.model.JSActionModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.service.WebManager;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.fragment.things.LineListFragment;

import java.util.HashMap;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class WebFragment extends LRFragment implements View.OnClickListener, OnThirdPartyShareListener {
    private WebManager.WebParams mWebParams;
    private WebView mWebView;
    /**
     * The close button tracks the history again on every progress update, so it appears once the
     * user has navigated at least one page deep and hides when they are back at the first page.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A partly loaded page already replaces the loading state. For example, progress 10
            // keeps the loading view, and 30 or more shows the content. The call then repeats on
            // every later tick of the same load.
            if (30 <= newProgress) {
                getLayoutController().showOnlyStateOk();
            }
            if (view.canGoBack()) {
                findViewById(R.id.webCloseLayout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.webCloseLayout).setVisibility(View.GONE);
            }
        }
    };

    /**
     * Every branch returns true, so the WebView never follows a link on its own; each URL is
     * either handed to another app or reloaded here explicitly.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent mIntent = new Intent(Intent.ACTION_DIAL);
                // The number is rebuilt by stripping and re-adding the scheme, so "tel:123"
                // becomes "tel:123" again. replace removes every occurrence, not only the prefix.
                Uri mPhoneData = Uri.parse("tel:" + url.replace("tel:", ""));
                mIntent.setData(mPhoneData);
                startActivity(mIntent);
                return true;
            } else if (url.startsWith("mailto:")) {
                // The parsed recipients go in as one array entry, so "mailto:a@x,b@x" gives a
                // single "a@x,b@x" string. The rfc822 type asks for apps that handle email
                // messages.
                MailTo mt = MailTo.parse(url);
                Intent mIntent = new Intent(Intent.ACTION_SEND);
                mIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
                mIntent.putExtra(Intent.EXTRA_TEXT, mt.getBody());
                mIntent.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                mIntent.putExtra(Intent.EXTRA_CC, mt.getCc());
                mIntent.setType("message/rfc822");
                startActivity(mIntent);
                return true;
            }
            // Any other scheme, http included, stays inside this fragment instead of opening a
            // browser.
            mWebView.loadUrl(url);
            return true;
        }
    };

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarBack(R.layout.layout_header_web_view);
        // The controller chain registers this fragment as the click listener for both header
        // layouts, then returns the WebView itself.
        mWebView = (WebView) getLayoutController()
                .with(R.id.webBackLayout).setOnClickListener(this)
                .with(R.id.webCloseLayout).setOnClickListener(this)
                .with(R.id.webView).view();
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        WebSettings mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true);// 支持javascript
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setAllowFileAccess(true);
        // 设置可以支持缩放
        mSettings.setBuiltInZoomControls(true);
        mSettings.setSupportZoom(true);// 设置出现缩放工具 是否可以缩放
        mSettings.setDisplayZoomControls(false);
        mSettings.setPluginState(WebSettings.PluginState.ON);
        mSettings.setUseWideViewPort(true);// 扩大比例的缩放
        mSettings.setLoadWithOverviewMode(true);// 自适应屏幕
        mSettings.setSavePassword(true);
        mSettings.setSaveFormData(true);// 保存表单数据
        mSettings.setGeolocationEnabled(true);// 启用地理定位
        mSettings.setDomStorageEnabled(true);
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置定位的数据库路径
        mSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setHorizontalScrollBarEnabled(false);// 取消水平滚动条
        mWebView.setVerticalScrollBarEnabled(false);// 取消垂直滚动条
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setInitialScale(57);
        // "BangU" becomes the global object name page scripts use, such as
        // BangU.handlerJSAction(json). Renaming it breaks every page that calls it.
        mWebView.addJavascriptInterface(new JavascriptImpl(), "BangU");
        mWebParams = (WebManager.WebParams) getSupportArguments().getSerializable("WebParams");
        getNavigationBarController().setNavigationBarTitle(mWebParams.getTitle());
        // The share icon appears only under the same condition that onNavigationBarOtherClick
        // checks, so a tap on the other area does nothing when no share action is set.
        if (mWebParams.hasShareAction()) {
            getNavigationBarController().setNavigationBarOtherImage(R.mipmap.icon_share_arrow_black);
        }
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                mWebView.loadUrl(mWebParams.getWebUrl());
            }
        });
        return true;
    }

    @Override
    public void onNavigationBarOtherClick(View view) {
        if (mWebParams.hasShareAction()) {
            OneShareParams mOneShareParams = OneShareParams.create();
            OneShareParams mShareParams = mWebParams.getShareParams();
            if (mShareParams == null) {
                throw new RuntimeException("没有设置分享参数，@See WebManager.WebParams.setShareParams()");
            }
            mShareParams.map().remove("platform");
            mShareParams.map().remove("shareCompleteCall");
            mOneShareParams.map().putAll(mShareParams.map());
            ShareModel.Parame mShareParame = ShareModel.createParame();
            mShareParame.setShareType(-1);
            mShareParame.setOneShareParams(mOneShareParams);
            ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
            mShareDialogFragment.setShareParame(mShareParame);
            mShareDialogFragment.show(this);
        }
    }

    @Override
    public void onShareComplete(String platform, int action, HashMap<String, Object> res) {

    }

    @Override
    public void onNavigationBarBackClick(View view) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onNavigationBarBackClick(view);
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.webBackLayout == view.getId() && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    private class JavascriptImpl {
        @JavascriptInterface
        public void login() {
            ToastCompat.toast("JS 调用 Android");
        }

        @JavascriptInterface
        public void showAllSubjects() {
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
                    LogCompat.e("JS >>> " + data);
                    // Actions coming from a page the user has navigated away to, on another host,
                    // are dropped.
                    if (!isCurrentPageOnWebParamsHost()) {
                        return;
                    }
                    goJSAction(new Gson().fromJson(data, JSActionModel.class));
                }
            });
        }
    }

    private boolean isCurrentPageOnWebParamsHost() {
        String currentUrl = mWebView.getUrl();
        if (currentUrl == null || mWebParams == null || mWebParams.getWebUrl() == null) {
            return false;
        }
        Uri expected = Uri.parse(mWebParams.getWebUrl());
        Uri current = Uri.parse(currentUrl);
        if (expected.getHost() == null) {
            return expected.getScheme() != null && expected.getScheme().equalsIgnoreCase(current.getScheme());
        }
        return expected.getHost().equalsIgnoreCase(current.getHost());
    }

    /**
     * A model with an action class opens that page with its bundle. Without one, only type 9 does
     * anything: it previews getPicArr() starting at getPicPosition(). Other types and a null model
     * are ignored.
     */
    private void goJSAction(JSActionModel model) {
        if (model != null) {
            if (model.getActionClass() == null) {
                // 没有页面，内置行为
                if (model.getType() == 9) {
                    PictureManager.previewPicture(WebFragment.this, Picture.create().setPreviewDataSourceList(model.getPicArr()).setPreviewCurPosition(model.getPicPosition()));
                }
            } else {
                startAgentActivity(model.getActionClass(), model.getActionBundle());
            }
        }
    }
}
