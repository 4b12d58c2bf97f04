/*
 * Uses a NestedWebViewStub as the refresh target, configured by markWebView and registered as this
 * container's own refresh listener, so a pull from either edge reloads the page. The default
 * chrome client ends the refresh once load progress reaches 100. Public methods forward content
 * loading, navigation, lifecycle calls and client setters to the inner web view. Saved and
 * restored state covers both the container and the web view's history.
 */
package com.simple.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.simple.lib.widget.impl.RefreshView;
import com.simple.lib.widget.impl.RefreshViewImpl;

import java.util.Map;

/**
 * RefreshView subclass of mTargetView specified for {@link WebView}
 *
 */
public class RefreshWebView extends RefreshViewImpl<NestedWebViewStub> implements RefreshView.OnRefreshListener<NestedWebViewStub> {

    public RefreshWebView(Context context) {
        super(context);
    }

    public RefreshWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    protected NestedWebViewStub onCreateTargetViewWrapper() {
        // Registering here means any later setOnRefreshListener call replaces the reload-on-pull
        // behaviour.
        setOnRefreshListener(this);
        return markWebView();
    }

    @Override
    protected boolean canRefreshByStart() {
        return getTargetViewWrapper().canRefreshByStart();
    }

    @Override
    protected boolean canRefreshByEnd() {
        return getTargetViewWrapper().canRefreshByEnd();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The container state and the web view state share one bundle. Restoring reads them back
        // in the same order.
        getTargetViewWrapper().saveState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getTargetViewWrapper().restoreState(savedInstanceState);
    }

    /**
     * If you've set up any {@link WebView} callback methods via {@link #setWebChromeClient(WebChromeClient)}
     * or {@link #setWebViewClient(WebViewClient)} , call <code>destroy()</code> yourself when you're
     * done with your controller to ensure that any requests made via those callback methods don't
     * continue to hold references to your context.
     *
     * @see #setWebChromeClient(WebChromeClient)
     * @see #setWebViewClient(WebViewClient)
     * @see WebSettings#setJavaScriptEnabled(boolean)
     * @see WebView#addJavascriptInterface(Object, String)
     * @see WebView#loadUrl(String)
     * @see WebView#goBack()
     */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        // Objects added here are reachable from page scripts, because markWebView enables
        // JavaScript.
        getTargetViewWrapper().addJavascriptInterface(object, name);
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        // This replaces DefaultWebChromeClient. Load progress then no longer calls
        // callRefreshCompleteDelayed, so nothing in this class ends a pull refresh.
        getTargetViewWrapper().setWebChromeClient(webChromeClient);
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        // This replaces DefaultWebViewClient, which drops both the in-view link handling and the
        // script that runs after each page loads.
        getTargetViewWrapper().setWebViewClient(webViewClient);
    }

    public void loadUrl(String url) {
        getTargetViewWrapper().loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        getTargetViewWrapper().loadUrl(url, additionalHttpHeaders);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        getTargetViewWrapper().loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void loadData(String data, String mimeType, String encoding) {
        getTargetViewWrapper().loadData(data, mimeType, encoding);
    }

    public boolean  canGoBack() {
        return getTargetViewWrapper().canGoBack();
    }

    public void goBack() {
        getTargetViewWrapper().goBack();
    }

    public void onPause() {
        getTargetViewWrapper().onPause();
    }

    public void onResume() {
        getTargetViewWrapper().onResume();
    }

    public void onDestroy() {
        // Destroys the inner web view; it must not be used after this call.
        getTargetViewWrapper().destroy();
    }

    /**
     * Reloads the current page whatever the direction. The target is reached by casting the
     * refresh view to RefreshViewImpl.
     */
    @Override
    public void onRefresh(RefreshView<NestedWebViewStub> refreshView, RefreshView.Mode refreshDirection) {
        ((NestedWebViewStub) ((RefreshViewImpl) refreshView).getTargetViewWrapper()).reload();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private NestedWebViewStub markWebView() {
        // The web view fills its parent in both directions.
        final ViewGroup.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final NestedWebViewStub mWebView = new NestedWebViewStub(getContext());
        mWebView.setLayoutParams(mParams);
        final WebSettings mSettings = mWebView.getSettings();
        // JavaScript is on, and scripts may open windows without a user gesture.
        mSettings.setJavaScriptEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Local file access is allowed, but pages loaded from file URLs cannot read other files or
        // other origins.
        mSettings.setAllowFileAccess(true);
        mSettings.setAllowFileAccessFromFileURLs(false);
        mSettings.setAllowUniversalAccessFromFileURLs(false);
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        mSettings.setBuiltInZoomControls(true);
        mSettings.setSupportZoom(true);
        mSettings.setDisplayZoomControls(false);
        mSettings.setPluginState(WebSettings.PluginState.ON);
        // Together these size pages to the device width and start zoomed out to fit the content.
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setSavePassword(false);
        mSettings.setSaveFormData(true);
        mSettings.setGeolocationEnabled(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        final String dir = "/data/data/org.itri.html5webview/databases/";
        mSettings.setGeolocationDatabasePath(dir);
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setWebChromeClient(new DefaultWebChromeClient());
        mWebView.setWebViewClient(new DefaultWebViewClient());
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Sets the starting zoom as a percentage, which takes the place of the fitted scale chosen
        // by overview mode.
        mWebView.setInitialScale(57);
        return mWebView;
    }

    private class DefaultWebViewClient extends WebViewClient {

        /**
         * Every navigation is loaded inside this same view. Returning true tells the framework the
         * URL has been handled.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            /*隐藏顶部导航栏*/
            String javascript="javascript:function hideOther() {";
            javascript=javascript+"document.getElementsByTagName('body')[0].innerHTML;";
            javascript=javascript+"document.getElementsByTagName('div')[0].style.display='none';";
            javascript=javascript+"document.getElementsByTagName('div')[3].style.display='none';";
            javascript=javascript+"document.getElementsByClassName('dropdown')[0].style.display='none';";
            javascript=javascript+"document.getElementsByClassName('min')[0].remove();";
            javascript=javascript+"var divs = document.getElementsByTagName('div');";
            javascript=javascript+"var lastDiv = divs[divs.length-1];";
            javascript=javascript+"lastDiv.remove();";
            javascript=javascript+"document.getElementsByClassName('showme')[0].remove();}";
            // The definition has to load before the call below, or hideOther is undefined when the
            // call runs.
            view.loadUrl(javascript);

            view.loadUrl("javascript:hideOther();");
        }
    }

    private class DefaultWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress reaches 100 once the page has loaded, which is when a pull refresh is ended
            // after a delay.
            if (newProgress >= 100) {
                callRefreshCompleteDelayed();
            }
            super.onProgressChanged(view, newProgress);
        }

    }

}
