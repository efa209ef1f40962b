/*
 * Parses a remote ad config with Gson and lets AdColonyInterstitialAdNetwork read a creative id
 * out of a plain object by reflection. The config's "me" names the method to call, and "keys"
 * gives the path into the JSON that method returns. The provider keeps the id it last found across
 * later loads.
 */
package p.haeg.adapters

import com.google.gson.Gson
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdColonyInterstitialAdNetworkTest {

    /** Where an AdColony ad keeps its creative's data: one level inside the ad, behind the method the config names. */
    private class AdInfoHolder {
        /**
         * This method is reached only by reflection through the config's method name, which is why
         * the unused warning is suppressed.
         */
        @Suppress("unused")
        fun getInfo(): String =
            """{"ad":{"info":{"metadata":{"raw_ad_creative_id":"crid-42"}}}}"""
    }

    private class Ad(@Suppress("unused") val holder: AdInfoHolder = AdInfoHolder())

    @Test
    fun theCreativeIdIsReadFromTheAdObjectByTheConfigsMethodAndKeys() {
        val config = Gson().fromJson(
            """{"ad_data":{"me":"getInfo","keys":["ad"],"md":2}}""", RemoteAdConfig::class.java
        )
        val provider = AdColonyInterstitialAdNetwork(AdFormat.INTERSTITIAL, config, AdObjectType.ADCOLONY_REWARDED_DATA)

        provider.loadAdData(WeakReference(Ad()))

        assertEquals("crid-42", provider.getAdId())
    }

    @Test
    fun anAdWithoutTheConfigsMethodKeepsTheLastIdFound() {
        val config = Gson().fromJson("""{"ad_data":{"me":"getInfo","keys":["ad"],"md":2}}""", RemoteAdConfig::class.java)
        val provider = AdColonyInterstitialAdNetwork(AdFormat.INTERSTITIAL, config, AdObjectType.ADCOLONY_REWARDED_DATA)
        provider.loadAdData(WeakReference(Ad()))

        // A bare Any has no getInfo anywhere inside it, so the lookup finds nothing and the
        // earlier id stays.
        provider.loadAdData(WeakReference(Any()))

        assertEquals("crid-42", provider.getAdId())
    }
}
