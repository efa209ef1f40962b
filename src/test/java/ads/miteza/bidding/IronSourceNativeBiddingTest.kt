/*
 * Feeds the IronSource native bidder an experiment setting through ExperimentSettings and checks
 * pickWinner. With variant B and a floor of 1.2, the bidder bids 1.2 when alone and carries app_id
 * as the app_key server extra. It also outbids a 2.0 winner by 1e-6. With variant A it returns
 * null. The bidder is built once and the experiment is written afterwards, so the setting is read
 * at pickWinner time.
 */
package ads.miteza.bidding

import ads.analytics2.AdTrackingOptions
import ads.nativead.model.NativeAdSource
import ads.nativefunpub.BooleanFlagsSource
import android.location.Location
import app.experiments2.ExperimentSettings
import com.common.models.AdData
import com.miteza.waterfall.impl.WaterfallEntryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import promo2.ContentAdsCriterion
import settings.raw.RawAppSetting

/** The IronSource native bidder enters the auction from the native experiment: at its floor, or just above the winner. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IronSourceNativeBiddingTest {

    private val settings = ExperimentSettings()
    /**
     * A content criterion that reports ads disabled and no pending change; NativeAdCriterion is
     * built on these answers.
     */
    private val contentAds = object : ContentAdsCriterion {
        override fun isChanged() = false
        override fun recreateActivityIfChanged(recreateActivity: (contentId: String?) -> Unit) = Unit
        override fun isAdsEnabled() = false
        override fun setPendingContentId(contentId: String) = Unit
    }
    /**
     * An untrackable user with no location.
     */
    private val user = object : AdTrackingOptions {
        override val timeoutMs = 0L
        override val isBlocked = false
        override val isAllowed = true
        override val category = "f"
        override val isForced = false
        override val isTrackable = false
        override val location: Location? = null
    }
    private val bidder = IronSourceNativeBidding(
        user, object : BooleanFlagsSource { override val flags = emptyMap<String, Boolean>() },
        NativeAdSource, false, NativeAdCriterion(contentAds, settings)
    )

    private fun runExperiment(variant: String) {
        // Each call replaces the whole raw setting, so only the latest variant counts.
        settings.ironSourceNativeExperiment.rawAppSetting = RawAppSetting(
            "ironsource_native",
            mutableMapOf("id" to variant, "app_id" to "app-7", "bid_floor" to 1.2),
            mutableMapOf("enabled" to true),
        )
    }

    @Test
    fun bidsAtTheExperimentFloorOrJustAboveTheWinner() {
        runExperiment("B")
        val alone = bidder.pickWinner(null)!!
        assertEquals(1.2, alone.getPrice(), 0.0)
        // The experiment's app_id reaches the ad data's server extras under the key app_key.
        assertEquals("app-7", alone.adData.serverExtras["app_key"])

        val winner = WaterfallEntryImpl(2.0, AdData.Builder().adUnitId("w").build())
        // The 1e-12 tolerance pins the bid to 2.0 plus 1e-6, just above the winner.
        assertEquals(2.0 + 1e-6, bidder.pickWinner(winner)!!.getPrice(), 1e-12)
    }

    @Test
    fun theControlGroupStaysOutOfTheAuction() {
        runExperiment("A")
        assertNull(bidder.pickWinner(null))
    }
}
