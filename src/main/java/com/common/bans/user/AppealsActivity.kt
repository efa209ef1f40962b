package com.common.bans.user

import android.os.Bundle
import androidx.fragment.app.commit
import co.briroto.x.R
import mobi.garlavel.app.SingleFragmentActivity
import mobi.garlavel.bans.user.AppealsFragment

/**
 * The list of the user's ban appeals, opened from the ban popup and from Intents.createAppealsIntent.
 */
class AppealsActivity : SingleFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(R.id.fragment, AppealsFragment(), "AppealsFragment")
            }
        }
    }
}
