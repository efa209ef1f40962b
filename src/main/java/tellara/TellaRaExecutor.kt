/*
 * Handles the intents for one scheduled content item. Time edits become TimeChanged messages at
 * once, while update and delete run a repository call in a coroutine. Each remote call is wrapped
 * in Progress(true) and Progress(false) messages and runs in the secondaryState context. It ends
 * in an Exit effect on success, or goes to the error consumer on failure. Both calls read
 * state.mediaContent, so it must be non-null before UpdateContent or DeleteContent arrives.
 */
package tellara

import ads.state.AdStateProvider
import app.core.ErrorConsumer
import mvi.BaseExecutor
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import mobi.garlavel.studio.textpost.domain.model.ScheduledTimeSec
import repository.PatchRepository
import repository.RemoveRepository
import tellara.TellaRaContract.Effect
import tellara.TellaRaContract.Intent2
import tellara.TellaRaContract.Message2
import tellara.TellaRaContract.State
import app.util2.rethrowCancellation

internal class TellaRaExecutor(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val removeRepository: RemoveRepository,
    private val patchRepository: PatchRepository,
    private val studioErrorConsumer: ErrorConsumer
) : BaseExecutor<Intent2, Any, State, Message2, Effect>(coroutinesDispatchersProvider.fallbackState) {

    override fun handleIntent(intent: Intent2) {
        when (intent) {
            is Intent2.SetTime -> {
                emit(Message2.TimeChanged(intent.time))
            }
            is Intent2.ResetTime -> {
                // ResetTime reuses TimeChanged with a zero-second value rather than a separate
                // message.
                emit(Message2.TimeChanged(ScheduledTimeSec(0)))
            }
            is Intent2.DeleteContent -> {
                // The current state is passed in as a snapshot, so the coroutine works with these
                // values even if state changes later.
                deleteContent(state)
            }
            is Intent2.UpdateContent -> {
                patchContent(state)
            }
        }
    }

    private fun patchContent(state: State) {
        val scheduledPostTimeSec = state.scheduledPostTimeSec
        // Skips the request when the chosen time equals the stored one: for example, publishAtSec
        // 3600 and a chosen 3600 publish Exit with no patch call. The !! here runs outside
        // runCatching, so a null mediaContent throws from handleIntent itself.
        if (state.mediaContent!!.publishAtSec == scheduledPostTimeSec.value) {
            publish(Effect.Exit)
            return
        }
        scope.launch(block = {
            runCatching {
                emit(Message2.Progress(true))

                withContext(coroutinesDispatchersProvider.secondaryState, block = {
                    state.mediaContent!!.let {
                        // Only the time argument is set, and every other patch argument is passed
                        // as null.
                        patchRepository.patch(
                            it.contentId,
                            null,
                            null,
                            scheduledPostTimeSec.value,
                            null,
                            null,
                            null
                        ).awaitFirst()
                    }
                })
            }.rethrowCancellation().onSuccess {
                publish(Effect.Exit)
            }.onFailure {
                studioErrorConsumer.accept(it)
            }
            emit(Message2.Progress(false))
        })
    }

    private fun deleteContent(state: State) {
        scope.launch(block = {
            runCatching {
                emit(Message2.Progress(true))

                withContext(coroutinesDispatchersProvider.secondaryState, block = {
                    removeRepository.remove(state.mediaContent!!.contentId).awaitFirst()
                })
            }.rethrowCancellation().onSuccess {
                publish(Effect.Exit)
            }.onFailure {
                studioErrorConsumer.accept(it)
            }
            emit(Message2.Progress(false))
        })
    }

}
