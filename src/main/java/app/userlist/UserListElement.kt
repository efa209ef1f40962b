/*
 * Adapter item that wraps a UserListData. Diffing matches items by data.id and compares the whole
 * data, while totalCount caps how many users are shown.
 */
package app.userlist

import adapter.DiffItem

open class UserListElement(private val data: UserListData, private val layoutElementCount: Int) : DiffItem {
    override val content: Any
        get() = data

    override fun id(): Any {
        return data.id
    }

    val totalCount: Int
        get() = layoutElementCount

    val userData: UserListData
        get() = data
}
