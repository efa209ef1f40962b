/*
 * Wraps a converter from strings to nullable ints in ListMapper and checks that convert drops
 * elements that map to null and that reverse maps back. It also checks that map keeps a null list
 * null.
 */
package app.convert

import app.mapper.ListMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** ListMapper's rules for the elements and lists it maps. */
class ConverterTest {

    @Test
    fun listMapperDropsElementsThatMapToNullAndKeepsANullList() {
        val counts = ListMapper(object : Converter<String, Int?> {
            override fun toRest(from: String?): Int? = from?.toIntOrNull()
            override fun toEntity(from: Int?): String? = from?.toString()
        })

        assertEquals(listOf(1, 3), counts.convert(listOf("1", "x", "3")))
        assertEquals(listOf("7"), counts.reverse(listOf(7)))
        assertNull(counts.map(null))
    }
}
