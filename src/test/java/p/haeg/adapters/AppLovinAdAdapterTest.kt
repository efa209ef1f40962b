/*
 * Loads a MaxInterstitialAd against a Robolectric activity and captures the loaded MaxAd through
 * its listener. That ad is fed to an AppLovinAdAdapter built with the ad's mediator data and an
 * AppLovinMetaDataExtractor. The adapter reports nothing before a load, a creative id and ad unit
 * once onAdLoaded has received the ad, and nothing again after destroy.
 */
package p.haeg.adapters

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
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
class AppLovinAdAdapterTest {

    @Test
    fun creativeOfAMaxAdPassesThroughTheAdapterUntilItIsDestroyed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = MaxInterstitialAd("adapter_unit", activity)
        var loaded: MaxAd? = null
        // Only onAdLoaded records anything; the other callbacks exist because MaxAdListener
        // requires them.
        ad.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) { loaded = ad }
            override fun onAdDisplayed(ad: MaxAd) {}
            override fun onAdHidden(ad: MaxAd) {}
            override fun onAdClicked(ad: MaxAd) {}
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
        })
        val adapter = AppLovinAdAdapter(
            ad, null, MediatorExtraData(AdSdk.MAX, ad, AdFormat.INTERSTITIAL, ad.adUnitId), null, AppLovinMetaDataExtractor(), null,
        )
        assertNull(adapter.getCreativeId(null))

        ad.loadAd()
        // Idling the main looper lets the SDK call back onAdLoaded, which fills loaded.
        ShadowLooper.idleMainLooper()
        adapter.onAdLoaded(loaded)

        assertEquals("stand-in-adapter_unit", adapter.getCreativeId(null))
        assertEquals("adapter_unit", adapter.getAdUnitId())
        assertEquals(AdSdk.MAX, adapter.getMediationSdk())
        // Mediation is MAX while the network reported for the ad is APPLOVIN, so these two getters
        // give different answers.
        assertEquals(AdSdk.APPLOVIN, adapter.getAdNetwork())
        adapter.destroy()
        assertNull(adapter.getCreativeId(null))
        assertNull(adapter.getAdUnitId())
    }
}
