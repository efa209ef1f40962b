/*
 * Adapter item tagged TYPE_CONTENT that holds an optional content id, exposed to Java as a plain
 * field.
 */
package gallery.item

import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem

class GalleryContentItem : GalleryAdapterItem {

    @JvmField
    var contentId: String? = null

    constructor(contentId: String?) : super("TYPE_CONTENT") {
        this.contentId = contentId
    }

    /**
     * Leaves contentId null; only the numeric id reaches the base class.
     */
    constructor(id: Long) : super(id, "TYPE_CONTENT")

    override fun toString(): String {
        return "GalleryAdapterContentItem{" +
                "contentId='" + contentId + '\''.toString() +
                '}'.toString()
    }
}
