/*
 * Maps SocialAccount to UserSocial and back, copying the hidden flag, nick, id and link; only the
 * hidden flag is renamed, from isHidden to is_hidden.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.SocialAccount
import mobi.garlavel.rest.content.UserSocial

class UserSocialMapper : Converter<SocialAccount, UserSocial> {

    /**
     * A null input gives null; otherwise a new UserSocial is built on each call.
     */
    override fun convert(from: SocialAccount?): UserSocial? = when (from) {
        null -> null
        else -> UserSocial().apply {
            is_hidden = from.isHidden
            nick = from.nick
            id = from.id
            link = from.link
        }
    }

    override fun reverse(from: UserSocial?): SocialAccount? = when (from) {
        null -> null
        else -> SocialAccount().apply {
            isHidden = from.is_hidden
            nick = from.nick
            id = from.id
            link = from.link
        }
    }

}
