/*
 * Builds the app-icon store component and keeps it in an InstanceKeeper keyed by
 * AppIconComponent's class, so obtainComponent can return a kept instance instead of a new one.
 * createComponent seeds the state with the icon persisted under app_icon_pref_key. It then wires
 * AppIconReducer and an AppIconExecutor into a store from storeFactory. AppIconComponent
 * implements the contract by delegating to that store.
 */
package app.icon

import ads.state.AdStateProvider
import cache.PrefsEditor
import co.telralio.appiconchanger.AppIcon
import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.Executor
import app.store.StoreHandle as Store
import app.store.StoreFactory
import app.store.getStore

class AppIconComponentFactory(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceKeeper,
    coroutinesDispatchersProvider: AdStateProvider,
    prefsEditor: PrefsEditor,
) {
    /**
     * These are private properties so the nested companion can pass them to each executor it
     * creates.
     */
    private val dispatchers = coroutinesDispatchersProvider
    private val prefs = prefsEditor

    fun obtainComponent(): AppIconContract {
        return instanceKeeper.getStore(AppIconComponent::class, ::createComponent)
    }

    private fun createComponent(): AppIconComponent {
        val currentIcon = prefs.getObjectByClass(
            "app_icon_pref_key",
            AppIcon::class.java
        )
        // With no stored icon the component starts on AppIcon.STANDARD. The key must match the one
        // AppIconExecutor writes.
        val state = AppIconContract.State(selectedAppIcon = currentIcon ?: AppIcon.STANDARD)
        return AppIconComponent(this, state)
    }

    class AppIconComponent(
        factory: AppIconComponentFactory,
        state: AppIconContract.State,
    ) : AppIconContract, Store<AppIconContract.Intent2, AppIconContract.State, AppIconContract.Label> by createStore(
        factory, state
    ) {
        companion object {
            /**
             * This lives in the companion because the delegation expression runs while the
             * component is being constructed, before any instance exists. The executorFactory
             * lambda builds a new AppIconExecutor each time the store calls it.
             */
            private fun createStore(
                factory: AppIconComponentFactory,
                state: AppIconContract.State,
            ) = factory.storeFactory.create(
                name = AppIconContract::class.java.name,
                initialState = state,
                executorFactory = { createExecutor(factory) },
                reducer = AppIconReducer
            )

            private fun createExecutor(factory: AppIconComponentFactory): Executor<AppIconContract.Intent2, Any, AppIconContract.State, AppIconContract.Message2, AppIconContract.Label> =
                AppIconExecutor(
                    factory.dispatchers,
                    factory.prefs
                )

        }
    }

}
