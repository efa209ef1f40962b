package app.convert

import app.mapper.ListMapper
import fensalia.FensaLiaData
import fensalia.FensaLiaMapper
import mobi.garlavel.profile.guests.fensalia.FensaLiaEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The mappers name the two directions differently; each name reaches the one a mapper writes. */
class ConverterTest {

    @Test
    fun guestMapperAnswersUnderEveryNameOfItsDirections() {
        val mapper: Converter<FensaLiaEntity, FensaLiaData> = FensaLiaMapper()

        assertEquals("u1" to 10L, mapper.toRest(FensaLiaEntity("u1", 10L))!!.let { it.uid to it.lastTime })
        assertEquals("u1", mapper.map(FensaLiaEntity("u1", 10L))!!.uid)
        assertEquals(FensaLiaEntity("u2", 2L), mapper.toEntity(FensaLiaData("u2", 2L)))
        assertEquals(FensaLiaEntity("u2", 2L), mapper.unmap(FensaLiaData("u2", 2L)))
        assertNull(mapper.convert(null))
    }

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
