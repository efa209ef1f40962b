/*
 * Builds a user list item from a "user" Value. It copies the UserList items and paging into
 * UserListData, and the layout suffix picks the element limit and whether a UserPageElement or a
 * UserListElement is returned.
 */
package content.layouts

import adapter.DiffItem
import app.userlist.UserListData
import app.userlist.UserListElement
import app.userlist.UserPageElement
import explore.Value
import mobi.garlavel.rest.content.UserList

/**
 * Handles the users_list_vertical layout types
 */
class UserListLayoutType : LayoutType {
    override val typeName = "user"
    override val layoutName = "users_list_vertical"

    override fun matches(type: String, layout: String): Boolean {
        return type == typeName && layout.contains("users_list_vertical")
    }

    override fun createItem(value: Value<*, *>, layout: String): DiffItem {
        // For example, "users_list_vertical_short" gives 3 and "users_list_vertical_paged" gives
        // -1. Plain "users_list_vertical" or any other matching layout gives 6.
        val maxElements = when {
            layout == "users_list_vertical_short" -> 3
            layout == "users_list_vertical_paged" -> -1
            else -> 6
        }

        val data = UserListData(
            value.id,
            value.type,
            (value.context as UserList).items,
            value.title,
            value.shareUrl,
            value.tabId,
        )
        data.paging = (value.context as UserList).paging

        // -1 selects UserPageElement; any other limit goes to UserListElement.
        return if (maxElements == -1) {
            UserPageElement(data, maxElements)
        } else {
            UserListElement(data, maxElements)
        }
    }

    companion object
}
