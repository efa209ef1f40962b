/*
 * Checks FacebookInterstitialBiddingAd loading from a bid. setUp makes the SDK init manager treat
 * FACEBOOK as started at once. load passes the bid under the FACEBOOK_BID key and then pumps the
 * main looper. A normal payload must load and leave the ad ready to show. The payload no_fill must
 * fail, emit AdFailedToLoad and leave the ad not ready.
 */
package com.miteza.interstitial

import ads.sdkinit.MapSdkInitProvider
import ads.sdkinit.SdkInitManager
import app.activityresult.InitializationRunner
import com.facebook.biddingkit.gen.BidWithNotification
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A won Meta bid loads its start interstitial once the SDK is up; a bid without fill reports the failure. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FacebookInterstitialBiddingAdTest {

    @Before
    fun setUp() {
        val sdkStarted = object : InitializationRunner {
            // Observable.just emits at once, so initialization counts as done without starting a
            // real SDK.
            override fun runInitialization(extras: android.os.Bundle): Observable<Any> = Observable.just(Unit)
        }
        SdkInitManager.instance.setInitProvider(
            MapSdkInitProvider(mapOf(SdkInitManager.AdNetwork.FACEBOOK to sdkStarted), listOf(SdkInitManager.AdNetwork.FACEBOOK)),
            false,
        )
    }

    private fun load(ad: FacebookInterstitialBiddingAd, payload: String): Boolean? {
        var result: Boolean? = null
        val bid = BidWithNotification("placement-1", 250.0, payload)
        // Unconfined starts the coroutine on this thread, and it runs here until loadAd first
        // suspends.
        CoroutineScope(Dispatchers.Unconfined).launch {
            result = ad.loadAd(RuntimeEnvironment.getApplication(), mapOf("FACEBOOK_BID" to bid), emptyMap())
        }
        // Twenty idle passes let queued main-thread work run. If the load has not finished by
        // then, result stays null and the assertEquals against true or false fails.
        repeat(20) { ShadowLooper.idleMainLooper() }
        return result
    }

    @Test
    fun aWonBidLoadsTheInterstitial() {
        val ad = FacebookInterstitialBiddingAd()
        assertEquals(true, load(ad, "bid-payload"))
        assertEquals(AdEvent.AdLoaded, ad.events.value)
        assertTrue(ad.isAdReadyToShow())
    }

    @Test
    fun aBidWithoutFillFails() {
        val ad = FacebookInterstitialBiddingAd()
        assertEquals(false, load(ad, "no_fill"))
        assertTrue(ad.events.value is AdEvent.AdFailedToLoad)
        assertFalse(ad.isAdReadyToShow())
    }
}
