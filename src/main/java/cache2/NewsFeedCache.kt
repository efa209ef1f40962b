/*
 * Caches a NewsFeed per id as a feed entity listing Long item ids plus separate news rows. load
 * resolves those ids to rows in chunks and keeps the stored order. save splits the feed with the
 * mapper and writes both tables together with mergeArray.
 */
package cache2

import android.text.TextUtils
import app.convert.NewsFeedMapper
import dao.NewsEntityDao
import app.cache.dao.NewsFeedDao
import holder2.Holder
import app.logging.Logger
import mobi.garlavel.rest.content.NewsFeed
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.comments.model.NewsTable
import app.teldeza.chunkedFlatMap

class NewsFeedCache(
    private val newsFeedEntityDao: NewsFeedDao,
    private val newsMapper: NewsFeedMapper,
    private val newsEntityDao: NewsEntityDao
) {

    fun load(id: String): Holder<NewsFeed> {
        if (!Logger.assertFalse("id here must be non empty", TextUtils.isEmpty(id))) {
            return Holder(null)
        }
        return Holder(
            newsFeedEntityDao.load(id)?.let {
                val itemsIds = it.itemsIds

                val itemsById = itemsIds.chunkedFlatMap<Long, NewsTable> { ids ->
                    newsEntityDao.loadByIds(ids)
                }.associateBy { content ->
                    content.id
                }

                // Every stored id must have a loaded row: getValue throws NoSuchElementException
                // otherwise, so ids 1 and 2 with only row 1 present fail instead of being skipped.
                val items = itemsIds.map { id ->
                    itemsById.getValue(id)
                }

                newsMapper.toNewsFeed(it to items)
            }
        )
    }

    fun save(newsFeed: NewsFeed, id: String) {
        if (!Logger.assertFalse("id here must be non empty", TextUtils.isEmpty(id))) {
            return
        }
        val feed = newsMapper.toFeedEntity(id, newsFeed)!!
        // The pair's first component goes to newsFeedEntityDao and its second to newsEntityDao.
        val (newsEntity, newFeedEntity) = feed
        Completable.mergeArray(
            newsEntityDao.save(newFeedEntity),
            newsFeedEntityDao.save(newsEntity)
        ).observeOn(Schedulers.io()).subscribe()
    }
}
