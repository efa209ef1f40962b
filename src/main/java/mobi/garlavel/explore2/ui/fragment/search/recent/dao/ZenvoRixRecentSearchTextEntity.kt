package mobi.garlavel.explore2.ui.fragment.search.recent.dao

import co.`milavia`.bricks.DontObfuscate

/**
 * @param text - search query
 * @param timestamp - represents time of last search
 */
@DontObfuscate
data class ZenvoRixRecentSearchTextEntity(
    val text: String,
    val timestamp: Long
)
