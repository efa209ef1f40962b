/*
 * Assembles GarroZaBuilder from real mappers and fixed collaborators: a floor of 0.5, no flags, a
 * bidding provider with no entry, and a winner selector that returns one entry priced 0.9.
 * createGarroZa merges a header-bid keyword entry, that winner and the served DTO entries into one
 * Waterfall. The tests read the order by draining next(). With a bid of 0.8, prices run 1.2, 0.9,
 * 0.8, 0.3, and the expected adapter list follows that descending order.
 */
package garroza

import ads.analytics2.AdTrackingOptions
import ads.nativead.model.NativeAdSource
import ads.nativefunpub.BooleanFlagsSource
import ads.waterfall2.BiddingEntryProvider
import ads.waterfall2.WinnerEntrySelector
import ads.fullscreen.FullScreenNativeConfig
import app.experiments2.ExperimentSettings
import bidding.keywords.NativeBrareRoKeywords
import bidding.keywords.NativeKeywords
import co.n11.InHouseMediationValsaNorProvider
import co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto.WaterfallDto
import com.common.models.AdData
import com.miteza.base_ad.AdRevenueBidData
import com.miteza.waterfall.impl.WaterfallEntryImpl
import customevents.CustomEventEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import waterfall.Waterfall

class GarroZaBuilderTest {

    private val tracking = object : AdTrackingOptions {}
    private val floor = object : InHouseMediationValsaNorProvider {
        // Bids under this floor are dropped: the 0.4 bid below is left out, while 0.8 is kept.
        override fun getValsaNor(): Double = 0.5
    }
    private val flags = object : BooleanFlagsSource {
        override val flags: Map<String, Boolean> = emptyMap()
    }
    /**
     * Returned by the winner selector on every call, so it is part of each non-safety waterfall.
     */
    private val ironSourceWinner = WaterfallEntryImpl(0.9, AdData.Builder().adapterName("ironsource").build())

    /**
     * Only safetyAd varies between tests; the other flag and the "test" string stay fixed.
     */
    private fun builder(safetyAd: Boolean = false) = GarroZaBuilder(
        NativeKeywordsEntryMapper(tracking, NativeAdSource, floor, flags, FullScreenNativeConfig(ExperimentSettings())),
        GarroZaDtoMapper(tracking, NativeAdSource, NativeAdTypeMapper(), AdapterNameMapper(), FullScreenNativeConfig(ExperimentSettings())),
        object : BiddingEntryProvider {
            override fun selectEntry(winnerBiddingEntry: com.miteza.waterfall.WaterfallEntry?) = null
        },
        object : WinnerEntrySelector {
            override fun pickWinner(winnerBiddingEntry: com.miteza.waterfall.WaterfallEntry?) = ironSourceWinner
        },
        safetyAd,
        false,
        "test",
    )

    /**
     * The bid price appears both in the "hb_pb" string and in AdRevenueBidData; "adapterNameKey"
     * gives the resulting entry the adapter name "prebid".
     */
    private fun keywords(bid: Double) = NativeKeywords(
        NativeBrareRoKeywords(
            "hb_pb:$bid",
            mapOf(
                "adapterNameKey" to "prebid",
                "AD_REVENUE_BID_DATA_FUN_PUB" to AdRevenueBidData(bid, null, null),
            ),
        ),
    )

    private val dto = WaterfallDto(
        listOf(
            CustomEventEntry("MyTargetNative", 0.3, mapOf("name" to "mytarget")),
            CustomEventEntry("GoogleAdmobNative", 1.2, mapOf("name" to "admob")),
        ),
    )

    /**
     * generateSequence stops at the first null from next(), so this consumes the waterfall while
     * listing adapter names.
     */
    private fun Waterfall.adapters() = generateSequence { next() }.map { it.adapterName }.toList()

    @Test
    fun nativeWaterfallIsTriedByPriceWithTheBidAndTheConfiguredNetworks() {
        // The DTO entries come out under the adapter class names their mapper assigns, not under
        // their "name" params.
        val waterfall = builder().createGarroZa(keywords(0.8), dto)

        assertEquals(
            listOf(
                "co.milavia.bricks.ads.miteza.nativeads.GoogleNativeAd",
                "ironsource",
                "prebid",
                "com.miteza.native_ad.MyTargetNativeInHouseAd",
            ),
            waterfall.adapters(),
        )
    }

    @Test
    fun aBidBelowTheFloorIsDroppedAndSafetyModeKeepsOnlyTheBid() {
        val belowFloor = builder().createGarroZa(keywords(0.4), dto)
        // 0.4 is under the 0.5 floor, so only the two DTO entries and the 0.9 winner remain.
        assertEquals(3, belowFloor.size())

        val safety = builder(safetyAd = true).createGarroZa(keywords(0.8), dto)
        // In safety mode only the bid entry is kept, though the winner and DTO entries are still
        // supplied.
        assertEquals(listOf("prebid"), safety.adapters())
    }
}
