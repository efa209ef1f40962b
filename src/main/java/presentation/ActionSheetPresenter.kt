/*
 * Connects the action sheet's store to its view for one bind. Store states are mapped into rows
 * and rendered, view clicks become SelectAction intents, and ActionSelected labels go to the
 * controller set through setActions. The binding follows the given lifecycle from create to
 * destroy.
 */
package presentation

import actionsheet.mapper.ActionSheetItemMapper
import ads.state.AdStateProvider
import app.actionsheet.ActionSheetController
import app.lifecycle3.ObserverRegistry
import binding.BinderLifecycleMode
import binding.bind
import binding.events
import binding.labels
import binding.states
import kotlinx.coroutines.flow.map
import renderer.ActionSheetRenderer
import store.ActionSheetStore
import ui.GalleryComponent

/**
 * Shows the store's actions as rows, sends a tapped row to the store, and hands the chosen action
 * to the screen's controller before the sheet closes through [onActionHandled].
 */
class ActionSheetPresenter internal constructor(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val mapper: ActionSheetItemMapper,
    private val store: ActionSheetStore,
    private val onActionHandled: () -> Unit,
) : ActionSheetInteractor {

    /**
     * Null until the dialog sets it, and again after the dialog clears it; a label that arrives
     * then is not passed on, but onActionHandled still runs.
     */
    private var actions: ActionSheetController? = null

    override fun setActions(actions: ActionSheetController?) {
        this.actions = actions
    }

    override fun bindView(view: GalleryComponent, lifecycle: ObserverRegistry) {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            store.states.map(mapper) bindTo { view.render(it) }
            view.events.map(::toIntent) bindTo { store.accept(it) }
            store.labels bindTo { onLabel(it) }
        }
    }

    private fun toIntent(event: ActionSheetRenderer.Event): ActionSheetStore.Intent = when (event) {
        is ActionSheetRenderer.Event.ActionClicked -> ActionSheetStore.Intent.SelectAction(event.action)
    }

    private fun onLabel(label: ActionSheetStore.Label) {
        when (label) {
            is ActionSheetStore.Label.ActionSelected -> {
                // The controller is called before onActionHandled, so it sees the chosen content
                // and action before the sheet's own callback runs.
                actions?.handleAction(label.content, label.action)
                onActionHandled()
            }
        }
    }
}
