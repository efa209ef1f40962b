/*
 * A TagDataItem that also exposes its tags and paging cursor as PagedData.
 */
package app.explore.tags

import app.explore.tails.PagedData
import mobi.garlavel.rest.content.Paging
import mobi.garlavel.rest.content.Tag

class TagPage(data: TagData, layoutElementCount: Int) : TagDataItem(data, layoutElementCount), PagedData<Tag> {

    /**
     * Read from TagData on each access, so a later assignment to TagData.paging is seen here.
     */
    override val paging: Paging?
        get() = getTagData().paging

    override val data: List<Tag>
        get() = getTagData().items
}
