package gallery.state3

import paging.Paging2

/**
 * Holds the paging state alongside the ordered list of content ids.
 */
data class GalleryStateFeed(
    val paging: Paging2,
    val contentIds: List<String>,
)
