/*
 * Pairs a Room-embedded Paging value with a list of content ids.
 */
package gallery.state3

import androidx.room.Embedded
import mobi.garlavel.rest.content.Paging

data class GalleryStateFeed(
    @Embedded val paging: Paging,
    val contentIds: List<String>,
)
