package ads.bidding7

import ads.waterfall2.BiddingEntryProvider
import com.miteza.waterfall.WaterfallEntry

/**
 * The entry provider of a placement whose MAX / in-house source is off (or handed to ironSource): it adds no
 * entry of its own, whatever the bidding winner was.
 */
class NullWaterfallProvider : BiddingEntryProvider {
    override fun selectEntry(winnerBiddingEntry: WaterfallEntry?): WaterfallEntry? = null
}
