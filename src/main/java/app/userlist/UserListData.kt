/*
 * Immutable, titled list of users with share and tab details. Equality and hashing cover every
 * constructor field but not the mutable paging.
 */
package app.userlist

import mobi.garlavel.rest.content.Paging
import mobi.garlavel.rest.content.User

class UserListData(
    val id: String,
    private val type: String,
    val items: List<User>,
    val title: String,
    val shareUrl: String,
    val tabId: Int?
) {
    /**
     * Left out of equals and hashCode, so two lists that differ only in paging compare equal.
     */
    var paging: Paging? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserListData) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (items != other.items) return false
        if (title != other.title) return false
        if (shareUrl != other.shareUrl) return false
        if (tabId != other.tabId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + shareUrl.hashCode()
        // A null tabId contributes 0, so hashing never fails on it, and each earlier field is
        // folded in with the usual 31 multiplier.
        result = 31 * result + (tabId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserData(id=$id, type=$type, items=$items, title=$title, shareUrl=$shareUrl, tabId=$tabId)"
    }
}
