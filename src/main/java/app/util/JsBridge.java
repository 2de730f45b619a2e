/*
 * Configures a WebView for in-app pages and links page JavaScript to native callbacks.
 * setupWebView applies the settings, exposes a JsBridge instance to scripts under the name
 * "android", and installs BridgeWebViewClient. That client sends clicked links back through the
 * bridge's loadUrl and reports finished pages through loadFinish. The three script-callable
 * methods forward to the BridgeListener and do nothing when it is null. Script calls arrive on a
 * WebView background thread, not the UI thread.
 */
package app.util;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class JsBridge {

    private WebView webView;
    private String url;
    private BridgeListener listener;

    public JsBridge(BridgeListener listener, WebView webView) {
        this.listener = listener;
        this.webView = webView;
    }

    public static JsBridge setupWebView(WebView webView, int cacheMode, BridgeListener listener) {
        JsBridge bridge = null;
        WebSettings settings = webView.getSettings();
        // 250 is a percentage. Zoom is disabled below, so the user cannot change this scale.
        webView.setInitialScale(250);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // If enabling JavaScript fails, the error is swallowed; the bridge is still installed but
        // scripts cannot reach it.
        try {
            settings.setJavaScriptEnabled(true);//支持js脚本
        } catch (Exception e) {
        }
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setCacheMode(cacheMode);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);  // 允许
        settings.setDomStorageEnabled(true); // 开启DOM存储
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        {
            bridge = new JsBridge(listener, webView);
            // From API 17, scripts can call only the methods marked @JavascriptInterface through
            // this name.
            webView.addJavascriptInterface(bridge, "android");
            BridgeWebViewClient bridgeWebViewClient = new BridgeWebViewClient();
            bridgeWebViewClient.setBridge(bridge);
            webView.setWebViewClient(bridgeWebViewClient);
        }
        // Removes the accessibility interfaces some older system WebViews add, so page scripts
        // cannot call them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        return bridge;
    }

    /**
     * Records the URL, then loads it. shouldOverrideUrlLoading sends every clicked link here, so
     * links open in this same WebView.
     */
    public void loadUrl(String url) {
        this.url = url;
        this.webView.loadUrl(url);
    }

    @JavascriptInterface
    public void loadFinish() {
        if (listener != null) {
            listener.onLoadFinished();
        }
    }

    @JavascriptInterface
    public void openNewWeb(String url, String param) {
        if (listener != null) {
            listener.onOpenNewWindow(url, param);
        }
    }

    @JavascriptInterface
    public void backPressed() {
        if (listener != null) {
            listener.onBackPressed();
        }
    }

    public interface BridgeListener {

        void onLoadFinished();

        void onOpenNewWindow(String url, String param);

        void onBackPressed();
    }

    /**
     * setBridge must be called before any page loads, because onPageFinished and
     * shouldOverrideUrlLoading use the bridge without a null check.
     */
    public static class BridgeWebViewClient extends WebViewClient {
        private JsBridge bridge;

        public void setBridge(JsBridge bridge) {
            this.bridge = bridge;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs on the UI thread after every finished page, separately from any loadFinish call
            // the page's own script makes.
            bridge.loadFinish();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写WebViewClient的shouldOverrideUrlLoading()方法，使点击链接后不使用其他的浏览器打开。
            // Returning true after loading the URL here cancels WebView's own navigation, so the
            // page loads only once.
            bridge.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时不继续加载
            handler.cancel();
        }

    }

}
