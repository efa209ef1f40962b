/*
 * Caches a replies feed per id, loading through mapper.reverse into a Holder and saving the result
 * of mapper.convert re-keyed to the id.
 */
package cache2

import javax.inject.Inject
import android.text.TextUtils
import dao.RepliesFeedDao
import holder2.Holder
import app.logging.Logger
import mapping.comments.RepliesFeedMapper
import mobi.garlavel.rest.content.RepliesFeed
import io.reactivex.rxjava3.schedulers.Schedulers

class RepliesFeedCache @Inject constructor(
    private val repliesFeedEntityDao: RepliesFeedDao
) {
    private val mapper = RepliesFeedMapper()

    fun load(id: String): Holder<RepliesFeed> {
        if (!Logger.assertFalse("id here must be non empty", TextUtils.isEmpty(id))) {
            return Holder(null)
        }
        val repliesFeedEntity = repliesFeedEntityDao.load(id)
        val feed = mapper.reverse(repliesFeedEntity)
        return Holder(feed)
    }
    /**
     * repliesFeed may be null; whether anything is saved then depends on convert returning a page.
     */
    fun save(repliesFeed: RepliesFeed?, id: String) {
        // Save proceeds only when assertFalse returns true for the empty-id check, the reverse of
        // load's early return; a null converted page writes nothing.
        if (Logger.assertFalse("id here must be non empty", TextUtils.isEmpty(id))) {
            val repliesPage = mapper.convert(repliesFeed)
            if (repliesPage != null) {
                repliesFeedEntityDao.save(repliesPage.copy(id = id))
                    .observeOn(Schedulers.io())
                    .subscribe()
            }
        }
    }
}
