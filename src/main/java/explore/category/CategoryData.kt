/*
 * Bundles a list of categories with its id, type, title, share link and optional tab.
 */
package explore.category

import mobi.garlavel.rest.content.Category

data class CategoryData(
    val id: String,
    val type: String,
    val items: List<Category>,
    val title: String,
    val shareUrl: String,
    val tabId: Int?,
)
