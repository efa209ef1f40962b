/*
 * Divides the bid price by 100 as a double, so 250 becomes 2.5.
 */
package ads.adapters

import com.facebook.biddingkit.gen.BidWithNotification

internal object BidPriceConverter {

    fun toDollars(bidResponse: BidWithNotification): Double = bidResponse.price / 100.toDouble()
}
