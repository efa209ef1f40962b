package ads.waterfall

import app.waterfall.WaterfallImpl
import bidding.keywords.InterstitialKeywords
import waterfall.Waterfall

class KeywordsWaterfallFactory(
    private val keywordsMapper: WaterfallEntryMapper
) : WaterfallFactory {
    override fun createWaterfall(
        keywords: InterstitialKeywords,
    ): Waterfall {
        val waterfall = WaterfallImpl {
           val waterfallEntry = keywordsMapper.createWaterfallEntry(
                keywords.getKeywordsData(),
            )
            // The mapper returns null when keywords, adapter name or bid are missing; the
            // waterfall then stays empty.
            if (waterfallEntry != null) {
                add(waterfallEntry)
            }
        }
        of1.a_2.a.t("AdsTagGeneral").a(
            "Created Interstitial = %s", waterfall.toDebugString()
        )
        return waterfall
    }
}
