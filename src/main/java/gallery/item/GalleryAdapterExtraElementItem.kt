package gallery.item

import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem
import mobi.garlavel.rest.content.extraElements.ExtraElement

/**
 * A gallery page holding an extra card (see [ExtraElement]) put between the posts; it gets its
 * own page id like any other page, so the extra-elements presenter can find it again.
 */
class GalleryAdapterExtraElementItem(@JvmField val element: ExtraElement) : GalleryAdapterItem(TYPE) {

    override fun toString(): String = "GalleryAdapterExtraElementItem{id=$id, element=${element.type}}"

    companion object {
        const val TYPE = "TYPE_EXTRA_ELEMENT"
    }
}
