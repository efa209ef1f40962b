/*
 * Hosts a privacy fragment for the user passed in the launching intent. The fragment is added only
 * on first creation, so a recreated activity keeps the restored one.
 */
package com.common.profile.settings.common.privacy;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.briroto.x.R;

import mobi.garlavel.app.FragmentToolbarActivity;
import mobi.garlavel.profile.settings.common.privacy.PrivacyFragment;
import mobi.garlavel.rest.content.User;

public class PrivacyActivity extends FragmentToolbarActivity {
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This one item id returns false without reaching the superclass; other items return
        // whatever the superclass returns.
        return item.getItemId() != 16908332 && super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            User user = (User) getIntent().getParcelableExtra("intent.user.key");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.fragment, PrivacyFragment.newInstance(user), "fragment.key");
            ft.commit();
        }
    }
}
