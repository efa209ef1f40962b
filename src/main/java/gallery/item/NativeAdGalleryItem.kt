package gallery.item

import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem

/**
 * A page of the gallery pager that holds a native ad ("TYPE_AD"). [adPosition] is the place of
 * the ad among the feed's ads (the adapter renumbers it as ads are added), and the like and
 * favourite flags are the reader's own marks on the ad page, which the bottom panel flips.
 */
class NativeAdGalleryItem(
    var adPosition: Int
) : GalleryAdapterItem(TYPE) {

    var isLiked: Boolean = false

    var isFavorited: Boolean = false

    override fun toString(): String = "NativeAdGalleryItem{id=$id, adPosition=$adPosition}"

    companion object {
        const val TYPE = "TYPE_AD"
    }
}
