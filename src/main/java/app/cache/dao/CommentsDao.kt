package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.rxjava3.core.Completable
import mobi.garlavel.data.entity_new.CommentEntity

/**
 * Stored comments (table CommentEntity) of the third session database: single comments that
 * CommentCache keeps under a cache id, and the comments extra elements carry.
 */
@Dao
interface CommentsDao {

    @Query("DELETE FROM CommentEntity WHERE cacheId = :cacheId")
    fun delete(cacheId: String)

    @Query("SELECT * FROM CommentEntity WHERE cacheId = :cacheId LIMIT 1")
    fun load(cacheId: String): CommentEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(comment: CommentEntity): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertComments(comments: List<CommentEntity>)

    /** Rows come in the table's order, not the order of ids; unknown ids are left out. */
    @Query("SELECT * FROM CommentEntity WHERE id IN (:ids)")
    fun findCommentsByIds(ids: List<String>): List<CommentEntity>
}
