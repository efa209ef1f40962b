package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.feed.model.NewsFeedEntity
import io.reactivex.rxjava3.core.Completable

/**
 * The stored news feeds (ids of their items and paging) of the second session database; the items
 * themselves are NewsEntityDao's.
 */
@Dao
interface NewsFeedDao {

    @Query("SELECT * FROM NewsFeedEntity WHERE id = :id")
    fun load(id: String): NewsFeedEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(feed: NewsFeedEntity): Completable
}
