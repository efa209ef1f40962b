/*
 * Holds three optional bid prices and exposes each one through a getter; any of them may be null.
 */
package ads.bidding9

class BidPriceData(
    private val maxBidPrice: Double?,
    private val maxBidPriceLastAction: Double?,
    private val dynamicCpmFloor: Double?
) {
    fun getDynamicCpmFloor(): Double? {
        return dynamicCpmFloor
    }

    fun getMaxBidPrice(): Double? {
        return maxBidPrice
    }

    fun getMaxBidPriceLastAction(): Double? {
        return maxBidPriceLastAction
    }
}
