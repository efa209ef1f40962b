/*
 * Checks that the dashboard opened for MAX lists an interstitial unit that went through MibeFen,
 * plus the networks that are both enabled in the loaded config and registered in the app. Before
 * DashboardActivity.start is called, the engine is initialized with a key, the network config is
 * loaded, and a MaxInterstitialAd wired to the listener from addInterstitial is loaded. awaitRows
 * then lays out the list repeatedly until the network rows appear.
 */
package com.mibefen.sdk.configuration.dashboard.ui

import android.app.Activity
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.mibefen.sdk.R
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import p.haeg.adapters.AhConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DashboardActivityTest {

    @Test
    fun dashboardListsTheFollowedAdUnitsAndTheRegisteredNetworks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MibeFen.initialize(activity, AHSdkConfiguration.Builder("key").build(), null)
        // Three network keys are enabled here, but only networks whose SDK is registered are
        // expected among the rows.
        AhConfig.sdkConfig.load(JSONObject("""{"enabled_ad_networks": {"admob": true, "max": true, "yandex": true}}"""))
        val owner = object : LifecycleOwner {
            // createUnsafe builds a registry that skips the main-thread checks, and it is set
            // straight to RESUMED without any activity behind it.
            override val lifecycle: Lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val ad = MaxInterstitialAd("dashboard_unit", activity)
        // addInterstitial returns the listener the ad must use, so the engine sees its callbacks
        // and passes them on to silentListener. The block callback is left empty.
        ad.setListener(MibeFen.addInterstitial(AdSdk.MAX, ad, null, silentListener, owner.lifecycle) {})
        ad.loadAd()
        // Runs the queued main-thread work so the load's callbacks have arrived before the
        // dashboard is opened.
        ShadowLooper.idleMainLooper()

        DashboardActivity.start(activity, AdSdk.MAX)
        // Robolectric only records the intent that start launches, so it is read back and built
        // into a real DashboardActivity.
        val opened = shadowOf(activity).nextStartedActivity
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, opened).setup().get()
        val rows = awaitRows(dashboard)

        assertTrue(rows.toString(), rows.any { "dashboard_unit" in it })
        assertTrue(rows.toString(), rows.any { it.startsWith("AdMob ·") } && rows.any { it.startsWith("AppLovin MAX ·") })
        // Yandex is enabled by the config but its SDK is not in the app, so it is not registered.
        assertTrue(rows.toString(), rows.none { it.startsWith("Yandex") })
    }

    /**
     * Polls up to 100 times, about 20 ms apart. Each round runs main-thread work, then measures
     * and lays out the list on a 1080 by 100000 area so many rows get bound, then reads each
     * child's text. It returns as soon as a row starting with "AppLovin MAX ·" appears. After the
     * last attempt it returns an empty list, so the callers' assertions fail and print the rows.
     */
    private fun awaitRows(dashboard: Activity): List<String> {
        val list = dashboard.findViewById<RecyclerView>(R.id.rv_sections)
        repeat(100) {
            ShadowLooper.idleMainLooper()
            list.measure(0, 0)
            list.layout(0, 0, 1080, 100_000)
            // Every child is cast to TextView, so a row of any other view type throws
            // ClassCastException.
            val rows = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
            if (rows.any { it.startsWith("AppLovin MAX ·") }) return rows
            Thread.sleep(20)
        }
        return emptyList()
    }

    /**
     * Receives the callbacks passed on by the engine and ignores them; only the dashboard's rows
     * are checked.
     */
    private val silentListener = object : MaxAdListener {
        override fun onAdLoaded(ad: MaxAd) {}
        override fun onAdDisplayed(ad: MaxAd) {}
        override fun onAdHidden(ad: MaxAd) {}
        override fun onAdClicked(ad: MaxAd) {}
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
    }
}
