/*
 * Shows SupportFragment in a full-screen activity with a transparent status bar and creates its
 * fragments through an injected factory. The toolbar home button is offered to the fragment first.
 */
package com.common.support

import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.WindowCompat
import co.briroto.x.R
import app.telmevia.providers.BuilderFragmentFactory
import app.fragment.injection.Injector
import javax.inject.Inject
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.support.SupportFragment

class SupportActivity : GarlaVelActivity() {

    @Inject
    lateinit var fragmentFactory: @JvmSuppressWildcards BuilderFragmentFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection fills fragmentFactory, which must be set before super.onCreate because that
        // call recreates saved fragments through the factory.
        Injector.injectActivity(this)
        supportFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)
        setContentView(R.layout.single_fragment_activity)
        // The fragment is added only on a fresh start, and on recreation the restored one is
        // reused. State loss is accepted for this commit.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().also { ft ->
                val supportFragment = SupportFragment()
                ft.add(
                    R.id.fragment, supportFragment,
                    FRAGMENT_TAG
                )
            }.commitAllowingStateLoss()
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = resources.getColor(R.color.color_transparent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val fragment = findSupportFragment()
            // If the fragment is not found or does not consume the press, the event falls through
            // to the default handling.
            if (fragment != null && fragment.onBackPressed()) {
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun findSupportFragment(): SupportFragment? =
        supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as SupportFragment?

    companion object {
        private const val FRAGMENT_TAG = "SUPPORT_FRAGMENT"
    }
}
