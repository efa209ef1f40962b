/*
 * Converts one cached guest row to a REST Guest and back, with the visiting user converted by
 * UserEntityConverter.
 */
package app.convert

import app.mapper.UserEntityConverter
import mobi.garlavel.rest.content.Guest
import app.comments.model.GuestEntity

class GuestMapper : KeyedMapper<GuestEntity, Guest, String> {

    private val userMapper = UserEntityConverter()

    override fun toDomain(from: GuestEntity?): Guest? {
        from ?: return null
        return Guest().apply {
            visit_timestamp = from.visitTimestamp
            this.guest = userMapper.fromEntity(from.guest)
        }
    }

    override fun toEntity(from: Guest?, key: String): GuestEntity? {
        from ?: return null
        // id is always passed as 0, and cacheId takes the feed key. A null user conversion throws
        // through `!!`.
        return GuestEntity(
            id = 0,
            visitTimestamp = from.visit_timestamp,
            guest = userMapper.toEntity(from.guest)!!,
            cacheId = key
        )
    }
}
