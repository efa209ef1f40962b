/*
 * Holds the current bid entries in memory; clear resets them to empty.
 */
package co.`milavia`.bricks.ads.miteza.fcbidding

import com.miteza.waterfall.WaterfallEntry

class FCBiddingStorage {
    var bidsData: List<WaterfallEntry> = emptyList()

    fun clear() {
        bidsData = emptyList()
    }
}
