package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.rxjava3.core.Completable
import mobi.garlavel.data.cache.entity.CommentsFeedCacheEntity

/** The stored comments feeds of posts (CommentsFeedCache), by id. */
@Dao
interface CommentsFeedCacheEntityDao {

    @Query("SELECT * FROM CommentsFeedCacheEntity WHERE id = :id")
    fun load(id: String): CommentsFeedCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(feed: CommentsFeedCacheEntity): Completable
}
