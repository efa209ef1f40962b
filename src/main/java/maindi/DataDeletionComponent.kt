package maindi

import analytics.AnalyticsLogger
import app.common.marker.DataDeletion
import app.experiments3.NotificationsCountScreenConfig
import app.notifications.di.NotificationsScreenDependencies
import app.permission.NotificationsScreenControllerImpl
import app.shorts.store.getOrCreateStore
import app.state3.StateHolder
import app.store.StoreHandle
import debugpanel.mapping.DebugPanelStateMapper
import mobi.garlavel.notificationsscreen.impl.ui.main.platform.NotificationsScreenMainFragment
import notification.permission.NotificationsPermissionReducer
import notification.permission.NotificationsPermissionStore
import notification.permission.NotificationsScreenStore
import notification.permission.NotificationsScreenStore.State
import notificationbuttons.ButtonType
import notificationsdomain.NotificationButton
import viewmodel.retained.InstanceRegistry

/**
 * What the notifications screen's main fragment takes from the container's graph: the host's
 * [NotificationsScreenDependencies], the analytics the controller reports to and the experiment
 * that words the screen. The fragment is handed it as the [DataDeletion] marker.
 */
interface NotificationsMainDependencies : DataDeletion {
    val screenDependencies: NotificationsScreenDependencies
    val analyticsLogger: AnalyticsLogger
    val screenConfig: NotificationsCountScreenConfig
}

/**
 * The notifications screen main fragment's graph: the permission controller over the retained
 * screen store (state kept through [StateHolder]) and the host's listener factory. Put together
 * by hand, as Dagger would.
 */
object DataDeletionComponent {

    fun builder(): Builder = Builder()

    class Builder {
        fun dependencies(
            dependencies: DataDeletion,
            instanceKeeper: InstanceRegistry,
            stateKeeper: StateHolder,
        ): Component = Component(dependencies as NotificationsMainDependencies, instanceKeeper, stateKeeper)
    }

    class Component internal constructor(
        private val dependencies: NotificationsMainDependencies,
        private val instanceKeeper: InstanceRegistry,
        private val stateKeeper: StateHolder,
    ) {
        fun inject(fragment: NotificationsScreenMainFragment) = with(dependencies.screenDependencies) {
            fragment.controller = NotificationsScreenControllerImpl(
                coroutinesDispatchersProvider,
                DebugPanelStateMapper(),
                getStore(),
                dependencies.analyticsLogger,
            )
            fragment.onboardingScreenInteractionsProvider = activityToRouterFactory
        }

        private fun getStore(): NotificationsScreenStore = with(dependencies.screenDependencies) {
            val key = NotificationsScreenStore::class.java.name
            // The lambda runs only while no store is retained, so saved state is read on first creation only.
            val store = instanceKeeper.getOrCreateStore(NotificationsScreenStore::class) {
                val initialState = stateKeeper.restore(key, State.serializer()) ?: initialState()
                object : NotificationsScreenStore, StoreHandle<NotificationsScreenStore.Intent, State, Unit> by
                storeFactory.create(
                    name = key,
                    initialState = initialState,
                    executorFactory = { NotificationsPermissionStore(coroutinesDispatchersProvider, prefsEditor, context) },
                    reducer = NotificationsPermissionReducer,
                ) {}
            }
            stateKeeper.save(key, State.serializer()) { store.state }
            store
        }

        /** The screen as the experiment words it: its title and one button per frequency, high to low. */
        private fun initialState(): State = with(dependencies.screenConfig) {
            State(
                screenId = screenId,
                screenTitle = screenTitle,
                notificationButtons = listOf(
                    NotificationButton(buttonFirstTitle, buttonFirstDescription, ButtonType.High),
                    NotificationButton(buttonSecondTitle, buttonSecondDescription, ButtonType.Medium),
                    NotificationButton(buttonThirdTitle, buttonThirdDescription, ButtonType.Low),
                ),
                isNeedRequestPostNotificationsPermissionTiramisu = false,
                isRequestPostNotificationsPermissionFake = false,
                isNeedFinishView = false,
            )
        }
    }
}
