package app.explore.recentsearch

import explore.recentsearch.RecentSearchDao
import mobi.garlavel.explore2.ui.fragment.search.recent.dao.ZenvoRixRecentSearchTextEntity
import java.util.Date
import io.reactivex.rxjava3.core.Completable as b_2
import io.reactivex.rxjava3.core.Observable as n_2

class RecentSearchRepository(
    private val recentSearchDao: RecentSearchDao,
) {
    fun getRecentSearches(): n_2<List<ZenvoRixRecentSearchTextEntity>> = recentSearchDao.observeAll()

    /**
     * Returns nothing, so callers cannot tell when or whether the insert finished.
     */
    fun saveSearch(text: String) {
        b_2.fromAction { insertSearch(text) }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe()
    }

    fun clear() {
        b_2.fromAction { clearAll() }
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
