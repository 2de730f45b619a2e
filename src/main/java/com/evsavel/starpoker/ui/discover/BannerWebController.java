/*
 * Hosts a banner page in a WebView and connects it both ways to a host screen. setUpWebView
 * configures the view, registers one controller as the page's JavaScript object "android" and
 * installs a client that shares that controller. The volatile localPage flag is set from every URL
 * the view starts on, and most JavaScript calls reach the BannerWebCallback only while it is true,
 * so only pages under the app's asset prefix can drive the host. The client also turns http and
 * https links into loads through the controller and reports each finished page.
 */
package com.evsavel.starpoker.ui.discover;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsavel.starpoker.ui.base.AppHelper;

import java.io.File;

public class BannerWebController {
    /**
     * A URL counts as local only if it starts with this prefix, so an asset page gains bridge
     * access and anything loaded from the network does not.
     */
    private static final String LOCAL_PAGE_PREFIX = "file:///android_asset/";
    private BannerWebCallback callback;
    /**
     * Holds the most recent URL passed to loadUrl; loads the WebView starts on its own do not
     * update it.
     */
    private String pendingUrl;
    private WebView webView;
    private volatile boolean localPage;

    public BannerWebController(BannerWebCallback callback, WebView webView) {
        this.callback = callback;
        this.webView = webView;
    }

    /**
     * Returns the controller it builds, which is also the object exposed to page scripts. Callers
     * that ignore the return value still get localPage tracking, because the installed client
     * holds its own reference to the controller.
     */
    public static BannerWebController setUpWebView(WebView webView, int cacheMode, BannerWebCallback callback, Context context) {
        WebSettings settings = webView.getSettings();
        webView.setInitialScale(250);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        try {
            settings.setJavaScriptEnabled(true);
        }
        catch (Exception exception) {
        }
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setCacheMode(cacheMode);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8388608L);
        File file = context.getCacheDir();
        settings.setAppCachePath(file.getAbsolutePath());
        // setAllowUniversalAccessFromFileURLs exists only from API 16, so older devices skip the
        // call.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        BannerWebController bannerWebController = new BannerWebController(callback, webView);
        // Page scripts reach the methods below marked @JavascriptInterface through window.android.
        webView.addJavascriptInterface(bannerWebController, "android");
        BannerWebViewClient webViewClient = new BannerWebViewClient();
        // The client needs the bridge before any page finishes loading, because onPageFinished
        // reads bridge.callback without a null check.
        webViewClient.setBridge(bannerWebController);
        webView.setWebViewClient(webViewClient);
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // setMediaPlaybackRequiresUserGesture exists only from API 17.
        if (Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        return bannerWebController;
    }

    /**
     * Sets localPage before the load begins, so a script that runs early sees the right value;
     * onPageStarted later sets it again from the URL actually started.
     */
    public void loadUrl(String url) {
        this.pendingUrl = url;
        this.localPage = BannerWebController.isLocalPage(url);
        this.webView.loadUrl(this.pendingUrl);
    }

    private static boolean isLocalPage(String url) {
        return url != null && url.startsWith(LOCAL_PAGE_PREFIX);
    }

    /**
     * Returns AppHelper.getLastStatus() to asset pages and 0 to any other page.
     */
    @JavascriptInterface
    public int jsGetUserId() {
        if (!this.localPage) {
            return 0;
        }
        return AppHelper.getLastStatus();
    }

    @JavascriptInterface
    public void weixinShare(String data) {
        if (this.localPage && this.callback != null) {
            this.callback.onWeixinShare(data);
        }
    }

    @JavascriptInterface
    public void loadFinish() {
        if (this.localPage && this.callback != null) {
            this.callback.onLoadFinished();
        }
    }

    /**
     * Forwards whether or not the page is local; the client also calls this directly after it
     * redirects an http or https link.
     */
    @JavascriptInterface
    public void shouldOverrideUrl(String url) {
        if (this.callback != null) {
            this.callback.onUrlOverride(url);
        }
    }

    @JavascriptInterface
    public void openNewWeb(String title, String url) {
        if (this.localPage && this.callback != null) {
            this.callback.onOpenNewWeb(title, url);
        }
    }

    @JavascriptInterface
    public void backPressed() {
        if (this.localPage && this.callback != null) {
            this.callback.onBackPressed();
        }
    }

    /**
     * Keeps the controller's localPage flag in step with navigation and sends http and https links
     * back through the controller.
     */
    public static class BannerWebViewClient
    extends WebViewClient {
        private BannerWebController bridge;

        public void setBridge(BannerWebController bridge) {
            this.bridge = bridge;
        }

        /**
         * Covers loads that never pass through loadUrl, such as a direct WebView.loadUrl call or a
         * back navigation, so the flag always follows the page that is starting.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (this.bridge != null) {
                this.bridge.localPage = BannerWebController.isLocalPage(url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * Reports every finished page, local or not, so an asset page that also calls loadFinish
         * from script makes onLoadFinished run twice.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (this.bridge.callback != null) {
                this.bridge.callback.onLoadFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                this.bridge.loadUrl(url);
                this.bridge.shouldOverrideUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // pages with invalid certificates are not loaded
            handler.cancel();
        }
    }

    /**
     * Host-side actions the banner page can trigger; the bridge and client call these methods on
     * the WebView's threads.
     */
    public static interface BannerWebCallback {
        public void onLoadFinished();

        public void onWeixinShare(String shareData);

        public void onOpenNewWeb(String title, String url);

        public void onUrlOverride(String url);

        public void onBackPressed();
    }

}
