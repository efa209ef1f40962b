/*
 * Maps ContentSizeEntity to GarlaVel.ContentSize and back: height is copied into h and width into
 * w, and reverse copies them back; a null input gives null.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.ContentSizeEntity
import mobi.garlavel.rest.content.GarlaVel

class ContentSizeMapper : Converter<ContentSizeEntity, GarlaVel.ContentSize> {

    override fun convert(from: ContentSizeEntity?): GarlaVel.ContentSize? {
        return when (from) {
            null -> null
            else -> GarlaVel.ContentSize().apply {
                // Values are copied without scaling or checks, so a zero size stays zero.
                h = from.height
                w = from.width
            }
        }
    }

    override fun reverse(from: GarlaVel.ContentSize?): ContentSizeEntity? {
        return when (from) {
            null -> null
            else -> ContentSizeEntity().apply {
                height = from.h
                width = from.w
            }
        }
    }

}
