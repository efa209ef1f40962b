/*
 * Converts a profile photo between the stored Photo and the REST UserPhoto. It copies the
 * background colour and url and sends the thumb through AvatarThumbMapper's map and unmap; null
 * input gives null output.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.Photo
import mobi.garlavel.rest.content.UserPhoto

class UserPhotoConverter : Converter<Photo?, UserPhoto?> {
    private val thumbConverter: AvatarThumbMapper = AvatarThumbMapper()

    override fun convert(entity: Photo?): UserPhoto? {
        if (entity == null) {
            return null
        }
        val restModel = UserPhoto()
        restModel.bg_color = entity.bgColor
        restModel.url = entity.url
        restModel.thumb = thumbConverter.map(entity.thumb)

        return restModel
    }

    override fun reverse(from: UserPhoto?): Photo? {
        if (from == null) {
            return null
        }
        val entityModel = Photo()
        entityModel.bgColor = from.bg_color
        entityModel.url = from.url
        // unmap is the inverse direction of the map call in convert, so a photo round trip passes
        // its thumb through both.
        entityModel.thumb = thumbConverter.unmap(from.thumb)

        return entityModel
    }
}
