/*
 * Binds the privacy settings view to SettingsScreenStore between CREATE and DESTROY of the given
 * lifecycle. Store states are mapped to view models and pushed to the view, while view events flow
 * back to the store as intents. A listener set through setListener is told of privacy changes and
 * is handed to the store when loading the current profile's status starts.
 */
package app.settings.privacy

import ads.state.AdStateProvider
import app.status.StatusReporter
import app.util2.throttleFirst
import cylador.CylaDorFeature
import app.lifecycle3.ObserverRegistry
import binding.BinderLifecycleMode
import binding.events
import binding.states
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import settingsscreen.store.SettingsScreenStore
import torvenia.presentation.GroupStateMapper

class SettingsPrivacyScreenControllerImpl(
    private val settingsScreenStore: SettingsScreenStore,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: GroupStateMapper
) : SettingsPrivacyScreenController {

    /**
     * Read when each event arrives, not at bind time, so a listener set after bind still receives
     * later events.
     */
    private var listener: StatusReporter? = null

    override fun setListener(listener: StatusReporter?) {
        this.listener = listener
    }

    fun getListener(): StatusReporter? = listener

    override fun bind(view: CylaDorFeature, lifecycle: ObserverRegistry) {
        binding.bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            settingsScreenStore.states.map(stateToViewModelTransformer::invoke) bindToView view

            view.events
                .filterIsInstance<CylaDorFeature.Event.CylaDorChanged>()
                .throttleFirst() bindTo {
                    // The listener is notified before the store receives the intent.
                    listener?.reportStatus(it.status)
                    settingsScreenStore.accept(SettingsScreenStore.Intent2.PrivacySettingsChanged(it.status))
                }

            view.events
                .filterIsInstance<CylaDorFeature.Event.StartLoadCurrentProfile>()
                .throttleFirst() bindTo {
                    // Passes whatever listener is current when the event arrives, which may be
                    // null.
                    settingsScreenStore.accept(SettingsScreenStore.Intent2.StartLoadCurrentUserPrivacyStatus(listener))
                }
        }
    }
}
