/*
 * Wraps UserConverter and adds the user id, which UserEntity holds beside its userInfo.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.UserEntity
import mobi.garlavel.rest.content.User

class UserEntityConverter : Converter<UserEntity?, User?> {
    private val userInfoConverter = UserConverter()

    /**
     * Converts [UserEntity] to Rest [User]
     */
    override fun convert(entity: UserEntity?): User? {
        if (entity == null) return null
        // A null conversion of userInfo yields null without an id; otherwise userId replaces the
        // empty id.
        return userInfoConverter.convert(entity.userInfo)?.apply {
            id = entity.userId
        }
    }

    /**
     * Converts Rest [User] to [UserEntity]
     */
    override fun reverse(from: User?): UserEntity? {
        if (from == null) return null
        // The !! holds because UserConverter.reverse returns null only for a null User, excluded
        // above.
        return UserEntity(from.id, userInfoConverter.reverse(from)!!)
    }
}
