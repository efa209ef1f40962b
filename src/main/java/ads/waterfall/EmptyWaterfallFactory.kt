/*
 * Implements WaterfallFactory by ignoring the keywords and always returning a WaterfallQueue built
 * with no entries.
 */
package ads.waterfall

import app.waterfall.WaterfallQueue
import bidding.keywords.InterstitialKeywords
import waterfall.Waterfall

class EmptyWaterfallFactory : WaterfallFactory {
    override fun createWaterfall(
        keywords: InterstitialKeywords,
    ): Waterfall {
        return WaterfallQueue {
        }
    }
}
