/*
 * Waits until the settings manager allows a swap, swaps, then passes the resulting snapshot to the
 * analytics listener. If peekSnapshot returns null, it uses the first value of the
 * snapshotOrDefault stream, which is obtained on the main dispatcher.
 */
package app.settings.swap

import analytics.SnapshotListener
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.awaitFirst
import loading.LoadResult
import loading.LoadStatus

class AppSettingsSwapperImpl(
    private val facade: AppSettingsManager,
    private val activatedAnalytics: SnapshotListener,
) : SuspendDelay {

    override suspend fun delay(timeoutMillis: Long) {
        awaitCanSwap(facade, timeoutMillis)
        facade.swap()

        val snapshot = facade.peekSnapshot()
        if (snapshot != null) {
            activatedAnalytics.onSnapshot(snapshot)
        } else {
            val rawAppSettingsSnapshotObservable =
                withContext(Dispatchers.Main) { facade.snapshotOrDefault }
            activatedAnalytics.onSnapshot(rawAppSettingsSnapshotObservable.awaitFirst())
        }
    }

    private suspend fun awaitCanSwap(facade: AppSettingsManager, timeoutMs: Long) {
        val canSwapObservable = facade.observeCanSwap()
            .filter { it.isNotInProgress }

        if (facade.hasRestoredParams) {
            // On timeout, withTimeout throws, so delay exits before swap is called. Without
            // restored params, the wait has no time limit.
            withTimeout(timeoutMs) { canSwapObservable.awaitFirst() }
        } else {
            canSwapObservable.awaitFirst()
        }
    }

    private val LoadResult<Boolean>.isNotInProgress: Boolean
        get() = loadStatus != LoadStatus.IN_PROGRESS
}
