/*
 * Maps width and height on the entity to w and h on the REST Size, and back. Null gives null.
 * GarlaVelMapper does not use this class for its size.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.MemeExperienceSize
import mobi.garlavel.rest.content.Size

class SizeMapper : Converter<MemeExperienceSize?, Size?> {

    override fun toRest(from: MemeExperienceSize?): Size? {
        return from?.let {
            Size().also {
                it.w = from.width
                it.h = from.height
            }
        }
    }

    override fun toEntity(from: Size?): MemeExperienceSize? {
        return from?.let {
            MemeExperienceSize().also {
                it.width = from.w
                it.height = from.h
            }
        }
    }
}
