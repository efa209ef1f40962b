/*
 * Feeds raw mapping JSON to PriceMapper and checks the parsed list it returns. It also checks that
 * the result is null when the text is not JSON or when a value is not a number.
 */
package pricing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An Amazon bidder's price mapping, as the ad config gives it, prices its slots; a broken mapping gives none. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PriceMapperTest {

    private val mapper = PriceMapper()

    @Test
    fun theSlotOfAWinningBidIsPricedFromTheMapping() {
        // Values arrive as quoted strings, and the text holds a newline and a tab that the parser
        // has to accept.
        val prices = mapper.toPriceList(
            "{\"data\":[\n\t{\"name\":\"m320x50Gp1\",\"value\":\"0.1\"},{\"name\":\"m320x50Gp12\",\"value\":\"1.2\"}]}"
        )!!

        assertEquals(1.2, prices.data.first { it.name == "m320x50Gp12" }.value, 0.0)
        // minPrice is the smallest value in the list: 0.1 out of 0.1 and 1.2.
        assertEquals(0.1, prices.minPrice, 0.0)
    }

    @Test
    fun aMappingThatDoesNotParseGivesNoPrices() {
        // The JSON itself is valid, but the value "cheap" is not a number, and that alone makes
        // mapPrices give null.
        assertNull(mapper.mapPrices("{\"data\":[{\"name\":\"m1\",\"value\":\"cheap\"}]}"))
        assertNull(mapper.toPriceList("not json"))
    }
}
