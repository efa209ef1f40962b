package feedsdata

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * The channel feeds of the menu (EvlaRelDatabase): the server's list in its order, and the ones
 * opened last. Writes block, so callers run them off the main thread.
 */
@Dao
abstract class ZenmeLinDao {

    @Query("SELECT * FROM ZenmeLinEntity WHERE position >= 0 ORDER BY position")
    abstract fun observeListed(): Flow<List<ZenmeLinEntity>>

    @Query("SELECT * FROM ZenmeLinEntity WHERE openedAt > 0 ORDER BY openedAt DESC LIMIT :limit")
    abstract fun observeOpened(limit: Long): Flow<List<ZenmeLinEntity>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertIgnore(feeds: List<ZenmeLinEntity>)

    @Query("UPDATE ZenmeLinEntity SET title = :title, isShuffle = :isShuffle, isRestricted = :isRestricted, position = :position WHERE id = :id")
    abstract fun setListed(id: String, title: String, isShuffle: Boolean, isRestricted: Boolean, position: Int)

    @Query("UPDATE ZenmeLinEntity SET position = -1")
    abstract fun clearPositions()

    @Query("DELETE FROM ZenmeLinEntity WHERE position < 0 AND openedAt = 0")
    abstract fun deleteUnused()

    @Query("UPDATE ZenmeLinEntity SET openedAt = :openedAt WHERE id = :id")
    abstract fun setOpenedAt(id: String, openedAt: Long)

    /** Takes [feeds] as the server's new list; feeds that left it stay only while they are recent. */
    @Transaction
    open fun replaceListed(feeds: List<ZenmeLinEntity>) {
        clearPositions()
        insertIgnore(feeds)
        feeds.forEach { setListed(it.id, it.title, it.isShuffle, it.isRestricted, it.position) }
        deleteUnused()
    }

    /** Marks [feed] opened at [openedAt], adding it first when the list does not hold it. */
    @Transaction
    open fun markOpened(feed: ZenmeLinEntity, openedAt: Long) {
        insertIgnore(listOf(feed))
        setOpenedAt(feed.id, openedAt)
    }
}
