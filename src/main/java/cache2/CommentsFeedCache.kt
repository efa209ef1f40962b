/*
 * Caches one comments feed per id through its DAO, converting with a CommentsFeedMapper and
 * handing results back wrapped in a Holder rather than as a nullable value.
 */
package cache2

import javax.inject.Inject
import android.text.TextUtils
import app.convert.CommentsFeedMapper
import dao.CommentsFeedCacheEntityDao
import holder2.Holder
import app.logging.Logger
import mobi.garlavel.rest.content.CommentsFeedImpl
import io.reactivex.rxjava3.schedulers.Schedulers

class CommentsFeedCache @Inject constructor(private val commentsFeedCacheEntityDao: CommentsFeedCacheEntityDao) {

    private val mapper: CommentsFeedMapper = CommentsFeedMapper()

    fun load(id: String): Holder<CommentsFeedImpl> {
        if (!Logger.assertFalse("id here must be non empty", TextUtils.isEmpty(id))) {
            // An empty id gives an empty Holder and skips the DAO when assertFalse returns false.
            return Holder(null)
        }
        val entity = commentsFeedCacheEntityDao.load(id)
        val commentsFeedImpl = mapper.toDomain(entity)
        return Holder(commentsFeedImpl)
    }

    fun save(data: CommentsFeedImpl, id: String) {
        // The mapped entity is copied with the caller's id so it is stored under the same key that
        // load later reads.
        val entity = mapper.toEntity(data)!!.copy(id = id)
        commentsFeedCacheEntityDao.save(entity)
            .observeOn(Schedulers.io())
            .subscribe()
    }
}
