/*
 * Loads an AmazonInterstitialBiddingAd from the extras an Amazon bid carries, then shows it in a
 * bare activity. Before each test, the AMAZON network is given a start that succeeds, registered
 * with SdkInitManager. Each test checks the load's Boolean result, the ad's events value and
 * isAdReadyToShow, before and after the show.
 */
package co.`milavia`.bricks.ads.miteza.interstitial

import ads.sdkinit.MapSdkInitProvider
import ads.sdkinit.SdkInitManager
import android.app.Activity
import android.os.Bundle
import app.activityresult.InitializationRunner
import com.miteza.interstitial.AdEvent
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** An Amazon bid's interstitial loads once the APS SDK is up and is shown once; a bid without its creative fails. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AmazonInterstitialBiddingAdTest {

    @Before
    fun setUp() {
        // Emits one value straight away, standing for an SDK start that succeeds.
        val sdkStarted = object : InitializationRunner {
            override fun runInitialization(extras: Bundle): Observable<Any> = Observable.just(Unit)
        }
        SdkInitManager.instance.setInitProvider(
            MapSdkInitProvider(mapOf(SdkInitManager.AdNetwork.AMAZON to sdkStarted), listOf(SdkInitManager.AdNetwork.AMAZON)),
            false,
        )
    }

    /**
     * Returns null if loadAd has not returned after the looper rounds, so a hang shows up as a
     * failed equality instead of a stuck test.
     */
    private fun load(ad: AmazonInterstitialBiddingAd, rendering: Bundle): Boolean? {
        var result: Boolean? = null
        val extras = mapOf(
            "AMAZON_FULL_KEYWORDS" to "amzn_b:bid-1,amzn_h:aax-us-east.amazon-adsystem.com",
            "AMAZON_REVENUE" to 0.5,
            "AMAZON_APP_KEY" to "app-key",
            "AMAZON_RENDERING_BUNDLE" to rendering,
        )
        // Unconfined runs the coroutine on this thread until it first suspends. The looper idling
        // below lets posted work run and the load resume.
        CoroutineScope(Dispatchers.Unconfined).launch {
            result = ad.loadAd(RuntimeEnvironment.getApplication(), extras, emptyMap())
        }
        repeat(20) { ShadowLooper.idleMainLooper() }
        return result
    }

    @Test
    fun aWonBidLoadsAndShowsOnce() {
        val ad = AmazonInterstitialBiddingAd()
        assertEquals(true, load(ad, Bundle().apply { putString("bid_html_template", "<div>ad</div>") }))
        assertEquals(AdEvent.AdLoaded, ad.events.value)
        assertTrue(ad.isAdReadyToShow())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        CoroutineScope(Dispatchers.Unconfined).launch { ad.showAd(activity) }
        // No looper idling follows the launch, so the show must reach AdClosed within that call.
        assertEquals(AdEvent.AdClosed, ad.events.value)
        assertFalse(ad.isAdReadyToShow())
    }

    @Test
    fun aBidWithoutItsCreativeFails() {
        val ad = AmazonInterstitialBiddingAd()
        // The empty rendering bundle has no bid_html_template, so the load returns false.
        assertEquals(false, load(ad, Bundle()))
        assertFalse(ad.isAdReadyToShow())
    }
}
