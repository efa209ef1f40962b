/*
 * Shows InterstitialLoaderFragment across the whole window and passes it the launch intent's
 * extras as arguments. Injection and the fragment factory are set before super.onCreate, because
 * the fragment manager can recreate saved fragments during that call and needs the factory at that
 * point.
 */
package com.common.interstitial.onstart

import android.os.Bundle
import co.briroto.x.R
import app.telmevia.providers.BuilderFragmentFactory
import app.fragment.injection.Injector
import javax.inject.Inject
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.interstitial.onstart.mvi.ui.InterstitialLoaderFragment
import views.ViewUtils

class InterstitialSeparatedActivity : GarlaVelActivity() {

    @Inject
    lateinit var fragmentFactory: BuilderFragmentFactory

    override fun onCreate(state: Bundle?) {
        Injector.injectActivity(this)
        supportFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(state)
        setContentView(R.layout.separated_interstitial_activity)
        ViewUtils.setupWindow(this)
        addLoaderFragment()
    }

    private fun addLoaderFragment() {
        // The tag check stops a second copy from being added when the fragment has already been
        // restored after recreation.
        if (supportFragmentManager.findFragmentByTag("InterstitialLoaderFragment") == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.root,
                    InterstitialLoaderFragment::class.java,
                    this.intent.extras,
                    "InterstitialLoaderFragment"
                ).commit()
        }
    }

    companion object
}
