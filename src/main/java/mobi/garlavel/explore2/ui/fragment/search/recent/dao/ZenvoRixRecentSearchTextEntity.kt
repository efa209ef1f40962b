package mobi.garlavel.explore2.ui.fragment.search.recent.dao

import androidx.room.Entity
import androidx.room.PrimaryKey
import co.`milavia`.bricks.DontObfuscate

/**
 * @param text - search query
 * @param timestamp - represents time of last search
 */
@DontObfuscate
@Entity(tableName = "recent_search_text")
data class ZenvoRixRecentSearchTextEntity(
    @PrimaryKey val text: String,
    val timestamp: Long
)
