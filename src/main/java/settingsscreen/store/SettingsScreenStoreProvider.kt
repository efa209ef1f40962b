/*
 * Builds the settings-screen store. createStore gets or makes a wrapper through the instance
 * registry and registers a state saver on the state holder. The wrapper builds the real store from
 * restored or default state, queues the load action for start-up, and forwards its members to that
 * store.
 */
package settingsscreen.store

import ads.state.AdStateProvider
import app.rx.Disposable
import app.rx.Observer
import app.shorts.store.getOrCreateStore
import app.state3.StateHolder
import app.store.ActionQueue
import app.store.StoreFactory
import app.store.StoreHandle
import co.telralio.settings.impl.R
import privacy.settings2.PrivacyButtonType
import privacy.settings2.PrivacySettingButton
import viewmodel.retained.InstanceRegistry

class SettingsScreenStoreProvider(
    private val storeFactory: StoreFactory,
    private val dispatchersProvider: AdStateProvider,
    private val stateKeeper: StateHolder,
    private val instanceKeeper: InstanceRegistry,
) {

    /**
     * Exposes the factory-made store as SettingsScreenStore by delegating to it. name is the key
     * under which saved state is restored.
     */
    private class SettingsScreenStoreWrapper(
        provider: SettingsScreenStoreProvider,
        name: String
    ) : SettingsScreenStore {

        private val store: StoreHandle<SettingsScreenStore.Intent2, SettingsScreenStore.State, Unit>

        init {
            // The bootstrapper hands the load action to executeAction, which marks progress before
            // any status is requested.
            store = provider.storeFactory.create(
                name = SettingsScreenStore::class.qualifiedName,
                // Restored state wins over the defaults
                initialState = provider.stateKeeper.restore(name, SettingsScreenStore.State.serializer()) ?: run {
                    // When nothing is restored, the state starts with the default buttons, an
                    // empty status and both flags false.
                    val privacySettingButtons: List<PrivacySettingButton> = provider.defaultButtons()
                    SettingsScreenStore.State(
                        privacySettingButtons,
                        "",
                        false,
                        false
                    )
                },

                bootstrapper = ActionQueue(
                    SettingsScreenStore.Action.StartLoadCurrentUserPrivacyStatus,
                ),
                executorFactory = {
                    SettingsScreenExecutor(provider.dispatchersProvider)
                },
                reducer = SettingsScreenReducer,
            )
        }

        override val state: SettingsScreenStore.State
            get() = store.state

        override fun subscribeLabels(observer: Observer<Unit>): Disposable = store.subscribeLabels(observer)

        override fun subscribeStates(observer: Observer<SettingsScreenStore.State>): Disposable =
            store.subscribeStates(observer)

        override fun dispose() {
            store.dispose()
        }

        override fun accept(intent: SettingsScreenStore.Intent2) {
            store.accept(intent)
        }
    }

    /**
     * The save here and the restore in the wrapper use the same Java class name. The saver lambda
     * reads store.state only when it is invoked, not at creation.
     */
    fun createStore(): SettingsScreenStore {
        val name = SettingsScreenStore::class.java.name

        return instanceKeeper.getOrCreateStore(
            key = SettingsScreenStoreWrapper::class,
        ) {
            SettingsScreenStoreWrapper(this, name)
        }.also { store ->
            stateKeeper.save(name, SettingsScreenStore.State.serializer()) { store.state }
        }
    }

    /**
     * Returns a one-item list: the chat privacy button with its title, subtitle, description and
     * icon resources.
     */
    private fun defaultButtons(): List<PrivacySettingButton> {
        val list = mutableListOf<PrivacySettingButton>()
        list.add(
            PrivacySettingButton(
                type = PrivacyButtonType.CHAT_PRIVACY_SETTING,
                buttonTitleRes = R.string.chat_privacy_setting_title,
                buttonSubtitleRes = R.string.chat_privacy_setting_subtitle,
                buttonDescriptionRes = R.string.chat_privacy_setting_text,
                buttonImageRes = R.drawable.ic_chat_privacy_setting,
            )
        )
        return list
    }
}
