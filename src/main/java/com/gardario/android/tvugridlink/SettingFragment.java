/*
 * Settings list for the server address and a version entry, stored in the same named private file
 * that MainActivity reads. onCreate fills the server summary from that file, showing the default
 * address in place of an empty or old portal value. Edits go through onPreferenceChange, which
 * writes the new address itself; a click first fills the edit box with the current address.
 */
package com.gardario.android.tvugridlink;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;

public class SettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener{
    public EditTextPreference serverPreference;
    public Preference versionPreference;
    public SharedPreferences sharedPreferences;
    public String serverUrl;
    /**
     * Package-private so MainActivity can open the same file by name.
     */
    static final String PREF_SETTINGS_NAME = "config_glink_setting";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        serverPreference = (EditTextPreference) findPreference(getResources().getString(R.string.pref_server_key));
        versionPreference = findPreference(getResources().getString(R.string.pref_version_key));
        serverPreference.setOnPreferenceChangeListener(this);
        serverPreference.setOnPreferenceClickListener(this);

        getPreferenceManager().setSharedPreferencesName(PREF_SETTINGS_NAME);
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
        sharedPreferences = getPreferenceManager().getSharedPreferences();

        serverUrl = sharedPreferences.getString(getString(R.string.pref_server_key),getString(R.string.default_web_url));
        // Mirrors the replacement rule in MainActivity.onResume so the summary shows the address
        // that screen will load.
        if (serverUrl.contains("http://portal.example")){
            serverUrl = getString(R.string.default_web_url);
        }
        serverPreference.setSummary(serverUrl);
        versionPreference.setSummary("1.0.0.7");
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // Only the server key is handled; changes to any other preference are ignored and
        // rejected.
        if (preference.getKey().equals(getString(R.string.pref_server_key))){
            serverPreference.setSummary(newValue.toString());
            // The explicit write is what persists the value, since returning false stops the
            // preference from saving it itself. Entering "X" sets summary, file and serverUrl to
            // "X", and MainActivity loads "X" on its next resume.
            sharedPreferences.edit().putString(getString(R.string.pref_server_key),newValue.toString()).apply();
            serverUrl = newValue.toString();
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Fills the dialog's edit box from serverUrl, the value last shown or saved, rather than
        // the preference's own stored text.
        serverPreference.getEditText().setText(serverUrl);
        return true;
    }
}
