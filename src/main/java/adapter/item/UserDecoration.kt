/*
 * A closed set of list items, each a data class wrapping one value: an optional Int, an optional
 * url, an Int colour or an optional string.
 */
package adapter.item

import adapter.ListItem

sealed class UserDecoration : ListItem {
    data class AppIcon(val icon: Int?) : UserDecoration()

    data class Badge(val url: String?) : UserDecoration()

    data class GarviVo(val color: Int) : UserDecoration()

    data class ZenraDor(val zenraDor: String?) : UserDecoration()
}
