package gallery.state3

import mobi.garlavel.rest.content.Paging

/**
 * Holds the paging state alongside the ordered list of content ids.
 */
data class GalleryStateFeed(
    val paging: Paging,
    val contentIds: List<String>,
)
