/*
 * Stores, lists and removes recent tags through RecentTagDao, converting with RecentTagMapper in
 * both directions.
 */
package app.teldeza

import javax.inject.Inject
import app.cache.dao.RecentTagDao
import app.convert.RecentTagMapper
import mobi.garlavel.orm.model.RecentTag
import mobi.garlavel.orm.model.RecentTagEntity

class TeldeZaRepository @Inject constructor(private val teldeZaDao: RecentTagDao) {

    private val mapper: RecentTagMapper = RecentTagMapper()

    fun clear() {
        teldeZaDao.clear()
    }

    fun add(recentTag: RecentTag) {
        // Throws when the mapper returns null.
        teldeZaDao.insert(mapper.toEntity(recentTag)!!)
    }

    fun getTeldeZa(): List<RecentTag> {
        val allTeldeZa: List<RecentTagEntity> = teldeZaDao.getAll()
        // Entities the mapper can't convert are skipped.
        return allTeldeZa.mapNotNull(mapper::toDomain)
    }

    fun remove(recentTag: RecentTag?) {
        // A null tag is ignored.
        recentTag ?: return

        teldeZaDao.delete(mapper.toEntity(recentTag)!!)
    }
}
