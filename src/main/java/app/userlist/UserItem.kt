/*
 * Diff item for one user, whose identity is user.id and whose content is the nick.
 */
package app.userlist

import adapter.DiffItem
import mobi.garlavel.rest.content.User

class UserItem(val user: User) : DiffItem {
    override val content: Any
        get() = user.nick
    override fun id(): Any {
        return user.id
    }
}
