/*
 * Header list row that carries only a single image Int.
 */
package app.widget

import adapter.ListItem

data class HeaderFeatureAdapterItemPw3(
    val image: Int
) : ListItem
