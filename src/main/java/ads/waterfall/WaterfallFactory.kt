/*
 * Contract for turning interstitial keywords into a Waterfall, implemented by the keyword-based
 * and empty factories.
 */
package ads.waterfall

import bidding.keywords.InterstitialKeywords
import waterfall.Waterfall

interface WaterfallFactory {
    fun createWaterfall(keywords : InterstitialKeywords , ): Waterfall
}
