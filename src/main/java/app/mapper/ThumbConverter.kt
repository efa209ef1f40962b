/*
 * Copies a thumbnail's URL fields between the stored ThumbEntity and the REST Thumb in both
 * directions, and a null input gives a null result. The optional proportional size is rebuilt as a
 * new object of the other side's size type.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.MemeExperienceSize
import mobi.garlavel.data.entity_new.ThumbEntity
import mobi.garlavel.rest.content.Size
import mobi.garlavel.rest.content.Thumb

class ThumbConverter : Converter<ThumbEntity?, Thumb?> {

    override fun convert(entity: ThumbEntity?): Thumb? {
        if (entity == null) {
            return null
        }
        val restModel = Thumb()
        restModel.url = entity.url
        restModel.large_url = entity.largeUrl
        restModel.large_webp_url = entity.largeWebpUrl
        restModel.webp_url = entity.webpUrl
        restModel.proportional_url = entity.proportionalUrl
        restModel.proportional_webp_url = entity.proportionalWebpUrl

        // With no proportional size, proportional_size keeps whatever a new Thumb holds; otherwise
        // width goes to w and height to h, so 640 by 480 becomes w=640, h=480.
        if (entity.proportionalSize != null) {
            val size = Size()
            size.w = entity.proportionalSize!!.width
            size.h = entity.proportionalSize!!.height
            restModel.proportional_size = size
        }

        return restModel
    }

    override fun reverse(from: Thumb?): ThumbEntity? {
        if (from == null) {
            return null
        }

        val entityModel = ThumbEntity()
        entityModel.url = from.url
        entityModel.largeUrl = from.large_url
        entityModel.largeWebpUrl = from.large_webp_url
        entityModel.webpUrl = from.webp_url
        entityModel.proportionalUrl = from.proportional_url
        entityModel.proportionalWebpUrl = from.proportional_webp_url

        // Same pairing in reverse: w goes to width and h to height.
        if (from.proportional_size != null) {
            val size = MemeExperienceSize()
            size.width = from.proportional_size.w
            size.height = from.proportional_size.h
            entityModel.proportionalSize = size
        }

        return entityModel
    }
}
