package app.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.gardario.android.tvugridlink.MainActivity;

public class CustomChromeClient extends WebChromeClient {

    public final MainActivity activity;
    private CustomViewCallback customViewCallback;

    public CustomChromeClient(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        MainActivity.getWebView(activity).setVisibility(View.GONE);
        MainActivity.getFullScreenContainer(activity).setVisibility(View.VISIBLE);
        MainActivity.getFullScreenContainer(activity).addView(view);
        customViewCallback = callback;
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        MainActivity.getFullScreenContainer(activity).removeAllViews();
        MainActivity.getFullScreenContainer(activity).setVisibility(View.GONE);
        MainActivity.getWebView(activity).setVisibility(View.VISIBLE);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        super.onHideCustomView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            MainActivity.getProgressBar(activity).setVisibility(View.GONE);
        } else {
            if (MainActivity.getProgressBar(activity).getVisibility() != View.VISIBLE ) {
                MainActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
            }
            MainActivity.getProgressBar(activity).setProgress(newProgress);
        }
    }
}
