/*
 * Holds one content section's id, type, items, title, share URL and optional tab id, plus mutable
 * paging.
 */
package explore.content

import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.Paging

data class ContentData(
    val id: String,
    val type: String,
    val items: List<GarlaVel>,
    val title: String,
    val shareUrl: String,
    val tabId: Int?
) {
    /**
     * This is declared outside the constructor, so equals, hashCode, toString and copy ignore it,
     * and copy() leaves it null.
     */
    var paging: Paging? = null
}
