/*
 * Fixes the threshold at 4 and turns loading indicators off.
 */
package app.gallery.pagination

internal class DefaultPaginationSettings : PaginationSettings {
    override val threshold: Int = 4
    override fun isEnabled(): Boolean = false
}
