/*
 * Exposes a user list as PagedData. Paging is read from the data on each access, so later
 * assignments to it show up.
 */
package app.userlist

import app.explore.tails.PagedData
import mobi.garlavel.rest.content.Paging
import mobi.garlavel.rest.content.User

class UserPageElement(data: UserListData, layoutElementCount: Int) : UserListElement(data, layoutElementCount),
    PagedData<User> {
    override val paging: Paging?
        get() = userData.paging
    override val data: List<User>
        get() = userData.items
}
