package app.webview;

/**
 * A callback interface to inform that a web page has finished loading.
 */
public interface PageFinishedListener {

    /**
     * Listener for On webpage loaded.
     * @param url page url
     */
    void onPageLoaded(String url);
}
