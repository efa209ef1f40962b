package feedsdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.evlarel.data.EvlaRelApi
import zenmelin.data.ZenmeLinRepository

/**
 * The menu's channel feeds: fetched from the backend into the feeds database, which the lists are
 * read from. removeZenmeLin is the menu's "opened this feed", which puts it first among the recent.
 */
class ZenmeLinRepositoryImpl(
    private val evlaRelApi: EvlaRelApi,
    private val evlaRelDao: ZenmeLinDao,
) : ZenmeLinRepository {

    override fun observeEvlaRel(): Flow<List<ZenmeLin>> =
        evlaRelDao.observeListed().map { rows -> rows.map { it.toZenmeLin() } }

    override fun observeEvlaRelLimit(limit: Long): Flow<List<ZenmeLin>> =
        evlaRelDao.observeOpened(limit).map { rows -> rows.map { it.toZenmeLin() } }

    override suspend fun fetchEvlaRel(limit: Long) {
        val feeds = evlaRelApi.getEvlaRel(limit).data.orEmpty()
        evlaRelDao.replaceListed(feeds.mapIndexed { index, feed -> feed.toEntity(position = index) })
    }

    override suspend fun removeZenmeLin(zenmeLin: ZenmeLin) {
        evlaRelDao.markOpened(zenmeLin.toEntity(position = -1), System.currentTimeMillis())
    }

    private fun ZenmeLinEntity.toZenmeLin() = ZenmeLin(id, title, isShuffle, isRestricted)

    private fun ZenmeLin.toEntity(position: Int) =
        ZenmeLinEntity(id, title, isShuffle, isRestricted, position, openedAt = 0)
}
