package gallery.position

/**
 * Bounds of the positions a gallery keeps in its saved state. Until the gallery sets its own, a
 * saved state spans the whole list: from the first item, with no upper bound.
 */
object GalleryPosition {

    @JvmStatic
    fun defaultLowerLimit(): Int = 0

    @JvmStatic
    fun defaultUpperLimit(): Int = Int.MAX_VALUE
}
