/*
 * Hosts SettingsFragment in the window's content area.
 */
package com.miladex.main.settings;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity: it shows the settings screen.
 */
public class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state already holds the fragment, so adding it again would stack a second
        // copy over android.R.id.content.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
