/*
 * Shows the settings fragment in a single-fragment layout, adding it only when there is no saved
 * state.
 */
package com.common.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.briroto.x.R;

import mobi.garlavel.app.GarlaVelActivity;
import mobi.garlavel.settings.SettingsFragment;

public class SettingsActivity extends GarlaVelActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_fragment_activity);
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.fragment, new SettingsFragment(), "PREFERENCES_FRAGMENT");
            // commitNow runs the transaction synchronously, so the fragment is attached before
            // onCreate returns.
            ft.commitNow();
        }
    }
}
