/*
 * Settings screen: reuses the main toolbar layout, hiding its settings button and showing a back
 * arrow that finishes the activity, and places a SettingFragment in the setting_content container.
 */
package com.gardario.android.tvugridlink;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class SettingActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_page);
        TextView settingButton = findViewById(R.id.toolbar_setting);
        TextView title = findViewById(R.id.toolbar_title);
        Toolbar settingToolbar = findViewById(R.id.app_toolbar);
        // INVISIBLE rather than GONE keeps the button's space, so the title stays where it sits on
        // the main screen.
        settingButton.setVisibility(View.INVISIBLE);
        title.setText("Setting");
        settingToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        settingToolbar.setNavigationContentDescription(R.string.app_toolbar_back_text);
        settingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        // replace() puts a single fragment in the container, even if onCreate runs again after
        // recreation.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.setting_content, new SettingFragment())
                .commit();
    }
}
