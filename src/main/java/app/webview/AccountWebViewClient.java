package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AccountWebViewClient extends WebViewClient {
    public PageFinishedListener mCallback;
    public SharedPreferences preferences;

    public AccountWebViewClient(WebView webView) {
        webView.addJavascriptInterface(new AccountBridge(), "Android");
        webView.addJavascriptInterface(new ClearCacheBridge(this, webView), "clearCacheAndReloadWebView");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(url));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{url.substring(url.indexOf(":") + 1)});
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No mail app is installed; the link is left unopened.
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mCallback != null) {
            mCallback.onPageLoaded(url);
        }

        super.onPageFinished(view, url);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    class AccountBridge {

        @JavascriptInterface
        public void getAccount(String account) {
            if (preferences != null) {
                preferences.edit().putString("pref_key_account", account).apply();
            }
        }

        @JavascriptInterface
        public void getPassWord(String password) {
            if (preferences != null) {
                preferences.edit().putString("pref_key_password", password).apply();
            }
        }


    }
}
