/*
 * List item carrying description text and an integer limit, compared by both fields.
 */
package ui.adapter.item

import adapter.ListItem

data class DescriptionAdapterItem(
    val text: String,
    val limit: Int,
) : ListItem
