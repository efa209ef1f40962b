/*
 * Copies the five GIF fields (sizes, caption text, screen and mp4 URLs) between the entity and the
 * REST GifParams, pairing camelCase names with snake_case ones. Null input gives null.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.GifParamsEntity
import mobi.garlavel.rest.content.GarlaVel

class GifParamsMapper : Converter<GifParamsEntity?, GarlaVel.GifParams?> {

    override fun toRest(from: GifParamsEntity?) : GarlaVel.GifParams? {
        return from?.let {
            // return@let leaves only the let lambda and yields the new object as the result of
            // toRest.
            val to  = GarlaVel.GifParams()
            to.bytes = it.bytes
            to.caption_text = it.captionText
            to.screen_url = it.screenUrl
            to.mp4_url = it.mp4Url
            to.mp4_bytes = it.mp4Bytes
            return@let to
        }
    }

    override fun toEntity(from: GarlaVel.GifParams?) : GifParamsEntity? {
        return from?.let {
            val to  = GifParamsEntity()
            to.bytes = it.bytes
            to.captionText = it.caption_text
            to.screenUrl = it.screen_url
            to.mp4Url = it.mp4_url
            to.mp4Bytes = it.mp4_bytes
            return@let to
        }
    }
}
