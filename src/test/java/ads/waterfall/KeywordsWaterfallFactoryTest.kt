/*
 * Feeds the factory an InterstitialKeywords winner and reads the resulting waterfall. The winner
 * holds a price keyword and an extras map. The map supplies the adapter class, the bid data and
 * the tier name, and the entry mapper adds targeting from the fixed user options. A winner whose
 * map lacks the adapter name yields an empty waterfall instead of an entry.
 */
package ads.waterfall

import ads.analytics2.AdTrackingOptions
import android.location.Location
import app.logging.SoftAssertions
import bidding.keywords.InterstitialBrareRoKeywords
import bidding.keywords.InterstitialKeywords
import com.miteza.base_ad.AdRevenueBidData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The start interstitial's waterfall from the auction winner: one bidding entry at the winning bid, or none. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KeywordsWaterfallFactoryTest {

    /**
     * User options as the entry mapper reads them; of these only category shows in the result, as
     * USER_SEX in the entry's local extras.
     */
    private val user = object : AdTrackingOptions {
        override val timeoutMs = 0L
        override val isBlocked = false
        override val isAllowed = true
        override val category = "m"
        override val isForced = false
        override val isTrackable = true
        override val location: Location? = null
    }
    private val factory = KeywordsWaterfallFactory(WaterfallEntryMapper(user))

    /**
     * Every winner carries the same price keyword "hb_pb:1.50"; only the extras map differs
     * between tests.
     */
    private fun winner(extras: Map<String, Any>) =
        InterstitialKeywords(InterstitialBrareRoKeywords("hb_pb:1.50", extras))

    @Test
    fun theWinningBidBecomesTheOnlyEntry() {
        val waterfall = factory.createWaterfall(
            winner(
                mapOf(
                    "adapterNameKey" to "co.milavia.bricks.ads.miteza.Interstitial",
                    "AD_REVENUE_BID_DATA_FUN_PUB" to AdRevenueBidData(1500.0, null, null),
                    "BIDDING_TIER_NAME" to "Prebid_Interstitial",
                )
            )
        )

        assertEquals(1, waterfall.size())
        val ad = waterfall.next()!!
        assertEquals("co.milavia.bricks.ads.miteza.Interstitial", ad.adapterName)
        assertEquals("Prebid_Interstitial", ad.tierName)
        assertTrue(ad.isBidding)
        // Compared with a 1e-9 tolerance since the price is a Double; the expected 1.5 matches the
        // 1.50 in the keyword.
        assertEquals(1.5, ad.price!!, 1e-9)
        assertEquals("m", ad.localExtras["USER_SEX"])
    }

    @Test
    fun aWinnerWithoutAdapterLeavesTheWaterfallEmpty() {
        // A no-op handler swallows any soft assertion raised for the missing adapter, so the test
        // judges only the empty waterfall.
        SoftAssertions.setHandler { }
        val waterfall = factory.createWaterfall(winner(mapOf("AD_REVENUE_BID_DATA_FUN_PUB" to AdRevenueBidData(1500.0, null, null))))
        assertTrue(waterfall.isEmpty())
    }
}
