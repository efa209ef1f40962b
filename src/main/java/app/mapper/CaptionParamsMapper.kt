/*
 * Maps CaptionParamsEntity to GarlaVel.CaptionParams and back; only the caption text is carried,
 * moved between captionText and caption_text.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.CaptionParamsEntity
import mobi.garlavel.rest.content.GarlaVel

class CaptionParamsMapper : Converter<CaptionParamsEntity, GarlaVel.CaptionParams> {

    /**
     * A null input gives null; otherwise a new params object is built, so the source object is not
     * changed.
     */
    override fun convert(from: CaptionParamsEntity?): GarlaVel.CaptionParams? {
        return when (from) {
            null -> null
            else -> GarlaVel.CaptionParams().apply {
                caption_text = from.captionText
            }
        }
    }

    override fun reverse(from: GarlaVel.CaptionParams?): CaptionParamsEntity? {
        return when (from) {
            null -> null
            else -> CaptionParamsEntity().apply {
                captionText = from.caption_text
            }
        }
    }

}
