/*
 * Wraps a mutable adapter-item list, delegating equality and hashing to the list's elements; the
 * list is held by reference, so changes to it alter both.
 */
package feed.merge

import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem

class GalleryItemsContainer(val items: MutableList<GalleryAdapterItem?>) {

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is GalleryItemsContainer -> return false
            items != other.items -> return false
        }
        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "GalleryAdapterItemsContainer(content=${items})"
    }
}
