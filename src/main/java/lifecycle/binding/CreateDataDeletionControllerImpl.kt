package lifecycle.binding

import javax.inject.Inject
import ads.state.AdStateProvider
import app.lifecycle3.ObserverRegistry
import binder.BindScope
import binder.bind
import binder.events
import binding.labels
import binder.states
import datadeletion.request.CreateDataDeletionView
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecyclemode.LifecycleEvent
import s60.q
import s60.r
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
     * The store is created once per controller, so repeated bind calls and all five bindings share
     * the same store and its state.
     */
    private val dataDeletionStore = dataDeletionStoreFactory.create()

    override fun bind(view: CreateDataDeletionView, lifecycle: ObserverRegistry) {
        // The bindings are set up under LifecycleEvent.CREATE_DESTROY with
        // dispatchersProvider.fallbackState; everything in bindAll runs inside that one BindScope.
        lifecycle.bind(
            LifecycleEvent.CREATE_DESTROY,
            dispatchersProvider.fallbackState,
        ) { bindAll(view, this) }
    }

    /**
     * Each binding receives the same scope, so they all share its lifetime.
     */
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
        val pendingRequests = dataDeletionStore.states().map { it.pendingRequest }
        // Null results from the mapper are dropped, so a state only reaches the view when its
        // pendingRequest maps to a command.
        val commands = pendingRequests.mapNotNull {
            pendingRequestToCommandTransformer.invoke(it)
        }
        job.bindToConsumer(commands) { command ->
            handlePendingCommand(view, command)
        }
    }

    private suspend fun handlePendingCommand(
        view: CreateDataDeletionView,
        command: CreateDataDeletionView.Command,
    ) {
        view.handleCommand(command)
    }

    private fun bindLabelCommands(
        job: BindScope,
        view: CreateDataDeletionView,
    ) {
        // Labels with no matching command are dropped rather than sent to the view.
        val commands = dataDeletionStore.labels().mapNotNull { labelToCommandTransformer.invoke(it) }
        job.bindToConsumer(commands) { command ->
            handleLabelCommand(view, command)
        }
    }

    private suspend fun handleLabelCommand(
        view: CreateDataDeletionView,
        command: CreateDataDeletionView.Command,
    ) {
        view.handleCommand(command)
    }

    private fun bindProgressUpdates(
        job: BindScope,
        view: CreateDataDeletionView,
    ) {
        val inProgress = dataDeletionStore.states().map { it.isInProgress }
        job.bindToConsumer(inProgress.r()) {
            // True maps to ShowLoadingCommand and false to DismissLoadingCommand.
            val command = if (it) {
                CreateDataDeletionView.Command.ShowLoadingCommand
            } else {
                CreateDataDeletionView.Command.DismissLoadingCommand
            }
            view.handleCommand(command)
        }
    }

    private fun bindViewState(
        job: BindScope,
        view: CreateDataDeletionView,
    ) {
        val models = dataDeletionStore.states().map { stateToViewModelTransformer.invoke(it) }
        job.bindToView(models, view)
    }

    private fun bindViewEvents(
        job: BindScope,
        view: CreateDataDeletionView,
    ) {
        val events = view.events().q(300)
        // View events that map to null never reach the store.
        val intents = events.mapNotNull { uiEventToIntentTransformer.invoke(it) }
        job.bindToStore(intents, dataDeletionStore)
    }

    companion object
}
