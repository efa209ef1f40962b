/*
 * Pairs optional content with an optional adapter item; equals and hashCode use both fields, so
 * two empty instances are equal.
 */
package feed.merge

import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem
import mobi.garlavel.rest.content.GarlaVel

class GalleryItemContainer(
    val content: GarlaVel? = null,
    val adapterItem: GalleryAdapterItem? = null) {

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is GalleryItemContainer -> return false
            content != other.content -> return false
            adapterItem != other.adapterItem -> return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier combination, with null fields counted as 0, so an empty
        // container hashes to 0.
        var result = content?.hashCode() ?: 0
        result = 31 * result + (adapterItem?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GalleryItemContainer(content=${content}, adapterItem=$adapterItem)"
    }


}
