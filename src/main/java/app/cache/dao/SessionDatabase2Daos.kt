package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.feed.model.CommentedPagingEntity
import io.reactivex.rxjava3.core.Completable

// DAOs of the second session database that SessionDatabase2 and DatabaseComponent name; the
// queries of each come with its first caller.

/** Stored post covers of this session. */
@Dao
interface CoverDao

/** Stored external sources (links, videos) of this session's posts. */
@Dao
interface ExternalSourceDao

/** Stored feed of the posts the user commented on: its paging and the ids of its posts (MyCommentedCache). */
@Dao
interface MyCommentedDao {

    @Query("SELECT * FROM MyCommentedEntity WHERE id = :id")
    fun load(id: String): CommentedPagingEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(entity: CommentedPagingEntity): Completable
}
