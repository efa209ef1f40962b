/*
 * Requests an Amazon bid through AmazonProvider. Before each test, the Amazon SDK start is routed
 * through SdkInitManager with a GdprState whose flags are all false and whose optional fields are
 * null. The provider map holds only the Amazon initializer, so loadBid depends on that start
 * alone. awaitOnMainLooper polls because the start and the bid answer arrive on different threads.
 */
package app.bidding

import ads.initializers.AmazonInitializer
import ads.sdkinit.MapSdkInitProvider
import ads.sdkinit.SdkInitManager
import app.gdpr3.GdprState
import co.`milavia`.bricks.ads.brarero.providers.AmazonException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observers.TestObserver
import model.AdSize
import model.AmazonKeywordsModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AmazonProviderTest {

    private val app = RuntimeEnvironment.getApplication()
    private val gdpr = GdprState(false, false, null, null, null, false, false, false, false)

    @Before
    fun amazonInitializesThroughTheSdkInitManager() {
        val amazon = SdkInitManager.AdNetwork.AMAZON
        SdkInitManager.instance.setInitProvider(
            MapSdkInitProvider(mapOf(amazon to AmazonInitializer(app, Observable.just(gdpr))), listOf(amazon)),
            false
        )
    }

    /**
     * Looks for a value before each idle, for up to 200 rounds of 10 ms, about two seconds. It
     * then returns either way, so the assertions report a timeout as a missing value.
     */
    private fun TestObserver<AmazonKeywordsModel>.awaitOnMainLooper(): TestObserver<AmazonKeywordsModel> = apply {
        // The SDK init runs on the ads executor; the bid answers on the main looper.
        repeat(200) {
            if (values().isNotEmpty()) return this
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun bidForASlotArrivesAfterSdkInitWithTheKeywordsOfTheRequestedSize() {
        // AdSize.Custom(300, 250) appears in the keywords as m300x250.
        val bid = AmazonProvider("app-key", false, app, AdSize.Custom(300, 250))
            .loadBid("slot-1")
            .test()
            .awaitOnMainLooper()

        bid.assertComplete().assertValueCount(1)
        val model = bid.values().single()
        assertTrue(model.keywords, model.keywords.startsWith("amznslots:m300x250p1,amzn_b:"))
        assertEquals("standin-slot-1", model.creativeId)
        assertNotNull(model.renderingBundle)
    }

    @Test
    fun emptyAppKeyFailsBeforeAnyRequest() {
        // The looper is never idled here, so the error must already be present when test()
        // subscribes.
        AmazonProvider("", false, app, AdSize.Interstitial)
            .loadBid("slot-1")
            .test()
            .assertError { it is AmazonException && it.message == "Invalid appKey" }
    }
}
