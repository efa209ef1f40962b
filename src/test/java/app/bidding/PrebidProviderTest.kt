/*
 * Loads Prebid targeting through PrebidProvider after SdkInitManager starts Prebid with
 * PrebidInitializer and a GdprState of false and null values. SdkSettings is assigned on its type,
 * so its values are shared across tests. setUp writes deviceId, one test writes userId, and
 * clearSettings resets userId so it cannot carry into another test.
 */
package app.bidding

import ads.SdkSettings
import ads.initializers.PrebidInitializer
import ads.sdkinit.MapSdkInitProvider
import ads.sdkinit.SdkInitManager
import app.gdpr3.GdprState
import bidding.PrebidHBData
import co.`milavia`.bricks.ads.brarero.providers.PrebidException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observers.TestObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.prebid.mobile.BannerAdUnit
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrebidProviderTest {

    private val gdpr = GdprState(false, false, null, null, null, false, false, false, false)
    private val hbData = PrebidHBData(configId = "config-1", storeId = "co.briroto.x")

    @Before
    fun prebidInitializesThroughTheSdkInitManager() {
        SdkSettings.deviceId = "account-1"
        val prebid = SdkInitManager.AdNetwork.PREBID
        val initializer = PrebidInitializer(RuntimeEnvironment.getApplication(), Observable.just(gdpr), false, false, 10)
        SdkInitManager.instance.setInitProvider(MapSdkInitProvider(mapOf(prebid to initializer), listOf(prebid)), false)
    }

    @After
    fun clearSettings() {
        SdkSettings.userId = null
    }

    /**
     * Idles the main looper up to 50 times with no sleep between rounds, so any result must arrive
     * through work posted to that looper.
     */
    private fun <T : Any> TestObserver<T>.awaitOnMainLooper(): TestObserver<T> = apply {
        repeat(50) {
            if (values().isNotEmpty()) return this
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun demandArrivesAfterSdkStartWithTheCacheHostFromSettings() {
        // userId holds a URL here, and the targeting splits it into host cache.example and path /.
        SdkSettings.userId = "https://cache.example"

        val bids = PrebidProvider(hbData).loadBids(BannerAdUnit("config-1", 320, 50)).test().awaitOnMainLooper()

        bids.assertComplete().assertValueCount(1)
        val targeting = bids.values().single()
        assertEquals("320x50", targeting["hb_size"])
        assertEquals("cache.example", targeting["hb_cache_host"])
        assertEquals("/", targeting["hb_cache_path"])
    }

    @Test
    fun anAdUnitWithoutConfigIdAnswersNoBids() {
        // Five idles give the result time to post. An empty config id ends in a PrebidException
        // whose message names NO_BIDS.
        PrebidProvider(hbData).loadBids(BannerAdUnit("", 320, 50)).test()
            .also { repeat(5) { ShadowLooper.idleMainLooper() } }
            .assertError { it is PrebidException && it.message == "prebid result: NO_BIDS" }
    }
}
