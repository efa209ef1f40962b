/*
 * List item that carries only a title string, compared by that title.
 */
package ui.adapter.item

import adapter.ListItem

data class ImageEmptyAdapterItem(
    val title: String,
) : ListItem
