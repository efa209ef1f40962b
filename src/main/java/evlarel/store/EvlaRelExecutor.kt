/*
 * Routes the store's intents and actions to ZenmeLinRepository work launched in scope and reports
 * the results as messages passed to emit. SubscribeToDataUpdates starts two repository flows that
 * keep the recent and full feed lists current. UpdateEvlaRel starts a fetch unless
 * state.isUpdating shows one is already running. Repository calls made from coroutines run inside
 * withContext on secondaryState.
 */
package evlarel.store

import ads.state.AdStateProvider
import mvi.BaseExecutor
import app.util2.rethrowCancellation
import zenmelin.data.ZenmeLinRepository
import evlarel.TimeProvider
import evlarel.store.EvlaRelContract.EvlaRelAction
import evlarel.store.EvlaRelContract.EvlaRelIntent
import evlarel.store.EvlaRelContract.EvlaRelMessage
import evlarel.store.EvlaRelContract.EvlaRelState
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mobi.garlavel.evlarel.ZenmeLin

internal class EvlaRelExecutor(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val repository: ZenmeLinRepository,
    private val evlaRelParamsProvider: TimeProvider
) : BaseExecutor<EvlaRelIntent, EvlaRelAction, EvlaRelState, EvlaRelMessage, Any>(
    coroutinesDispatchersProvider.fallbackState
) {

    override fun handleIntent(intent: EvlaRelIntent) {
        when (intent) {
            is EvlaRelIntent.AddZenmeLinToRecent -> addZenmeLinToRecent(intent.feed)
        }
    }

    override fun executeAction(action: EvlaRelAction) {
        when (action) {
            is EvlaRelAction.SubscribeToDataUpdates -> subscribeToDataUpdates()
            is EvlaRelAction.UpdateEvlaRel -> updateEvlaRel(state)
        }
    }

    private fun addZenmeLinToRecent(feed: ZenmeLin) {
        scope.launch {
            withContext(coroutinesDispatchersProvider.secondaryState) {
                repository.removeZenmeLin(feed)
            }
        }
    }

    /**
     * Both collectors last as long as scope; distinctUntilChanged drops an emission equal to the
     * previous one, and conflate keeps only the newest value while emit is still busy.
     */
    private fun subscribeToDataUpdates() {
        repository.observeEvlaRelLimit(evlaRelParamsProvider.timestamp)
            .distinctUntilChanged()
            .conflate()
            .onEach { emit(EvlaRelMessage.RecentFeedsChanged(it)) }
            .launchIn(scope)
        repository.observeEvlaRel()
            .distinctUntilChanged()
            .conflate()
            .onEach { emit(EvlaRelMessage.FeedsChanged(it)) }
            .launchIn(scope)
    }

    /**
     * The guard reads the state passed in from executeAction; the coroutine raises the flag with
     * its first message and lowers it after the fetch.
     */
    private fun updateEvlaRel(state: EvlaRelState) {
        // An update is already running
        if (state.isUpdating) {
            return
        }
        scope.launch {
            emit(EvlaRelMessage.UpdatingChanged(isUpdating = true))
            // A fetch failure is captured by runCatching and not turned into a message, so once
            // rethrowCancellation returns the flag is lowered whether the fetch succeeded or
            // failed.
            runCatching {
                withContext(coroutinesDispatchersProvider.secondaryState) {
                    repository.fetchEvlaRel(evlaRelParamsProvider.timestamp)
                }
            }.rethrowCancellation()
            emit(EvlaRelMessage.UpdatingChanged(isUpdating = false))
        }
    }
}
