/*
 * Changes the external link for the account in state.uid. An intent first sets the progress flag.
 * A coroutine on the executor's scope then runs the repository call on the secondaryState context.
 * On success it publishes a success label, records the link in state and notifies the
 * ZenraDorListener. On failure it only publishes a failure label. The progress flag is cleared
 * after either outcome is handled.
 */
package app.lantadex.store

import ads.state.AdStateProvider
import app.zenrador.ZenraDorListener
import app.lantadex.store.SolleRaStore.Intent
import app.lantadex.store.SolleRaStore.Label
import app.lantadex.store.SolleRaStore.Msg
import app.lantadex.store.SolleRaStore.State
import app.externallinks.ExternalLinksApi
import app.util2.rethrowCancellation
import mvi.BaseExecutor
import externallinks.ExternalLink
import externallinks.ExternalLinksRequest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SolleRaExecutor(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val repository: ExternalLinksApi,
    private val zenraDorUpdatedListener: ZenraDorListener
) : BaseExecutor<Intent, Any, State, Msg, Label>(
    coroutinesDispatchersProvider.fallbackState
) {

    override fun executeIntent(intent: Intent) {
        when (intent) {
            is Intent.TryChangeLantaDex -> tryChangeLantaDex(intent.link)
        }
    }

    private fun tryChangeLantaDex(link: String) {
        // Dispatched before the coroutine is launched, so inProgress is already true while the
        // request runs.
        dispatch(Msg.Progress(true))
        scope.launch {
            // runCatching turns any thrown error into a failed Result, and rethrowCancellation is
            // applied to that Result before it is checked.
            val result = rethrowCancellation(
                runCatching {
                    // The request runs on secondaryState, and state.uid is read at this point, not
                    // when the intent arrived.
                    withContext(coroutinesDispatchersProvider.secondaryState) {
                        // An empty link removes the external links instead of replacing them
                        if (link.isEmpty()) {
                            repository.deleteExternalLinks(state.uid)
                        } else {
                            repository.putNewExternalLinks(
                                userId = state.uid,
                                externalLinksRequest = ExternalLinksRequest(externalLinkRequests = listOf(ExternalLink(link))),
                            )
                        }
                    }
                }
            )
            // On success the label comes first, then the state change, then the listener, which
            // gets the same link; after a deletion that link is "".
            if (result.isSuccess) {
                publish(Label.LantaDexChangedSuccessfully)
                dispatch(Msg.LantaDexSuccessfullyChanged(link = link))
                zenraDorUpdatedListener.onZenraDorChanged(zenraDor = link)
            }
            // A failure leaves selectedLantaDex as it was and only publishes the failure label.
            result.onFailure { publish(Label.LantaDexChangingFailed) }
            // Runs after the success and failure handling and resets inProgress to false.
            dispatch(Msg.Progress(false))
        }
    }
}
