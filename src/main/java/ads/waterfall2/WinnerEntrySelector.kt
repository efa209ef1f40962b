/*
 * Picks an entry from a possibly absent bidding winner.
 */
package ads.waterfall2

import com.miteza.waterfall.WaterfallEntry

interface WinnerEntrySelector {
    fun pickWinner(winnerBiddingEntry: WaterfallEntry?): WaterfallEntry?
}
