/*
 * A selector that ignores the incoming entry and always returns null, so it never adds a bid.
 */
package ads.miteza.bidding

import ads.waterfall2.WinnerEntrySelector
import com.miteza.waterfall.WaterfallEntry

/**
 * бидер, который никогда не возвращает ставку
 * */
object EmptyWaterfallBidder : WinnerEntrySelector {
    override fun pickWinner(winnerBiddingEntry: WaterfallEntry?): WaterfallEntry? {
        return null
    }

}
