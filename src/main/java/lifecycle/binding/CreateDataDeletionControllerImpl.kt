/*
 * Binds a data-deletion store to its view for as long as the view lives. Store states become view
 * models, show or dismiss loading commands, and commands for pending requests. Store labels become
 * further commands, and view events are throttled and sent to the store as intents. All of these
 * flows are started from bind inside one BindScope, and they all share the single store created
 * with the controller.
 */
package lifecycle.binding

import javax.inject.Inject
import ads.state.AdStateProvider
import app.lifecycle3.ObserverRegistry
import app.util2.throttleFirst
import binding.BindScope
import binding.BinderLifecycleMode
import binding.events
import binding.labels
import binding.states
import datadeletion.request.DeletionRequestView as CreateDataDeletionView
import datadeletion.request.DeletionRequestView.DeletionRequestCommand
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import datadeletion.store.DataDeletionStoreFactory
import datadeletion.mapper.ErrorLabelMapper
import datadeletion.mapper.PendingRequestMapper
import datadeletion.mapper.StateToUiModelMapper
import datadeletion.mapper.UiEventMapper

internal class CreateDataDeletionControllerImpl @Inject constructor(
    dataDeletionStoreFactory: DataDeletionStoreFactory,
    private val dispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: StateToUiModelMapper,
    private val uiEventToIntentTransformer: UiEventMapper,
    private val labelToCommandTransformer: ErrorLabelMapper,
    private val pendingRequestToCommandTransformer: PendingRequestMapper,
) : ViewLifecycleBinder {

    /**
     * Created once per controller, so repeated bind calls talk to the same store object.
     */
    private val dataDeletionStore = dataDeletionStoreFactory.create()

    override fun bind(view: CreateDataDeletionView, lifecycle: ObserverRegistry) {
        // The bindings are set up under BinderLifecycleMode.CREATE_DESTROY with
        // dispatchersProvider.fallbackState; everything in bindAll runs inside that one BindScope.
        binding.bind(
            lifecycle,
            BinderLifecycleMode.CREATE_DESTROY,
            dispatchersProvider.fallbackState,
        ) { bindAll(view, this) }
    }

    private fun bindAll(view: CreateDataDeletionView, job: BindScope) {
        bindViewState(job, view)
        bindViewEvents(job, view)
        bindProgressUpdates(job, view)
        bindPendingRequests(job, view)
        bindLabelCommands(job, view)
    }

    private fun bindPendingRequests(
        job: BindScope,
        view: CreateDataDeletionView,
    ) {
        // This has no distinctUntilChanged, so every state emission whose pending request maps to
        // a command hands that command to the view again, including identical repeats.
        val pendingRequests = dataDeletionStore.states.map { it.pendingRequest }
        // A null from the mapper means no command, and that state is skipped.
        val commands = pendingRequests.mapNotNull {
            pendingRequestToCommandTransformer.invoke(it)
        }
        job.bindToConsumer(commands) { command ->
            handlePendingCommand(view, command)
        }
    }

    private suspend fun handlePendingCommand(
        view: CreateDataDeletionView,
        command: DeletionRequestCommand,
    ) {
        view.handleCommand(command)
    }

    private fun bindLabelCommands(
        job: BindScope,
        view: CreateDataDeletionView,
    ) {
        // Labels the mapper turns into null are dropped, and each remaining label yields exactly
        // one command.
        val commands = dataDeletionStore.labels.mapNotNull { labelToCommandTransformer.invoke(it) }
        job.bindToConsumer(commands) { command ->
            handleLabelCommand(view, command)
        }
    }

    private suspend fun handleLabelCommand(
        view: CreateDataDeletionView,
        command: DeletionRequestCommand,
    ) {
        view.handleCommand(command)
    }

    private fun bindProgressUpdates(
        job: BindScope,
        view: CreateDataDeletionView,
    ) {
        val inProgress = dataDeletionStore.states.map { it.isInProgress }
        // Deduplicating keeps the loading UI from being re-sent: in-progress values true, true,
        // false give one ShowLoadingCommand and then one DismissLoadingCommand.
        job.bindToConsumer(inProgress.distinctUntilChanged()) {
            val command = if (it) {
                DeletionRequestCommand.ShowLoadingCommand
            } else {
                DeletionRequestCommand.DismissLoadingCommand
            }
            view.handleCommand(command)
        }
    }

    private fun bindViewState(
        job: BindScope,
        view: CreateDataDeletionView,
    ) {
        // Every state emission is mapped to a new model, with no deduplication here.
        val models = dataDeletionStore.states.map { stateToViewModelTransformer.invoke(it) }
        with(job) { models bindToView view }
    }

    private fun bindViewEvents(
        job: BindScope,
        view: CreateDataDeletionView,
    ) {
        // throttleFirst passes the first event and drops any that arrive within the following 300
        // window, for example a double tap.
        val events = view.events.throttleFirst(300)
        // Events with no matching intent never reach the store.
        val intents = events.mapNotNull { uiEventToIntentTransformer.invoke(it) }
        job.bindToStore(intents, dataDeletionStore)
    }

    companion object
}
