/*
 * Deletes, loads and saves single comments by cache id, turning stored entities into Comment
 * objects and back with a CommentMapper it creates itself.
 */
package cache2

import javax.inject.Inject
import android.text.TextUtils
import app.cache.dao.CommentsDao
import app.logging.Logger
import app.mapper.CommentMapper
import mobi.garlavel.rest.content.Comment
import io.reactivex.rxjava3.schedulers.Schedulers

class CommentCache @Inject constructor(private val commentCacheEntityDao: CommentsDao) {

    private val mapper = CommentMapper()

    fun remove(cacheId: String) {
        commentCacheEntityDao.delete(cacheId)
    }

    fun load(id: String): Comment? {
        // An empty id yields null without touching the DAO whenever assertFalse returns false for
        // the emptiness check.
        if (!Logger.assertFalse("param here must be non empty", TextUtils.isEmpty(id))) {
            return null
        }
        val load = commentCacheEntityDao.load(id)
        return mapper.map(load)
    }

    fun save(comment: Comment, cacheId: String) {
        // A null from unmap means nothing is written; otherwise the entity is re-keyed with
        // cacheId so load and remove find it under that id.
        val entity = mapper.unmap(comment)?.copy(cacheId = cacheId) ?: return
        commentCacheEntityDao.save(entity)
            .observeOn(Schedulers.io())
            .subscribe()
    }
}
