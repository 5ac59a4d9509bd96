/*
 * Opens the settings screen with a stored server address and checks its toolbar, back navigation
 * and fragment. It also checks how the server address preference shows, stores and refills the
 * address, and that an outdated address shows the default instead.
 */
package com.gardario.android.tvugridlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs =
            context.getSharedPreferences(SettingFragment.PREF_SETTINGS_NAME, Context.MODE_PRIVATE);
    private final String serverKey = context.getString(R.string.pref_server_key);

    private SettingActivity open(String storedUrl) {
        prefs.edit().putString(serverKey, storedUrl).commit();
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static SettingFragment fragmentOf(SettingActivity activity) {
        // The settings fragment lives in the setting_content container and is found there by id.
        return (SettingFragment) activity.getFragmentManager().findFragmentById(R.id.setting_content);
    }

    @Test
    public void settingsScreenHasItsToolbarAndFragment() {
        SettingActivity activity = open("http://server.test/");
        Toolbar toolbar = activity.findViewById(R.id.app_toolbar);

        assertEquals("Setting", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // The settings button is made INVISIBLE on this screen, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.toolbar_setting).getVisibility());
        assertEquals(context.getString(R.string.app_toolbar_back_text), toolbar.getNavigationContentDescription());
        assertNotNull(fragmentOf(activity));

        ArrayList<View> back = new ArrayList<>();
        // The back button is found by its content description; clicking it finishes the activity.
        toolbar.findViewsWithText(back, toolbar.getNavigationContentDescription(),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverAddressPreferenceShowsStoresAndRefillsTheAddress() {
        SettingFragment fragment = fragmentOf(open("http://server.test/"));
        assertEquals("http://server.test/", fragment.serverPreference.getSummary().toString());
        assertEquals("1.0.0.7", fragment.versionPreference.getSummary().toString());

        // Calling the listener directly stands in for confirming the dialog. The test expects the
        // new address saved to preferences and shown as the summary.
        fragment.serverPreference.getOnPreferenceChangeListener()
                .onPreferenceChange(fragment.serverPreference, "http://new.test/");
        assertEquals("http://new.test/", prefs.getString(serverKey, null));
        assertEquals("http://new.test/", fragment.serverPreference.getSummary().toString());

        // Text typed but not confirmed is replaced by the stored address when the dialog opens
        // again.
        fragment.serverPreference.getEditText().setText("typed and cancelled");
        fragment.serverPreference.performClick(fragment.getPreferenceScreen());
        assertEquals("http://new.test/", fragment.serverPreference.getEditText().getText().toString());
    }

    @Test
    public void outdatedAddressShowsTheDefault() {
        SettingFragment fragment = fragmentOf(open("http://portal.example.com/old"));
        // The summary shows the default address rather than the outdated stored one.
        assertEquals(context.getString(R.string.default_web_url), fragment.serverPreference.getSummary().toString());
    }
}
