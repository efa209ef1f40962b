/*
 * Maps VideoParamsEntity to GarlaVel.VideoParams and back, copying duration and url under the same
 * names in both directions; a null input gives null.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.VideoParamsEntity
import mobi.garlavel.rest.content.GarlaVel

class VideoParamsMapper : Converter<VideoParamsEntity, GarlaVel.VideoParams> {

    /**
     * Duration is copied as is, with no unit conversion, so both sides must use the same unit.
     */
    override fun convert(from: VideoParamsEntity?): GarlaVel.VideoParams? {
        return when (from) {
            null -> null
            else -> GarlaVel.VideoParams().apply {
                duration = from.duration
                url = from.url
            }
        }
    }

    override fun reverse(from: GarlaVel.VideoParams?): VideoParamsEntity? {
        return when (from) {
            null -> null
            else -> VideoParamsEntity().apply {
                duration = from.duration
                url = from.url
            }
        }
    }

}
