/*
 * Runs MAX interstitials through the MibeFen engine. A first initialization with an empty key
 * fails and addInterstitial returns null. A second one, with a key and a blocked creative,
 * succeeds. After that one ad is verified and shown, while another whose creative is blocked is
 * held back. The app listener's callbacks go into events, which is cleared between the two ads so
 * each assertion sees only one ad. The LTV records the engine writes are polled from LtvDatabase.
 */
package com.mibefen.sdk.engine

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.features.ltv.LtvAd
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import p.haeg.adapters.LtvDatabase
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MibeFenTest {

    /**
     * Shared by both ads; filled only through the listener that addInterstitial wraps around
     * appListener.
     */
    private val events = mutableListOf<String>()

    private val appListener = object : MaxAdListener {
        override fun onAdLoaded(ad: MaxAd) { events += "loaded" }
        override fun onAdDisplayed(ad: MaxAd) { events += "displayed" }
        override fun onAdHidden(ad: MaxAd) { events += "hidden" }
        override fun onAdClicked(ad: MaxAd) { events += "clicked" }
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) { events += "failed" }
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) { events += "display failed" }
    }

    @Test
    fun interstitialPassesThroughTheEngineIntoItsLtvRecordAndABlockedCreativeIsHeldBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val owner = object : LifecycleOwner {
            override val lifecycle: Lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val started = mutableListOf<String>()
        // Collects initialization outcomes in call order, so both starts are checked with one
        // list.
        val initListener = object : OnMibeFenInitializationCompleteListener {
            override fun onSuccess() { started += "ok" }
            override fun onFailure(error: InitializationFailureReason) { started += error.name }
        }

        // With an empty API key this start fails with MISSING_API_KEY, the first entry asserted
        // below.
        MibeFen.initialize(activity, AHSdkConfiguration.Builder("").build(), initListener)
        ShadowLooper.idleMainLooper()
        val notStarted = MaxInterstitialAd("unit", activity)
        // While the engine has not started, addInterstitial gives back no listener at all.
        assertNull(MibeFen.addInterstitial(AdSdk.MAX, notStarted, null, appListener, owner.lifecycle) {})

        // The creative id passed to blockCreatives is the one the bad ad's incident and LTV record
        // report further down.
        MibeFen.initialize(activity, AHSdkConfiguration.Builder("key").blockCreatives("stand-in-bad_unit").build(), initListener)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("MISSING_API_KEY", "ok"), started)

        val good = MaxInterstitialAd("good_unit", activity)
        // The wrapping listener returned by addInterstitial is set on the ad, so both the engine
        // and appListener hear its callbacks.
        good.setListener(MibeFen.addInterstitial(AdSdk.MAX, good, null, appListener, owner.lifecycle) {})
        good.loadAd()
        ShadowLooper.idleMainLooper()
        good.showAd()
        // VERIFIED goes with the app hearing both the load and the display.
        assertEquals(AdStateResult.VERIFIED, MibeFen.getInterstitialResult(good).adStateResult)
        assertEquals(listOf("loaded", "displayed"), events)
        // Matching on a positive display timestamp waits for the record's display update, not just
        // for the record to exist. Its mediation must be MAX and its network APPLOVIN.
        val record = awaitLtvRecord { it.creative_id == "stand-in-good_unit" && it.ad_display_ts > 0 }
        assertEquals(AdSdk.MAX.id, record.mediation)
        assertEquals(AdSdk.APPLOVIN.id, record.ad_network)

        events.clear()
        val blocked = mutableListOf<AdIncidentInfo?>()
        val bad = MaxInterstitialAd("bad_unit", activity)
        bad.setListener(MibeFen.addInterstitial(AdSdk.MAX, bad, null, appListener, owner.lifecycle) { blocked += it })
        bad.loadAd()
        ShadowLooper.idleMainLooper()
        bad.showAd()
        // A blocked ad still reports its load to the app, but its display never reaches
        // appListener.
        assertEquals(AdStateResult.BLOCKED, MibeFen.getInterstitialResult(bad).adStateResult)
        assertEquals(listOf("loaded"), events)
        // The block callback fires exactly once, with an incident naming the blocked creative.
        assertEquals("stand-in-bad_unit", blocked.single()?.creativeId)
        // The blocked ad's record must be closed, with a positive close time, and list the block
        // reason's id as its only trigger.
        assertEquals(listOf(AdBlockReason.BLOCKED_CREATIVE.id), awaitLtvRecord { it.creative_id == "stand-in-bad_unit" && it.ad_close_ts > 0 }.blocked_triggers)
    }

    /** The engine writes LTV records off the main thread; waits until one matches. */
    private fun awaitLtvRecord(match: (LtvAd) -> Boolean): LtvAd {
        // Up to 100 tries 50 ms apart, about five seconds, then fails with every stored record in
        // the message.
        repeat(100) {
            LtvDatabase.getRecords().firstOrNull(match)?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no LTV record matched: ${LtvDatabase.getRecords()}")
    }
}
