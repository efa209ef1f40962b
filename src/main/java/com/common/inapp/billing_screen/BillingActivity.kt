package com.common.inapp.billing_screen

import android.os.Bundle
import co.briroto.x.R
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.inapp.billing_screen.BillingFragment

/**
 * The "purchases" screen that the profile menu opens through Intents.createBillingIntent (no extras): a plain host
 * for [BillingFragment], the billing screen the tree has; the activity injector injects it like the other
 * GarlaVel activities.
 */
class BillingActivity : GarlaVelActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.single_fragment_activity)
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment, BillingFragment(), FRAGMENT_TAG)
                .commit()
        }
    }

    private companion object {
        const val FRAGMENT_TAG = "BILLING_FRAGMENT"
    }
}
