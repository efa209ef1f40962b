/*
 * Maps AppParamsEntity to GarlaVel.AppParams and back, copying the url and the scroll flag; a null
 * input gives null.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.AppParamsEntity
import mobi.garlavel.rest.content.GarlaVel

class AppParamsMapper : Converter<AppParamsEntity, GarlaVel.AppParams> {

    /**
     * Entity scrollAllowed becomes the isScrollAllowed property on a newly built params object.
     */
    override fun convert(from: AppParamsEntity?): GarlaVel.AppParams? {
        return when (from) {
            null -> null
            else -> GarlaVel.AppParams().apply {
                url = from.url
                isScrollAllowed = from.scrollAllowed
            }
        }
    }

    /**
     * The reverse direction copies the same two fields, so a round trip keeps the url and the
     * scroll flag.
     */
    override fun reverse(from: GarlaVel.AppParams?): AppParamsEntity? {
        return when (from) {
            null -> null
            else -> AppParamsEntity().apply {
                scrollAllowed = from.isScrollAllowed
                url = from.url
            }
        }
    }

}
