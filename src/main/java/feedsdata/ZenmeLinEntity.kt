package feedsdata

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A channel feed as the feeds database keeps it. One row serves both menu lists: [position] is its
 * place in the list the server last sent (-1 once it is no longer there), [openedAt] the time the
 * user last opened it (0 if never), which makes the recent list.
 */
@Entity
data class ZenmeLinEntity(
    @PrimaryKey val id: String,
    val title: String,
    val isShuffle: Boolean,
    val isRestricted: Boolean,
    val position: Int,
    val openedAt: Long,
)
