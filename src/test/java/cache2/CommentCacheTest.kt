/*
 * Runs CommentCache over a map-backed CommentsDao so the rows it writes can be inspected directly.
 * The test saves a Comment under a cache id, reads the stored row's cacheId, loads the comment
 * back by that id, then removes it by that id. The map keys rows by comment id, but load and
 * delete search them by cacheId.
 */
package cache2

import app.cache.dao.CommentsDao
import io.reactivex.rxjava3.core.Completable
import mobi.garlavel.data.entity_new.CommentEntity
import mobi.garlavel.rest.content.Comment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommentCacheTest {

    /** The rows of the CommentEntity table, answered as the DAO's queries say (by cacheId). */
    private class TableDao : CommentsDao {
        /**
         * Keyed by entity id, so saving an entity with the same id replaces its row. LinkedHashMap
         * keeps insertion order for findCommentsByIds.
         */
        val rows = LinkedHashMap<String, CommentEntity>()
        override fun delete(cacheId: String) {
            rows.values.removeAll { it.cacheId == cacheId }
        }
        override fun load(cacheId: String): CommentEntity? = rows.values.firstOrNull { it.cacheId == cacheId }
        /**
         * fromAction defers the write until the Completable is subscribed. The test reads the row
         * right after cache.save, which holds only if save subscribes to it.
         */
        override fun save(comment: CommentEntity): Completable = Completable.fromAction { rows[comment.id] = comment }
        override fun insertComments(comments: List<CommentEntity>) = comments.forEach { rows[it.id] = it }
        override fun findCommentsByIds(ids: List<String>): List<CommentEntity> = rows.values.filter { it.id in ids }
    }

    @Test
    fun aCommentSavedUnderACacheIdIsReadBackAndRemovedByThatId() {
        val dao = TableDao()
        val cache = CommentCache(dao)
        val comment = Comment().apply {
            id = "c1"
            cid = "content-7"
            text = "first!"
        }

        cache.save(comment, "reply-draft")

        // The map is keyed by the comment's own id c1, while the cache id is kept as a field of
        // the row.
        assertEquals("reply-draft", dao.rows.getValue("c1").cacheId)
        val loaded = cache.load("reply-draft")!!
        assertEquals("c1", loaded.id)
        assertEquals("content-7", loaded.cid)
        assertEquals("first!", loaded.text)

        cache.remove("reply-draft")
        assertNull(cache.load("reply-draft"))
    }
}
