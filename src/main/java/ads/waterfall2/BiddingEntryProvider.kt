/*
 * Defines how an optional bidding winner is turned into the waterfall entry to use, plus a shared
 * default method that writes the floor-calculation inputs to the privacy logger.
 */
package ads.waterfall2

import app.logging.PrivacyLogger
import com.miteza.waterfall.WaterfallEntry

interface BiddingEntryProvider {
    fun selectEntry(winnerBiddingEntry: WaterfallEntry?): WaterfallEntry?

    fun logEntrySelection(
        tag: String,
        dynamicCpmFloor: Double,
        isFcBiddingEnabled: Boolean,
        winnerHbCpm: Double?,
        defaultValsaNor: Double
    ) {
        // The header text is fixed for every implementer, and each value goes on its own indented
        // line.
        PrivacyLogger
            .tag(tag)
            .log(
                "ApplovinEntryProvider\n\t\t\t\t\t   isFcBiddingEnabled: $isFcBiddingEnabled" +
                    "\n\t\t\t\t\t   winnerHbCpm: $winnerHbCpm" +
                    "\n\t\t\t\t\t   default valsaNor from exp: $defaultValsaNor" +
                    "\n\t\t\t\t\t   final dynamicCpmFloor: $dynamicCpmFloor"
            )
    }
}
