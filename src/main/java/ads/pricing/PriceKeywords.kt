package ads.pricing

import java.util.Locale

/**
 * The keywords with which an auction's winning price goes into the in-house waterfall: the
 * Prebid-style price bucket `hb_pb:<price>` (two decimals) that the adapters' own bids carry too.
 */
object PriceKeywords {

    fun keywordsFor(price: Double): String = String.format(Locale.US, "hb_pb:%.2f", price)
}
