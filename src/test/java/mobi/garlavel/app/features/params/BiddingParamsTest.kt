/*
 * Checks the header-bidding params classes. Each takes its defaults from the config installed in
 * BrareRoConfigProvider or from a settings object. A fetched RawAppSetting then overrides values
 * or switches the bidder off. Tests replace the installed config, so reset restores the one built
 * from ModuleFactory storage after each test.
 */
package mobi.garlavel.app.features.params

import ads3.FacebookAdSettings
import ads3.ModuleFactory
import ads3.SdkComponentFactory
import ads3.VideoAdConfig
import app.bidding.BrareRoConfigProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** Header-bidding params take their defaults from the flavour's bidder config, then remote values. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BiddingParamsTest {

    /**
     * The placement name and timeout of this video config reappear as the Prebid params' config id
     * and bid lifetime.
     */
    private val vast = object : VideoAdConfig {
        override fun isEnabled() = true
        override fun getPlacementName() = "vast-slot"
        override fun getTimeoutMillis() = 4_000L
    }
    private val facebook = object : FacebookAdSettings {
        override val isEnabled get() = true
    }

    /**
     * Runs after every test so that an installed config does not carry over into the next test.
     */
    @After
    fun reset() = BrareRoConfigProvider.install(ModuleFactory.getStorage())

    @Test
    fun bidderDefaultsAreTheFlavoursConfig() {
        val params = AmazonVastBrareRoParams(BrareRoConfigProvider.config().amazonVast())

        assertTrue(params.isExpEnabled)
        // Read from the default flavour config.
        assertEquals("YOUR_SLOT_UUID", params.slotId)
    }

    @Test
    fun bidderParamsStartFromTheInstalledConfigAndVariantATurnsThemOff() {
        BrareRoConfigProvider.install(object : SdkComponentFactory {
            override fun createVideoAdConfig() = vast
        })
        val params = PrebidVastBrareRoParams(BrareRoConfigProvider.config().prebidVast())

        assertEquals("vast-slot", params.fcConfigId)
        assertEquals(4_000L, params.bidLifeTimeMillis)
        assertTrue(params.isExpEnabled())

        // Variant A turns the bidder off, while its bid_lifetime of 9 still overrides the 4000 ms
        // default.
        params.rawAppSetting = RawAppSetting(params.name, mutableMapOf("id" to "A", "bid_lifetime" to 9L), mutableMapOf("enabled" to true))
        assertEquals(9L, params.bidLifeTimeMillis)
        assertFalse(params.isExpEnabled())
        // A config with the interface defaults turns every bidder off.
        BrareRoConfigProvider.install(object : SdkComponentFactory {})
        assertFalse(PrebidVastBrareRoParams(BrareRoConfigProvider.config().prebidVast()).isExpEnabled())
    }

    @Test
    fun facebookBiddingIsSwitchedOffRemotelyByActivated() {
        val params = FacebookNativeBrareRoParams(facebook)
        assertTrue(params.isEnabled)

        // This setting has no enabled map; the activated param alone turns it off.
        params.rawAppSetting = RawAppSetting(params.name, mutableMapOf("activated" to false))
        assertFalse(params.isEnabled)
    }

    @Test
    fun retryTimesComeFromTheRemoteListUnlessAnItemIsNoNumber() {
        val params = NativeAdRetryTimeParams()
        params.rawAppSetting = RawAppSetting(params.name, mutableMapOf("retry_time_array_milliseconds" to "[200, 400]"))
        assertEquals(listOf(200L, 400L), params.retryTimeArrayInMillis)

        params.rawAppSetting = RawAppSetting(params.name, mutableMapOf("retry_time_array_milliseconds" to "[200, x]"))
        // One non-number in the list drops the whole remote list in favour of a six-item default.
        assertEquals(6, params.retryTimeArrayInMillis.size)
        params.rawAppSetting = RawAppSetting(params.name, mutableMapOf("retry_time_array_milliseconds" to "{oops"))
        // Unparseable JSON also falls back, and the default list starts at 1000 ms.
        assertEquals(1000L, params.retryTimeArrayInMillis.first())
    }
}
