/*
 * Hosts an InterstitialLoaderFragment in a container layout and passes the activity's intent
 * extras to it as arguments. The fragment factory is installed on the fragment manager before
 * super.onCreate. A fixed tag keeps the loader fragment from being set up a second time.
 */
package mobi.garlavel.interstitial.onstart

import android.os.Bundle

import factory.AppFragmentFactory

import injection.Injector

import javax.inject.Inject

import mobi.garlavel.R
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.interstitial.onstart.mvi.ui.InterstitialLoaderFragment

class InterstitialSeparatedActivity : GarlaVelActivity() {

    @Inject
    lateinit var fragmentFactory: AppFragmentFactory

    companion object {
        private const val INTERSTITIAL_SEPARATED_LOAD = "InterstitialLoaderFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Injector.inject(this)
        // The factory must be set before super.onCreate, because that call recreates saved
        // fragments through the fragment manager's factory.
        supportFragmentManager.setFragmentFactory(fragmentFactory)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.interstitial_container_layout)
        addLoaderFragment()
    }

    private fun addLoaderFragment() {
        // After recreation the fragment manager has already restored the tagged fragment, so this
        // is skipped.
        if (supportFragmentManager.findFragmentByTag(INTERSTITIAL_SEPARATED_LOAD) == null) {
            val transaction = supportFragmentManager.r()

            transaction.d(R.id.interstitialContainer, InterstitialLoaderFragment::class.java, intent.extras, INTERSTITIAL_SEPARATED_LOAD)
            transaction.j()
        }
    }
}
