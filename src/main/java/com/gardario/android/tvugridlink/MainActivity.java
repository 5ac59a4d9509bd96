/*
 * Hosts a full-screen WebView that shows a server address kept in a shared settings file, with a
 * toolbar whose settings button opens SettingActivity. onCreate wires views and WebView settings
 * and installs the account client and chrome client. Nothing is loaded there: onResume reads the
 * stored address each time the activity returns to the front and loads it only when it differs
 * from the last one loaded. When a page finishes, onPageLoaded hides the toolbar on multiview
 * pages and shows it on all others.
 */
package com.gardario.android.tvugridlink;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.webview.AccountWebViewClient;
import app.webview.CustomChromeClient;
import app.webview.PageFinishedListener;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, PageFinishedListener {
    public ProgressBar loadProgress;
    public WebView webView;
    public FrameLayout fullScreenContainer;
    public TextView toolbarSetting;
    public TextView toolbarTitle;
    public Toolbar appToolbar;
    public WebSettings webSettings;
    public SharedPreferences settingPreferences;
    /**
     * Address last handed to loadUrl; null until the first onResume, so the first resume always
     * loads a page.
     */
    public String serverUrl;

    public AccountWebViewClient webViewClient;

    /**
     * These static accessors return the activity's view fields as they are, so they are null
     * before onCreate has run.
     */
    public static ProgressBar getProgressBar(MainActivity activity){
        return activity.loadProgress;

    }

    public static WebView getWebView(MainActivity activity){
        return activity.webView;
    }

    public static FrameLayout getFullScreenContainer(MainActivity activity){
        return activity.fullScreenContainer;
    }

    @Override
    public void onClick(View view) {
        // Only the settings button has this activity as its listener; any other id falls through
        // and does nothing.
        if (view.getId() == R.id.toolbar_setting){
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar lets the layout draw beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
        // Same file name as SettingFragment uses, so an address saved on the settings screen is
        // the one onResume reads.
        settingPreferences = getSharedPreferences(SettingFragment.PREF_SETTINGS_NAME, MODE_PRIVATE);
        toolbarTitle = findViewById(R.id.toolbar_title);
        appToolbar = findViewById(R.id.app_toolbar);
        webView = findViewById(R.id.webview_content);
        loadProgress = findViewById(R.id.load_progress);
        toolbarSetting = findViewById(R.id.toolbar_setting);
        fullScreenContainer = findViewById(R.id.full_screen_container);
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder("ACM PortView");
        ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.toolbar_title_color));
        // The end index is exclusive, so 0 to 3 colours "ACM" and the space at index 3 keeps the
        // default colour.
        titleBuilder.setSpan(titleColorSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blackColorSpan = new ForegroundColorSpan(Color.BLACK);
        // Indices 4 to 12 cover "PortView", ending at the string length of 12.
        titleBuilder.setSpan(blackColorSpan, 4, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        toolbarTitle.setText(titleBuilder);
        toolbarSetting.setOnClickListener(this);
        toolbarSetting.setTextColor(getResources().getColor(R.color.toolbar_setting_color));
        webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //支持使用html标签body中的viewport属性
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //设置是否支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled, but the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        //设置是否允许文件访问
        webSettings.setAllowFileAccess(true);
        //使用JavaScript可以打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置存储
        webSettings.setDomStorageEnabled(true);
        //开启数据库缓存
        webSettings.setDatabaseEnabled(true);
        //设置mixed模式
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        //设置插件支持
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSaveFormData(true);

        // The client receives the settings store and this activity as its PageFinishedListener,
        // the path by which onPageLoaded is reached.
        webViewClient = new AccountWebViewClient(webView);

        webViewClient.preferences = settingPreferences;
        webViewClient.mCallback = this;
        webView.setWebChromeClient(new CustomChromeClient(this));
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before destroy() so no view hierarchy still
        // holds it once it is torn down.
        if (webView != null){
            ViewParent parent = webView.getParent();
            if (parent != null){
                ((ViewGroup)parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the WebView back/forward history saved in onSaveInstanceState; serverUrl is not
        // saved, so after recreation it is null and onResume loads the stored address again.
        webView.restoreState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If nothing has been stored yet, the default address from resources is returned.
        String url = settingPreferences.getString(getString(R.string.pref_server_key),getString(R.string.default_web_url));
        // An empty or outdated server address is replaced by the default one
        if (TextUtils.isEmpty(url) || url.contains("http://portal.example")){
            serverUrl = getString(R.string.default_web_url);
            settingPreferences.edit().putString(getString(R.string.pref_server_key), serverUrl).apply();
            webView.loadUrl(serverUrl);
        } else {
            // Returning from settings with an unchanged address keeps the current page; e.g.
            // stored "A" and serverUrl "A" loads nothing, while a newly saved "B" loads "B".
            if (!url.equals(serverUrl)){
                serverUrl = url;
                webView.loadUrl(url);
            }
        }
        // Runs on every resume; serverUrl is non-null here because both branches set it or found
        // it equal to a non-empty address.
        CookieManager.getInstance().setCookie(serverUrl,"appflag=tvumobileapp");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    public void onPageLoaded(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // A URL with no path cannot be matched, so the toolbar keeps its current visibility.
        if (TextUtils.isEmpty(path)){
            return;
        }
        // Substring match: a path such as "/x/multiview/2" hides the toolbar, "/home" shows it.
        // Both changes are posted so they run on the UI thread whatever thread delivers the
        // callback.
        if (path.contains("/multiview")){
            appToolbar.post(new Runnable() {
                @Override
                public void run() {
                    appToolbar.setVisibility(View.GONE);
                }
            });
        } else {
            appToolbar.post(new Runnable() {
                @Override
                public void run() {
                    appToolbar.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
