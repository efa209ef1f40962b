/*
 * Loads AppodealBannerInHouseBidding through internalLoad, with a BidMachine BannerRequest and a
 * seller id in the local extras. Before each test, the APPODEAL network is given a start that
 * succeeds and BidMachine is initialized. The AdLoadListener writes either the banner view or the
 * error cause into a field, and each test reads both fields after ten looper rounds. A request
 * that was sent first yields a BannerView and no error. A request that was never sent yields no
 * view and an error.
 */
package co.n2

import ads.sdkinit.MapSdkInitProvider
import ads.sdkinit.SdkInitManager
import android.app.Activity
import android.os.Bundle
import android.view.View
import app.activityresult.InitializationRunner
import app.ads.errors.AdErrorCause
import com.common.models.AdData
import com.miteza.adapter.AdInteractionListener
import com.miteza.adapter.AdLoadListener
import com.miteza.adapter.BaseBannerAd
import io.bidmachine.BidMachine
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A won BidMachine (Appodeal) auction loads its banner after the SDK starts; a request that never won fails. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppodealBannerInHouseBiddingTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private var loaded: View? = null
    private var failed: AdErrorCause? = null
    /**
     * Each field holds only the latest result of its kind, and a test checks which of the two was
     * set.
     */
    private val listener = object : AdLoadListener {
        override fun onAdLoaded(bannerView: View?, baseAd: BaseBannerAd?) { loaded = bannerView }
        override fun onAdLoadFailed(errorInfo: AdErrorCause, baseAd: BaseBannerAd?, failedHbAdData: AdData?) { failed = errorInfo }
    }

    @Before
    fun setUp() {
        val sdkStarted = object : InitializationRunner {
            override fun runInitialization(extras: Bundle): Observable<Any> = Observable.just(Unit)
        }
        SdkInitManager.instance.setInitProvider(
            MapSdkInitProvider(mapOf(SdkInitManager.AdNetwork.APPODEAL to sdkStarted), listOf(SdkInitManager.AdNetwork.APPODEAL)),
            false,
        )
        // Uses the same seller id that load passes as APPODEAL_SELLER_ID.
        BidMachine.initialize(activity, "seller-1", null)
    }

    private fun load(request: BannerRequest) {
        val adData = AdData.Builder()
            .localExtras(mapOf("APPODEAL_REQUEST" to request, "APPODEAL_SELLER_ID" to "seller-1"))
            .build()
        AppodealBannerInHouseBidding().internalLoad(activity, listener, object : AdInteractionListener {}, adData)
        // Ten main-looper rounds let the posted start and load work run before the fields are
        // read.
        repeat(10) { ShadowLooper.idleMainLooper() }
    }

    private fun request() = BannerRequest.Builder().setSize(BannerSize.Size_320x50).build()

    @Test
    fun aWonAuctionLoadsTheBanner() {
        // request(activity) sends the request before the adapter receives it, and the idle that
        // follows lets its result arrive.
        val request = request().also { it.request(activity) }
        ShadowLooper.idleMainLooper()
        load(request)
        assertTrue(loaded is BannerView)
        assertNull(failed)
    }

    @Test
    fun aRequestWithoutAuctionFails() {
        // This request is never sent, so the adapter is handed one that has not won an auction.
        load(request())
        assertNull(loaded)
        assertNotNull(failed)
    }
}
