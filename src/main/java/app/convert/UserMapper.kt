/*
 * Converts a stored user between UserEntity, which keeps the id and the info block apart, and the
 * REST User. UserConverter handles the info block.
 */
package app.convert

import app.mapper.UserConverter
import mobi.garlavel.data.entity_new.UserEntity
import mobi.garlavel.rest.content.User
import javax.inject.Inject

class UserMapper @Inject constructor() : Converter<UserEntity, User> {

    private val userInfoMapper = UserConverter()

    override fun convert(from: UserEntity?): User? {
        from ?: return null
        // The id is set after conversion, so userId overrides any id from the info block. A null
        // conversion throws through `!!`.
        return userInfoMapper.fromEntity(from.userInfo)!!.apply {
            id = from.userId
        }
    }

    override fun reverse(from: User?): UserEntity? {
        from ?: return null
        return UserEntity(
            userId = from.id,
            userInfo = userInfoMapper.toEntity(from)!!
        )
    }
}
