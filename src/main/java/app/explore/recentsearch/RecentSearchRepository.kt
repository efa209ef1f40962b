/*
 * Reads and writes recent search texts through RecentSearchDao. Reads are the DAO's Observable,
 * returned as is. Saves and clears are fire-and-forget Completables run on the RxJava io
 * scheduler, so callers neither block nor wait for them.
 */
package app.explore.recentsearch

import explore.recentsearch.RecentSearchDao
import mobi.garlavel.explore2.ui.fragment.search.recent.dao.ZenvoRixRecentSearchTextEntity
import java.util.Date
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class RecentSearchRepository(
    private val recentSearchDao: RecentSearchDao,
) {
    fun getRecentSearches(): Observable<List<ZenvoRixRecentSearchTextEntity>> = recentSearchDao.observeAll()

    fun saveSearch(text: String) {
        Completable.fromAction { insertSearch(text) }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe()
    }

    fun clear() {
        Completable.fromAction { clearAll() }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe()
    }

    private fun insertSearch(text: String) {
        // Each entry is stamped with the current wall-clock time in epoch milliseconds.
        recentSearchDao.insertAndTrim(
            ZenvoRixRecentSearchTextEntity(text, Date().time),
        )
    }

    private fun clearAll() {
        recentSearchDao.deleteAll()
    }
}
