/*
 * Converts a user ban between its stored and REST forms by passing id, dateUntilSec and type
 * positionally to the other side's constructor; null input gives null.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.UserBanEntity
import mobi.garlavel.rest.content.UserBan

class UserBanConverter : Converter<UserBanEntity?, UserBan?> {
    override fun convert(entity: UserBanEntity?): UserBan? {
        entity ?: return null

        return UserBan(
            entity.id,
            entity.dateUntilSec,
            entity.type
        )
    }

    override fun reverse(from: UserBan?): UserBanEntity? {
        from ?: return null

        return UserBanEntity(
            from.id,
            from.dateUntilSec,
            from.type
        )
    }
}
