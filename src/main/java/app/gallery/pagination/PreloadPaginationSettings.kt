package app.gallery.pagination

/**
 * Threshold 10, with loading decorations and views enabled.
 */
internal class PreloadPaginationSettings : PaginationSettings {
    override val threshold: Int = 10
    override fun isEnabled(): Boolean = true
}
