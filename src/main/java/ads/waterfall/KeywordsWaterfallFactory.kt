/*
 * Builds an interstitial waterfall from the winning keywords data. WaterfallEntryMapper turns that
 * data into at most one entry, which goes into a WaterfallQueue, and the queue is logged before it
 * is returned.
 */
package ads.waterfall

import app.waterfall.WaterfallQueue
import bidding.keywords.InterstitialKeywords
import timber.log.Timber
import waterfall.Waterfall

class KeywordsWaterfallFactory(
    private val keywordsMapper: WaterfallEntryMapper
) : WaterfallFactory {
    override fun createWaterfall(
        keywords: InterstitialKeywords,
    ): Waterfall {
        val waterfall = WaterfallQueue {
           val waterfallEntry = keywordsMapper.createWaterfallEntry(
                keywords.winnerKeywordsData,
            )
            // A null entry, meaning no keywords, adapter name or bid, leaves the queue empty
            // instead of failing.
            if (waterfallEntry != null) {
                add(waterfallEntry)
            }
        }
        Timber.tag("AdsTagGeneral").d(
            "Created Interstitial = %s", waterfall.toDebugString()
        )
        return waterfall
    }
}
