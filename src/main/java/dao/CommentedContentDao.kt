package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.comments.model.CommentedContentTable
import io.reactivex.rxjava3.core.Completable

/** The stored posts of the user's commented feed, by id; the feed's paging is MyCommentedDao's. */
@Dao
interface CommentedContentDao {

    @Query("SELECT * FROM CommentedContentTable WHERE id IN (:ids)")
    fun loadByIds(ids: List<String>): List<CommentedContentTable>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(items: List<CommentedContentTable>): Completable
}
