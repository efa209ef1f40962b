package ads.adapters

import io.bidmachine.utils.Gender
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar
import java.util.TimeZone

/**
 * BidMachine requests carry the user's gender only as male or female, and a birth year only when one is known
 * and plausible (1900 up to this year).
 */
class BidMachineMapperTest {

    private fun millisOf(year: Int) = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear()
        set(year, Calendar.JULY, 1)
    }.timeInMillis

    @Test
    fun targetingKeepsOnlyKnownValues() {
        assertEquals(Gender.Female, BidMachineMapper.toGender("female"))
        assertEquals(Gender.Omitted, BidMachineMapper.toGender("other"))

        val years = mutableListOf<Int>()
        BidMachineMapper.withBirthYear(millisOf(1990)) { years += it }
        BidMachineMapper.withBirthYear(-1L) { years += it }
        BidMachineMapper.withBirthYear(millisOf(1850)) { years += it }
        assertEquals(listOf(1990), years)
    }
}
