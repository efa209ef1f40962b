/*
 * Maps CoubParamsEntity to GarlaVel.CoubParams and back, copying bytes and the screen URL, renamed
 * between screenUrl and screen_url; a null input gives null.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.CoubParamsEntity
import mobi.garlavel.rest.content.GarlaVel

class CoubParamsMapper : Converter<CoubParamsEntity, GarlaVel.CoubParams> {

    /**
     * Each call builds a new params object and sets these two fields; any other fields keep their
     * defaults.
     */
    override fun convert(from: CoubParamsEntity?): GarlaVel.CoubParams? {
        return when (from) {
            null -> null
            else -> GarlaVel.CoubParams().apply {
                bytes = from.bytes
                screen_url = from.screenUrl
            }
        }
    }

    override fun reverse(from: GarlaVel.CoubParams?): CoubParamsEntity? {
        return when (from) {
            null -> null
            else -> CoubParamsEntity().apply {
                bytes = from.bytes
                screenUrl = from.screen_url
            }
        }
    }

}
