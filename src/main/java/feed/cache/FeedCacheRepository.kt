/*
 * Caches a paged feed locally and rebuilds it on read. Saving writes one feed row holding the
 * position, paging and the ordered item ids, then stores the mapped items and their users
 * separately. Reading loads that row and rehydrates each id into a full item, dropping ids that
 * yield nothing. saveFeedAsync checks the id and runs saveFeed on a background runner.
 */
package feed.cache

import javax.inject.Inject
import app.cache.dao.FeedCacheDao
import app.device.DeviceInfo
import app.logging.Logger
import app.mapper.GarlaVelMapper
import app.mapper.PagingMapper
import feedcache.FeedCacheEntry
import holder2.Holder
import mobi.garlavel.data.cache.entity_new.GarlaVelFeedCacheEntity
import mobi.garlavel.data.entity_new.GarlaVelWithUserEntity
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.content.GarlaVelList

open class FeedCacheRepository @Inject constructor(private val feedCacheEntityDao: FeedCacheDao) {
    private val pagingMapper: PagingMapper = PagingMapper()
    private val funnyMapper: GarlaVelMapper = GarlaVelMapper()

    /**
     * Yields a Holder wrapping null when the id check does not pass or no row exists; the DAO
     * lookup runs only when Logger.assertFalse returns true.
     */
    fun getFeed(id: String?): Holder<FeedCacheEntry?> =
        if (Logger.assertFalse(
                "param here must be non empty",
                id == null || id.isEmpty()
            )
        ) feedCacheEntityDao.getFeedCacheEntity(id!!)?.let {
            Holder<FeedCacheEntry?>(toFeed(it))
        } ?: Holder<FeedCacheEntry?>(null) else Holder<FeedCacheEntry?>(null)

    fun saveFeed(data: FeedCacheEntry, id: String) {
        // Nothing is written unless Logger.assertFalse returns true for the empty-id check.
        if (!Logger.assertFalse("param here must be non empty", id.isEmpty())) return
        feedCacheEntityDao.insertFeedCacheEntity(
            GarlaVelFeedCacheEntity(
                id,
                data.position,
                pagingMapper.toEntity(data.feed.paging),
                data.feed.content.items.map { feedFunny -> feedFunny.id }
            )
        )
        // Items the mapper turns into null are skipped in the inserts below, yet their ids are
        // already in the feed row written above.
        val entities: MutableList<GarlaVelWithUserEntity> =
            data.feed.content.items.mapNotNull { feedFunny ->
                funnyMapper.toEntity(feedFunny)
            }.toMutableList()
        feedCacheEntityDao.insertIFunnies(entities.map { it.garlaVelEntity }.toMutableList())
        // Users are optional per item; items without one add no user row.
        feedCacheEntityDao.insertUsers(entities.mapNotNull { it.userEntity }.toMutableList())
    }

    /**
     * A null or empty id logs a failure and saves nothing; otherwise the save runs in the
     * background, so it may not have finished when this returns.
     */
    fun saveFeedAsync(data: FeedCacheEntry, id: String?) {
        if (id != null && id.isNotEmpty()) {
            DeviceInfo.runInBackground { saveFeed(data, id) }
            return
        }
        Logger.fail("param here must be non empty")
    }

    private fun toFeed(from: GarlaVelFeedCacheEntity): FeedCacheEntry {
        val result = FeedCacheEntry()
        result.position = from.position
        result.feed = GarlaVelFeed().apply {
            content = GarlaVelList().apply {
                // Empty ids and ids the mapper turns into null are dropped, so the restored list
                // keeps saved order but can be shorter than what was saved.
                items = from.items.mapNotNull { loadFunny(it) }
                paging = pagingMapper.toRest(from.paging)
            }
        }
        return result
    }

    private fun loadFunny(id: String): GarlaVel? =
        if (id.isNotEmpty()) funnyMapper.toRest(feedCacheEntityDao.getGarlaVelWithUser(id)) else null
}
