/*
 * Asks FacebookBidLoader for Audience Network bids after SdkInitManager has run two initializers,
 * listed FACEBOOK first and FACEBOOK_BIDDING second. The first only emits Unit. The second is
 * FacebookBiddingTokenInitializer over a BidderTokenCache. getBid therefore depends on the bidder
 * token step rather than on a started SDK.
 */
package app.bidding

import ads.initializers.FacebookBiddingTokenInitializer
import ads.sdkinit.MapSdkInitProvider
import ads.sdkinit.SdkInitManager
import app.activityresult.InitializationRunner
import co.`milavia`.bricks.ads.brarero.providers.FacebookException
import com.facebook.biddingkit.gen.BidWithNotification
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observers.TestObserver
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A Meta Audience Network bid is asked for once the SDK and the bidder token are ready. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FacebookBidLoaderTest {

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Audience Network itself is started elsewhere; here its start just reports ready.
        val sdkStarted = object : InitializationRunner {
            override fun runInitialization(extras: android.os.Bundle): Observable<Any> = Observable.just(Unit)
        }
        SdkInitManager.instance.setInitProvider(
            MapSdkInitProvider(
                mapOf(
                    SdkInitManager.AdNetwork.FACEBOOK to sdkStarted,
                    SdkInitManager.AdNetwork.FACEBOOK_BIDDING to FacebookBiddingTokenInitializer(BidderTokenCache(context)),
                ),
                listOf(SdkInitManager.AdNetwork.FACEBOOK, SdkInitManager.AdNetwork.FACEBOOK_BIDDING),
            ),
            false,
        )
    }

    /**
     * Unlike a loop that only waits for values, this one idles before checking and also stops on
     * an error. assertNoErrors throws once the observer holds one. The loop is capped at 200
     * rounds of 10 ms.
     */
    private fun <T : Any> TestObserver<T>.awaitOnMainLooper(): TestObserver<T> = apply {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (values().isNotEmpty() || runCatching { assertNoErrors() }.isFailure) return this
            Thread.sleep(10)
        }
    }

    @Test
    fun aNativeBidArrivesForThePlacement() {
        val bids = FacebookBidLoader()
            .getBid(context, "app-1", "placement-1", FacebookBidLoader.AdSize.AD_SIZE_NATIVE, false)
            .test()
            .awaitOnMainLooper()

        bids.assertValueCount(1)
        val bid: BidWithNotification = bids.values().single()
        // The bid carries back the placement id it was requested for.
        assertEquals("placement-1", bid.placementId)
    }

    @Test
    fun aRequestWithoutPlacementFails() {
        // An empty placement id turns the single result into a FacebookException.
        FacebookBidLoader()
            .getBid(context, "app-1", "", FacebookBidLoader.AdSize.AD_SIZE_BANNER, false)
            .test()
            .awaitOnMainLooper()
            .assertError { it is FacebookException }
    }
}
