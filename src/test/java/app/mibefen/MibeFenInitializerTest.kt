/*
 * Runs the MibeFen engine's initialization through CombinedInitializer under Robolectric. It then
 * loads a MaxInterstitialAd whose listener MibeFenInterstitialHandler wraps. It checks four
 * things: the load reaches the app's own listener, MibeFen reports the ad as VERIFIED, the handler
 * allows showing it, and the dashboard records its ad unit under INTERSTITIAL. The engine is
 * initialized before the ad is created. The main looper is idled after each asynchronous step so
 * posted callbacks run before the assertions.
 */
package app.mibefen

import ads.interstitial.MibeFenInterstitialHandler
import ads.sdkinit.CombinedInitializer
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.analytics.ads.AdInterstitialTracker
import app.analytics4.AnalyticsEventSender
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import p.haeg.adapters.DashboardData
import rx.RxUtils

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MibeFenInitializerTest {

    @Test
    fun theAdsInitializerStartsTheEngineAndTheInterstitialHandlerFollowsAMaxAdThroughIt() {
        val app = RuntimeEnvironment.getApplication()
        // Subscribed before initialization so the completion signal is not missed;
        // assertValueCount(1) later checks it fired exactly once.
        val initCompleted = RxUtils.initCompleted().test()
        assertFalse(MibeFen.isInitialized())

        // As AdsModule hands the ads initializers over, MibeFen last.
        CombinedInitializer(listOf(MibeFenInitializer(app, "key"))).runInitialization(Bundle()).blockingFirst()
        // Initialization work is posted to the main looper; idling it runs those callbacks before
        // isInitialized is checked.
        ShadowLooper.idleMainLooper()
        assertTrue(MibeFen.isInitialized())
        initCompleted.assertValueCount(1)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // createUnsafe skips LifecycleRegistry's main-thread check, and the state is set straight
        // to RESUMED so the wrapped listener is bound to a resumed lifecycle.
        val owner = object : LifecycleOwner {
            override val lifecycle: Lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val handler = MibeFenInterstitialHandler(AdInterstitialTracker(AnalyticsEventSender(null, null, null)), false)
        val ad = MaxInterstitialAd("on_start_unit", activity)
        val loaded = mutableListOf<String>()
        // Only onAdLoaded does anything; it records the unit id so the test can see the load
        // passed through the handler.
        val appListener = object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) { loaded += ad.adUnitId }
            override fun onAdDisplayed(ad: MaxAd) {}
            override fun onAdHidden(ad: MaxAd) {}
            override fun onAdClicked(ad: MaxAd) {}
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
        }
        // The handler's listener wraps appListener and is set before loadAd, so the load result
        // flows through MibeFen first.
        ad.setListener(handler.createAdListener(ad, appListener, owner.lifecycle, "on_start") { null })
        ad.loadAd()
        // The load completes on the main looper, so it must be idled before the assertions.
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("on_start_unit"), loaded)
        assertEquals(AdStateResult.VERIFIED, MibeFen.getInterstitialResult(ad).adStateResult)
        assertTrue(handler.shouldShowAd(ad))
        assertEquals(setOf("on_start_unit"), DashboardData.getAdUnitIds()[AdFormat.INTERSTITIAL])
    }
}
