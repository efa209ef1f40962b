/*
 * Maps VineParamsEntity to GarlaVel.VineParams and back, copying bytes and the screen URL, renamed
 * between screenUrl and screen_url; a null input gives null.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.VineParamsEntity
import mobi.garlavel.rest.content.GarlaVel

class VineParamsMapper : Converter<VineParamsEntity, GarlaVel.VineParams> {

    /**
     * Each call builds a new params object and sets only these two fields.
     */
    override fun convert(from: VineParamsEntity?): GarlaVel.VineParams? {
        return when (from) {
            null -> null
            else -> GarlaVel.VineParams().apply {
                bytes = from.bytes
                screen_url = from.screenUrl
            }
        }
    }

    override fun reverse(from: GarlaVel.VineParams?): VineParamsEntity? {
        return when (from) {
            null -> null
            else -> VineParamsEntity().apply {
                bytes = from.bytes
                screenUrl = from.screen_url
            }
        }
    }

}
