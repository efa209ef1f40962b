package app.gallery.pagination

/**
 * threshold goes to PagingController.setThreshold.
 */
internal interface PaginationSettings {
    val threshold: Int

    fun isEnabled(): Boolean
}
