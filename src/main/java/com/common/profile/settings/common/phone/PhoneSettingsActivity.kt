/*
 * Hosts PhoneSettingsFragment in a toolbar activity and forwards every activity result to an
 * injected ActivityResultManager. The fragment is added only on first creation.
 */
package com.common.profile.settings.common.phone

import rx.subscription.ActivityResultManager
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import co.briroto.x.R
import javax.inject.Inject
import mobi.garlavel.app.FragmentToolbarActivity
import mobi.garlavel.profile.settings.common.phone.PhoneSettingsFragment

/**
 * Activity for phone settings
 */
class PhoneSettingsActivity : FragmentToolbarActivity() {

    @Inject
    lateinit var activityResultManager: ActivityResultManager

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.handleActivityResult(requestCode, resultCode, data)
        // After the base handling, the result is also handed to the manager, whatever its request
        // code.
        activityResultManager.dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores the fragment, so returning early avoids
        // adding a duplicate.
        if (savedInstanceState != null) return

        supportFragmentManager.beginTransaction().apply {
            add(
                R.id.fragment,
                PhoneSettingsFragment(),
                FRAGMENT_TAG
            )
        }.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning false leaves the up button unhandled here instead of passing it to the base
        // class.
        if (item.itemId == android.R.id.home) {
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val FRAGMENT_TAG = "fragment.key"
    }
}
