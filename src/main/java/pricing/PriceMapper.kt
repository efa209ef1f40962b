package pricing

import app.logging.SoftAssertions
import co.`milavia`.bricks.ads.brarero.price.PriceList
import com.google.gson.Gson
import com.google.gson.JsonParseException
import javax.inject.Inject

/**
 * Reads the price mapping of a header-bidding experiment (`{"data":[{"name":…,"value":…}]}`, as
 * the remote config and the bundled ad config give it) into the [PriceList] with which an Amazon
 * adapter turns the slot name of a winning bid into a price. A mapping that does not parse gives
 * null and is reported, so the bidder runs without prices instead of failing.
 */
class PriceMapper @Inject constructor() {

    private val gson = Gson()

    fun toPriceList(priceMappingString: String): PriceList? =
        try {
            gson.fromJson(priceMappingString, PriceList::class.java)
        } catch (e: JsonParseException) {
            SoftAssertions.failWithCause("price mapping does not parse", e)
            null
        } catch (e: NumberFormatException) {
            SoftAssertions.failWithCause("price mapping has a price that is no number", e)
            null
        }

    /** The native bidders' name for [toPriceList]. */
    fun mapPrices(priceMappingString: String): PriceList? = toPriceList(priceMappingString)
}
