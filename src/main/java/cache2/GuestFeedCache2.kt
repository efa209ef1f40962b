/*
 * Stores and reads one guest feed per uid through GuestDaoBase, mapping with GuestFeedMapper and
 * writing on the RxJava io scheduler.
 */
package cache2

import javax.inject.Inject
import android.text.TextUtils
import app.convert.GuestFeedMapper
import app.cache.dao.GuestDaoBase
import app.logging.Logger
import mobi.garlavel.rest.content.GuestFeed
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

class GuestFeedCache2 @Inject constructor(private val profileDao: GuestDaoBase) {

    private val mapper = GuestFeedMapper()

    private fun saveInternal(feed: GuestFeed, uid: String) {
        val mapped = mapper.toEntity(feed, uid)!!
        profileDao.save(mapped)
    }

    fun load(uid: String): GuestFeed? {
        Logger.assertFalse("uid here must be non empty", TextUtils.isEmpty(uid))
        val entity = profileDao.load(uid)
        return if (entity != null) {
            mapper.toDomain(entity)
        } else {
            null
        }
    }

    fun save(guestFeed: GuestFeed, uid: String) {
        Logger.assertFalse("uid here must be non empty", TextUtils.isEmpty(uid))
        // The write runs inside fromAction on Schedulers.io(), and the empty error consumer
        // swallows any exception thrown while mapping or saving, so such exceptions never reach
        // the caller.
        Completable.fromAction { saveInternal(guestFeed, uid) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { _ -> })
    }
}
