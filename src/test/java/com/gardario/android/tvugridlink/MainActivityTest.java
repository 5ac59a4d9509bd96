/*
 * Starts the main screen through Robolectric after storing a server address in the shared settings
 * file, then checks its WebView and toolbar. It covers falling back to the default address,
 * reloading on resume, toolbar visibility per page, the page bridges, mail links, the progress bar
 * and full-screen video, and state restore and teardown. Views and clients are read from the
 * activity's fields.
 */
package com.gardario.android.tvugridlink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import app.webview.ClearCacheBridge;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file and key the activity reads its address from.
     */
    private final SharedPreferences prefs =
            context.getSharedPreferences(SettingFragment.PREF_SETTINGS_NAME, Context.MODE_PRIVATE);
    private final String serverKey = context.getString(R.string.pref_server_key);
    private final String defaultUrl = context.getString(R.string.default_web_url);

    private MainActivity open(String storedUrl) {
        // commit writes synchronously, so the value is in place before the activity is created;
        // setup runs create, start and resume.
        prefs.edit().putString(serverKey, storedUrl).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensTheStoredAddressWithToolbarBridgesAndClients() {
        MainActivity activity = open("http://server.test/home");
        ShadowWebView web = shadowOf(activity.webView);

        assertEquals("http://server.test/home", web.getLastLoadedUrl());
        assertEquals("appflag=tvumobileapp", CookieManager.getInstance().getCookie("http://server.test/home"));
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertNotNull(web.getJavascriptInterface("Android"));
        assertTrue(web.getJavascriptInterface("clearCacheAndReloadWebView") instanceof ClearCacheBridge);
        assertSame(activity.webViewClient, web.getWebViewClient());
        assertTrue(web.getWebChromeClient() instanceof app.webview.CustomChromeClient);

        Spanned title = (Spanned) activity.toolbarTitle.getText();
        assertEquals("ACM PortView", title.toString());
        // The first three characters carry their own colour span.
        ForegroundColorSpan acm = title.getSpans(0, 3, ForegroundColorSpan.class)[0];
        assertEquals(context.getColor(R.color.toolbar_title_color), acm.getForegroundColor());
        assertEquals("Setting", activity.toolbarSetting.getText().toString());
        assertEquals(context.getColor(R.color.toolbar_setting_color), activity.toolbarSetting.getCurrentTextColor());
    }

    @Test
    public void emptyOrOutdatedAddressIsReplacedByTheDefaultAndWrittenBack() {
        // An empty address and an outdated one both lead to the default being loaded and written
        // back under the same key.
        for (String stored : new String[]{"", "http://portal.example.com/old"}) {
            MainActivity activity = open(stored);
            assertEquals(defaultUrl, shadowOf(activity.webView).getLastLoadedUrl());
            assertEquals(defaultUrl, prefs.getString(serverKey, null));
        }
    }

    @Test
    public void settingButtonOpensSettings() {
        MainActivity activity = open("http://server.test/");
        activity.toolbarSetting.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void resumeLoadsAChangedAddressOnly() {
        prefs.edit().putString(serverKey, "http://server.test/a").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The page has moved on; coming back with the same address keeps it.
        activity.webView.loadUrl("http://server.test/a/inner");
        // The stored address is unchanged, so resuming keeps the page the WebView moved to. Only
        // after the stored value changes does resume load the new address.
        controller.pause().resume();
        assertEquals("http://server.test/a/inner", shadowOf(activity.webView).getLastLoadedUrl());

        prefs.edit().putString(serverKey, "http://server.test/b").commit();
        controller.pause().resume();
        assertEquals("http://server.test/b", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void finishedPageDecidesWhetherTheToolbarShows() {
        MainActivity activity = open("http://server.test/");
        WebView webView = activity.webView;
        View toolbar = activity.appToolbar;

        // A page whose path contains a multiview segment hides the toolbar, and so does the bare
        // server address with no path.
        activity.webViewClient.onPageFinished(webView, "http://server.test/a/multiview/2");
        // The visibility change is posted to the main looper, so idle runs it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, toolbar.getVisibility());

        activity.webViewClient.onPageFinished(webView, "http://server.test");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, toolbar.getVisibility());

        activity.webViewClient.onPageFinished(webView, "http://server.test/list");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void pageBridgesStoreTheAccountAndClearTheCache() throws Exception {
        MainActivity activity = open("http://server.test/");
        ShadowWebView web = shadowOf(activity.webView);

        Object account = web.getJavascriptInterface("Android");
        for (String name : new String[]{"getAccount", "getPassWord"}) {
            // getMethod finds only public methods. setAccessible lets invoke work even when the
            // bridge's class is not public.
            Method method = account.getClass().getMethod(name, String.class);
            method.setAccessible(true);
            method.invoke(account, name + "-value");
        }
        assertEquals("getAccount-value", prefs.getString("pref_key_account", null));
        assertEquals("getPassWord-value", prefs.getString("pref_key_password", null));

        ((ClearCacheBridge) web.getJavascriptInterface("clearCacheAndReloadWebView")).postMessage("clear");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.wasClearCacheCalled());
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void mailtoLinkStartsSendToOtherLinksLoad() {
        MainActivity activity = open("http://server.test/");

        // A mail link is consumed and becomes a SENDTO intent carrying the address as a
        // one-element array. A normal link returns false, so the WebView loads it itself.
        assertTrue(activity.webViewClient.shouldOverrideUrlLoading(activity.webView, "mailto:help@server.test"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"help@server.test"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        assertFalse(activity.webViewClient.shouldOverrideUrlLoading(activity.webView, "http://server.test/x"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no mail app the link is still taken, and the app does not crash.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(activity.webViewClient.shouldOverrideUrlLoading(activity.webView, "mailto:help@server.test"));
    }

    @Test
    public void progressAndFullScreenView() {
        MainActivity activity = open("http://server.test/");
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();

        // Any value below 100 shows the bar with that progress, and 100 hides it. A later lower
        // value shows it again.
        chrome.onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.loadProgress.getVisibility());
        assertEquals(40, activity.loadProgress.getProgress());
        chrome.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.loadProgress.getVisibility());
        chrome.onProgressChanged(activity.webView, 10);
        assertEquals(View.VISIBLE, activity.loadProgress.getVisibility());

        View video = new View(activity);
        boolean[] hidden = {false};
        // The supplied callback must not run until the custom view is hidden.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertFalse(hidden[0]);
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals(View.VISIBLE, activity.fullScreenContainer.getVisibility());
        assertSame(video, activity.fullScreenContainer.getChildAt(0));

        // Hiding calls the callback, empties the container and swaps visibility back.
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.fullScreenContainer.getVisibility());
        assertEquals(0, activity.fullScreenContainer.getChildCount());
    }

    @Test
    public void stateIsSavedAndRestoredAndDestroyReleasesTheWebView() {
        prefs.edit().putString(serverKey, "http://server.test/").commit();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        WebView old = first.get().webView;
        // An entry pushed to the old WebView's history must survive the save and the rebuild into
        // the new activity.
        shadowOf(old).pushEntryToHistory("http://server.test/page");
        Bundle state = new Bundle();
        first.pause().saveInstanceState(state);

        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        assertEquals("http://server.test/page",
                restored.webView.copyBackForwardList().getCurrentItem().getUrl());

        // Destroying the first activity detaches its WebView from the layout and calls destroy on
        // it.
        first.stop().destroy();
        assertNull(old.getParent());
        assertTrue(shadowOf(old).wasDestroyCalled());
    }
}
