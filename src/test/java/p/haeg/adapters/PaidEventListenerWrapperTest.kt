/*
 * Checks PaidEventListenerWrapper against a loaded and shown AdMob InterstitialAd. Given a getter
 * and setter for the ad's OnPaidEventListener, it installs itself in that slot. On a paid event it
 * posts revenue JSON on the bus as ON_REVENUE_EXTRACTED and forwards the event to the listener the
 * app had set. Then it puts that listener back.
 */
package p.haeg.adapters

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PaidEventListenerWrapperTest {

    @Test
    fun revenueOfAnAdMobInterstitialReachesTheBusAndTheAppsListenerWhichGetsItsPlaceBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var loaded: InterstitialAd? = null
        // Idling the main looper afterwards lets the load callback run before loaded is read;
        // without it loaded!! would throw.
        InterstitialAd.load(activity, "revenue_unit", AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) { loaded = ad }
        })
        ShadowLooper.idleMainLooper()
        val ad = loaded!!
        val appHeard = mutableListOf<Long>()
        val appListener = OnPaidEventListener { appHeard += it.valueMicros }
        // The app's own listener is set first, so the wrapper has one to capture, forward to and
        // restore.
        ad.onPaidEventListener = appListener
        val bus = EventBus(CoroutineScope(Dispatchers.Unconfined))
        // A latch lets the test wait for the revenue event instead of assuming the bus delivers it
        // synchronously.
        val revenue = CountDownLatch(1)
        var revenueJson: JSONObject? = null
        bus.subscribe<JSONObject>(AdEventType.ON_REVENUE_EXTRACTED) { revenueJson = it; revenue.countDown() }

        // The wrapper works in a Main-dispatcher scope, which is why the main looper is idled
        // while waiting for the app's callback below.
        val wrapper = PaidEventListenerWrapper({ ad.onPaidEventListener }, { ad.onPaidEventListener = it }, CoroutineScope(Dispatchers.Main), bus)
        assertSame(wrapper, ad.onPaidEventListener)
        ad.show(activity)

        revenue.await(5, TimeUnit.SECONDS)
        // 1,000 micros is 0.001 in currency units, so the JSON holds the converted amount, not raw
        // micros.
        assertEquals(0.001, revenueJson!!.getDouble("revenue"), 1e-9)
        assertEquals("USD", revenueJson!!.getString("currency"))
        // The forward to the app may still be queued on the main looper, so up to 50 rounds of a
        // 20 ms sleep plus an idle allow about a second.
        repeat(50) { if (appHeard.isEmpty()) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        assertEquals(listOf(1_000L), appHeard)
        // After forwarding, the slot holds the app's listener again instead of the wrapper.
        assertSame(appListener, ad.onPaidEventListener)
    }
}
