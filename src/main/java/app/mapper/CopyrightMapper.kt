package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.CopyrightEntity
import mobi.garlavel.rest.content.GarlaVel

class CopyrightMapper : Converter<CopyrightEntity, GarlaVel.Copyright> {

    /**
     * Copies url and note in both directions. Null input gives null, and null fields pass through
     * unchanged.
     */
    override fun convert(from: CopyrightEntity?): GarlaVel.Copyright? {
        return when (from) {
            null -> null
            else -> GarlaVel.Copyright().apply {
                url = from.url
                note = from.note
            }
        }
    }

    override fun reverse(from: GarlaVel.Copyright?): CopyrightEntity? {
        return when (from) {
            null -> null
            else -> CopyrightEntity().apply {
                url = from.url
                note = from.note
            }
        }
    }

}
