package app.feed3

/**
 * Hears how far the gallery's pages have moved: [position] is a page and [positionOffset] how
 * many page widths it stands off its resting place (0 at rest).
 */
fun interface PageScrollListener {
    fun onPageScrolled(position: Int, positionOffset: Float)
}
