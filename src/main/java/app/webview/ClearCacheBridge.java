package app.webview;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class ClearCacheBridge {
    public final WebView webView;

    public ClearCacheBridge(AccountWebViewClient accountWebViewClient, final WebView webView) {
        this.webView = webView;
    }
    
    @JavascriptInterface
    public void postMessage(String message) {
        webView.post(() -> {
            webView.clearCache(true);//清除缓存
            webView.reload();//刷新
        });
    }


}
