/*
 * Maps VideoClipParamsEntity to GarlaVel.VideoClipParams and back, copying bytes, logo URL, screen
 * URL and source type between camelCase entity fields and snake_case params fields.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.VideoClipParamsEntity
import mobi.garlavel.rest.content.GarlaVel

class VideoClipParamsMapper : Converter<VideoClipParamsEntity, GarlaVel.VideoClipParams> {

    /**
     * A null input gives null. Otherwise each of the four fields is assigned from the source,
     * nulls included, so a missing logo URL stays missing.
     */
    override fun convert(from: VideoClipParamsEntity?): GarlaVel.VideoClipParams? {
        return when (from) {
            null -> null
            else -> GarlaVel.VideoClipParams().apply {
                bytes = from.bytes
                logo_url = from.logoUrl
                screen_url = from.screenUrl
                source_type = from.sourceType
            }
        }
    }

    override fun reverse(from: GarlaVel.VideoClipParams?): VideoClipParamsEntity? {
        return when (from) {
            null -> null
            else -> VideoClipParamsEntity().apply {
                bytes = from.bytes
                logoUrl = from.logo_url
                screenUrl = from.screen_url
                sourceType = from.source_type
            }
        }
    }

}
