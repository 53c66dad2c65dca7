package com.torlarel.fluffysushi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the settings screen. PetSettings is loaded from the app's preferences file first, so that
 * leaving the screen saves the stored values and the changes, never the defaults.
 */
public class Settings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PetSettings.getInstance().load(getSharedPreferences(getString(R.string.app_package), MODE_PRIVATE));
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
