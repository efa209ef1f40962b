/*
 * Subclasses AbstractInstant with a fixed-millis instant in UTC ISO chronology and compares it
 * with Joda Instant values. isBefore, equals, compareTo and toString come from the base class.
 * isEqual and isAfter are defined here through compareTo.
 */
package app.time.base

import org.joda.time.Chronology
import org.joda.time.DateTimeFieldType
import org.joda.time.Instant
import org.joda.time.ReadableInstant
import org.joda.time.chrono.ISOChronology
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The instant base compares by millis, equals other instants of the same chronology and prints ISO-8601. */
class AbstractInstantTest {

    /**
     * get and isSupported look fields up in the UTC ISO chronology, so field values are read in
     * UTC.
     */
    private class At(private val millis: Long) : AbstractInstant() {
        override fun getMillis() = millis
        override fun getChronology(): Chronology = ISOChronology.getInstanceUTC()
        override fun get(type: DateTimeFieldType) = type.getField(chronology).get(millis)
        override fun isSupported(type: DateTimeFieldType) = type.getField(chronology).isSupported
        override fun isEqual(instant: ReadableInstant) = compareTo(instant) == 0
        override fun isAfter(instant: ReadableInstant) = compareTo(instant) > 0
    }

    @Test
    fun comparesEqualsAndPrintsLikeJodaInstants() {
        // 1,000 ms after the epoch is one second past it, printed as 1970-01-01T00:00:01.000Z.
        val second = At(1_000)
        assertTrue(second.isBefore(Instant(1_001)))
        assertFalse(second.isBefore(Instant(1_000)))
        // Equality holds because both sides have the same millis and the same UTC ISO chronology.
        assertEquals(second, Instant(1_000))
        // A later instant compared with an earlier one gives exactly 1, not just some positive
        // number.
        assertEquals(1, second.compareTo(Instant(999)))
        assertEquals("1970-01-01T00:00:01.000Z", second.toString())
    }
}
