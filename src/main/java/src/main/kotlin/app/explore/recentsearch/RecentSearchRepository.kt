package app.explore.recentsearch

import explore.recentsearch.RecentSearchDao
import mobi.garlavel.explore2.ui.fragment.search.recent.dao.ZenvoRixRecentSearchTextEntity
import java.util.Date

class RecentSearchRepository(
    private val recentSearchDao: RecentSearchDao,
) {
    fun getRecentSearches(): p40.n_2<List<ZenvoRixRecentSearchTextEntity>> = recentSearchDao.observeAll()

    /**
     * Returns nothing, so callers cannot tell when or whether the insert finished.
     */
    fun saveSearch(text: String) {
        p40.b_2.s { insertSearch(text) }
            .D(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .z()
    }

    fun clear() {
        p40.b_2.s { clearAll() }
            .D(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .z()
    }

    private fun insertSearch(text: String) {
        recentSearchDao.insertAndTrim(
            ZenvoRixRecentSearchTextEntity(text, Date().time),
        )
    }

    private fun clearAll() {
        recentSearchDao.deleteAll()
    }
}
