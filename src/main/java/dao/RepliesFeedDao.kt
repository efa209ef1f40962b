package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.comments.model.RepliesFeedEntity
import io.reactivex.rxjava3.core.Completable

/** The stored replies feeds of comments (RepliesFeedCache), by id. */
@Dao
interface RepliesFeedDao {

    @Query("SELECT * FROM RepliesFeedEntity WHERE id = :id")
    fun load(id: String): RepliesFeedEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(feed: RepliesFeedEntity): Completable
}
