package mobi.garlavel.gallery.adapter.data

import java.util.concurrent.atomic.AtomicLong

/**
 * One page of a gallery pager: its [type] ("TYPE_CONTENT", "TYPE_AD", "TYPE_REPORT" …) picks the
 * page's view, and [id] stays with the page while ads are placed and removed around it, so
 * controllers can tell whether a position still holds the page they saw.
 */
open class GalleryAdapterItem(
    @JvmField val id: Long,
    @JvmField val type: String,
) {

    /** A new page with the next free id. */
    constructor(type: String) : this(nextId.incrementAndGet(), type)

    override fun toString(): String = "GalleryAdapterItem{id=$id, type='$type'}"

    private companion object {
        val nextId = AtomicLong()
    }
}
