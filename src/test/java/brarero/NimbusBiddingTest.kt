/*
 * Runs Nimbus banner and interstitial bids end to end under Robolectric. BackendServer is started
 * and the app is pointed at it before any adapter loads, and await turns each adapter's
 * Observable<Bid> into one Bid. The banner test feeds that bid into a BannerAdView waterfall and
 * waits for the drawn child view. The interstitial test loads the bid's extras into
 * NimbusInterstitialAd, shows it, and checks the activity it starts. Nimbus is registered with
 * SdkInitManager in @Before, so both tests start the SDK through that manager.
 */
package brarero

import ads.banner.BannerAdView
import ads.bidding9.AdSize2
import ads.sdkinit.MapSdkInitProvider
import ads.sdkinit.SdkInitManager
import android.app.Activity
import android.widget.TextView
import app.gdpr3.GdprState
import app.waterfall.WaterfallQueue
import backend.BackendServer
import bidding.NetworkConfig
import com.common.models.AdData
import com.google.android.gms.ads.AdActivity
import com.miteza.adapter.BaseBannerAd
import com.miteza.base_ad.BannerEventListener
import com.miteza.interstitial.AdEvent
import com.miteza.waterfall.impl.WaterfallEntryImpl
import co.`milavia`.bricks.ads.nimbus.miteza.interstitial.NimbusInterstitialAd
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nimbus.InterstitialAdRequest
import nimbus.NimbusInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import storage.Bid
import java.lang.reflect.Proxy

/** A Nimbus bid comes from the auction (the backend stand-in) and draws through the SDK's renderer components. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NimbusBiddingTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own server, started here
     * and stopped in stop().
     */
    private val server = BackendServer().start().pointAppAtIt()
    private val app = RuntimeEnvironment.getApplication()
    private val config = NetworkConfig(app, "api-key", 0.3, "publisher", 60_000, null, false, "", null, null)
    /**
     * A set-up Activity hosts the banner view and is also the one the interstitial is shown from,
     * so its started intents can be read back.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun nimbusStartsThroughTheSdkInitManager() {
        val gdpr = GdprState(false, false, null, null, null, false, false, false, false)
        val nimbus = SdkInitManager.AdNetwork.NIMBUS
        val initializer = NimbusInitializer(app, Observable.just(gdpr), false, false)
        // Nimbus is the only network in both the map and the list given to setInitProvider.
        SdkInitManager.instance.setInitProvider(MapSdkInitProvider(mapOf(nimbus to initializer), listOf(nimbus)), false)
    }

    @After
    fun stop() = server.stop()

    /**
     * Subscribes with test() and hands ReadyApp.runUntil a lambda that reads the first emitted
     * bid, or null while none has arrived.
     */
    private fun Observable<Bid>.await(): Bid = test().let { bids -> ReadyApp.runUntil { bids.values().firstOrNull() } }

    @Test
    fun aBannerBidDrawsItsPlaceholderInTheBanner() {
        val bid = NimbusBannerBrareRoAdapter(config).loadForUser("female", 0).await()
        // Set as the activity's content so the banner is attached to a window.
        val banner = BannerAdView(activity).apply { activity.setContentView(this) }
        // the banner's host shows the ad once loaded, as the app's banner frame does
        banner.setBannerAdListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BannerEventListener::class.java)) { _, method, args ->
            if (method.name == "onBannerLoaded") banner.updateAd(args[1] as BaseBannerAd?)
        } as BannerEventListener)
        // A one-entry waterfall, so the only ad the banner can load is the Nimbus bid just
        // fetched: its price, its adapter as the adapter class name and its extras as local
        // extras.
        banner.applyWaterfall(WaterfallQueue {
            add(WaterfallEntryImpl(bid.bidPrice, AdData.Builder().adapterClassName(bid.adapter).localExtras(bid.extraData).adSize(AdSize2.AD_320x50).build()))
        })

        // Reads the text of the banner's first child once it is a TextView. The label shows which
        // renderer drew the ad.
        assertEquals("Nimbus static 320x50", ReadyApp.runUntil { (banner.getChildAt(0) as? TextView)?.text })
    }

    @Test
    fun anInterstitialBidShowsFullScreen() {
        val bid = NimbusInterstitialBrareRoAdapter(config, InterstitialAdRequest(null)).loadForUserB("female", 0).await()
        val ad = NimbusInterstitialAd()
        // Dispatchers.Unconfined starts the coroutine on this thread, so loadAd runs up to its
        // first suspension before launch returns. The next line then waits for the AdLoaded event.
        CoroutineScope(Dispatchers.Unconfined).launch { ad.loadAd(app, bid.extraData, emptyMap()) }
        ReadyApp.runUntil { ad.events.value.takeIf { it == AdEvent.AdLoaded } }
        // Called only after AdLoaded has been seen. Running it unconfined means its first steps
        // happen before the started intent is read.
        CoroutineScope(Dispatchers.Unconfined).launch { ad.showAd(activity) }

        // Robolectric's shadow hands back the intent the activity asked to start, without
        // launching it.
        val shown = shadowOf(activity).nextStartedActivity
        assertEquals(AdActivity::class.java.name, shown.component?.className)
        assertEquals("Nimbus interstitial static", shown.getStringExtra(AdActivity.EXTRA_LABEL))
        // After showing, the latest event is an impression rather than AdLoaded.
        assertEquals(AdEvent.AdImpression, ad.events.value)
    }
}
