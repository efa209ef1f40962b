/*
 * Exposes a ContentItem as PagedData by reading paging and items from the wrapped ContentData on
 * every access, so later assignments to its paging are seen.
 */
package explore.content

import app.explore.tails.PagedData
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.Paging

class PagedContentItem(data: ContentData, layoutElementCount: Int) : ContentItem(data, layoutElementCount),
        PagedData<GarlaVel> {
    override val paging: Paging?
        get() = contentData.paging

    override val data: List<GarlaVel>
        get() = contentData.items
}
