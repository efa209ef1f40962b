/*
 * Holds the full and the enabled collections of tags and priorities for filtering, and each one
 * defaults to an empty list.
 */
package debuglog

/**
 * Filtering data object
 */
data class LogFilters(
    val allTags: Collection<String?> = ArrayList(),
    val enabledTags: Collection<String?> = ArrayList(),
    val allPriorities: Collection<Int> = ArrayList(),
    val enabledPriorities: Collection<Int> = ArrayList()
) {

    /**
     * The text starts with Filters, not LogFilters.
     */
    override fun toString() =
        "Filters(allTags=$allTags, enabledTags=$enabledTags, allPriorities=$allPriorities, enabledPriorities=$enabledPriorities)"
}
