package app.chat.users

import mobi.garlavel.messenger2.cache.entities.ChatUserEntity

/** Comparisons of chat users that the message rows make. */
object ChatUserUtils {

    /** Whether a service line's actor and target go by the same nick (a user who added themselves). */
    fun isSameNick(user: ChatUserEntity?, other: ChatUserEntity?): Boolean =
        user != null && other != null && user.nick == other.nick
}
