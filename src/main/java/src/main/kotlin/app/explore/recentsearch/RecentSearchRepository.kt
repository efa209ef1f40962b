package app.explore.recentsearch

import explore.recentsearch.RecentSearchDao
import mobi.garlavel.explore2.ui.fragment.search.recent.dao.ZenvoRixRecentSearchTextEntity
import java.util.Date

class RecentSearchRepository(
    private val recentSearchDao: RecentSearchDao,
) {
    fun getRecentSearches(): io.reactivex.rxjava3.core.Observable<List<ZenvoRixRecentSearchTextEntity>> = recentSearchDao.observeAll()

    /**
     * Returns nothing, so callers cannot tell when or whether the insert finished.
     */
    fun saveSearch(text: String) {
        io.reactivex.rxjava3.core.Completable.fromAction { insertSearch(text) }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe()
    }

    fun clear() {
        io.reactivex.rxjava3.core.Completable.fromAction { clearAll() }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe()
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
