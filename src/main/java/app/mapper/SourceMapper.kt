package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.SourceEntity
import mobi.garlavel.rest.content.GarlaVel

/**
 * creator on the REST side pairs with user on the entity side, and id is copied as is. This mapper
 * has its own UserEntityConverter instance, separate from the one in GarlaVelMapper.
 */
class SourceMapper : Converter<SourceEntity?, GarlaVel.Source?> {
    private val userMapper = UserEntityConverter()

    override fun toRest(from: SourceEntity?) : GarlaVel.Source? {
        return from?.let {
            GarlaVel.Source().also {
                it.creator = userMapper.toRest(from.user)
                it.id = from.id
            }
        }
    }

    override fun toEntity(from: GarlaVel.Source?) : SourceEntity? {
        return from?.let {
            SourceEntity().also {
                it.user = userMapper.toEntity(from.creator)
                it.id = from.id
            }
        }
    }
}
