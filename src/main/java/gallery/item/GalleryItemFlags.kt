package gallery.item

/**
 * Implementations decide per item whether it can be selected or expanded.
 */
interface GalleryItemFlags {
    // Indicates that the item is selectable.
    fun isSelectable(): Boolean

    // Indicates that the item is expandable.
    fun isExpandable(): Boolean
}
