/*
 * Connects a notification-permission view to a store: store states are mapped into view models and
 * rendered, and view events are split by type, throttled, logged to analytics and turned into
 * store intents. Calling onViewCreated sets up those bindings inside the lifecycle it is given,
 * while onPermissionChanged handles a permission result outside them. The listener set through
 * setCallback is told only about denials from onPermissionChanged. Each analytics call reads the
 * location from the store's current state at the moment it runs, so the order of tracking and
 * intent calls decides which state it sees.
 */
package app.permission

import analytics.AnalyticsLogger
import callbacks.NotificationsListener
import ads.state.AdStateProvider
import binding.events
import binding.states
import debugpanel.mapping.DebugPanelStateMapper
import notificationpermission.NotificationPermissionContract
import notificationpermission.NotificationPermissionContract.NotificationPermissionEvent.AllowNotificationsButtonClicked
import notificationpermission.NotificationPermissionContract.NotificationPermissionEvent.HighButtonClicked
import notificationpermission.NotificationPermissionContract.NotificationPermissionEvent.LowButtonClicked
import notificationpermission.NotificationPermissionContract.NotificationPermissionEvent.MediumButtonClicked
import notificationpermission.NotificationPermissionContract.NotificationPermissionEvent.OnPermissionRequested
import notificationpermission.NotificationPermissionContract.NotificationPermissionEvent.ProhibitNotificationsButtonClicked
import notificationpermission.NotificationPermissionContract.Model as NotificationPermissionModel
import reporting.NotificationsScreenAnalytics
import reporting.NotificationsScreenAnalytics.Params.Permission.Origin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import notification.permission.NotificationsScreenStore
import notification.permission.NotificationsScreenStore.Intent as Intent2
import notification.permission.NotificationsScreenStore.State
import app.util2.throttleFirst
import app.lifecycle3.ObserverRegistry

/**
 * Screen state lives in the store; apart from the listener, the controller only keeps its
 * constructor dependencies.
 */
internal class NotificationsScreenControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: DebugPanelStateMapper,
    private val store: NotificationsScreenStore,
    private val analyticsTracker: AnalyticsLogger,
) : PermissionView {

    /**
     * Readable from outside but set only through setCallback; while it is null, denials are not
     * forwarded.
     */
    var listener: NotificationsListener? = null
        private set
    override fun setCallback(callback: NotificationsListener?) {
        this.listener = callback
    }

    /**
     * Both branches log before calling accept, so the logged location is read from the state as it
     * was before the intent was passed.
     */
    override fun onPermissionChanged(isGranted: Boolean) {
        when (isGranted) {
            true -> {
                NotificationsScreenAnalytics.trackPermissionGranted(
                    analyticsTracker,
                    Origin.ONBOARDING,
                    store.state.location,
                )
                store.accept(Intent2.AllowNotifications)
            }
            false -> {
                NotificationsScreenAnalytics.trackPermissionDenied(
                    analyticsTracker,
                    Origin.ONBOARDING,
                    store.state.location,
                )
                // The listener is called before the store receives ProhibitNotifications, and a
                // null listener is skipped without error.
                listener?.onPermissionDenied()
                store.accept(Intent2.ProhibitNotifications)
            }
        }
    }

    override fun onViewCreated(view: NotificationPermissionContract, lifecycle: ObserverRegistry) {
        // The bindings made in bindView use the CREATE_DESTROY mode on the given lifecycle, and
        // fallbackState from the provider is passed along with them.
        binding.bind(lifecycle, binding.BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindView(
                view = view,
            )
        }
        // Logged on every call, after the bindings have been requested.
        NotificationsScreenAnalytics.trackScreenShown(analyticsTracker, store.state.location)
    }

    /**
     * Sets up one render binding and six event bindings; each event binding collects view.events
     * on its own through a separate filtering flow.
     */
    private fun binding.BindScope.bindView(
        view: NotificationPermissionContract,
    ) {

        // Every store state is mapped through the transformer and handed to render in the order it
        // arrives.
        bindToConsumer(
            MapStateToViewModelFlow(
                flow = store.states,
                transformer = stateToViewModelTransformer,
            ),
            view::render,
        )

        bindToConsumer(
            FilterBoardEventsFlow(flow = view.events)
                .throttleFirst(),
        ) {
            // Here analytics runs before accept, whereas the medium and low handlers below call
            // accept first, so their logged location is read after the intent has been passed.
            NotificationsScreenAnalytics.trackHighFrequencyChosen(analyticsTracker, store.state.location)
            store.accept(Intent2.OnNotificationsFrequencyIsChosen)
        }

        bindToConsumer(
            FilterPermissionEventsFlow(flow = view.events)
                .throttleFirst(),
        ) {
            // All three frequency buttons send the same intent; only the analytics call tells them
            // apart.
            store.accept(Intent2.OnNotificationsFrequencyIsChosen)
            NotificationsScreenAnalytics.trackMediumFrequencyChosen(analyticsTracker, store.state.location)
        }

        bindToConsumer(
            FilterScreenEventsFlow(flow = view.events)
                .throttleFirst(),
        ) {
            store.accept(Intent2.OnNotificationsFrequencyIsChosen)
            NotificationsScreenAnalytics.trackLowFrequencyChosen(analyticsTracker, store.state.location)
        }

        bindToConsumer(
            FilterNavigationEventsFlow(flow = view.events)
                .throttleFirst(),
        ) {
            // This event is only logged; nothing is sent to the store.
            NotificationsScreenAnalytics.trackPermissionRequested(analyticsTracker, Origin.ONBOARDING, store.state.location)
        }

        bindToConsumer(
            FilterAllowEventsFlow(flow = view.events)
                .throttleFirst(),
        ) {
            // Same steps as the granted branch of onPermissionChanged, started from the view's
            // allow button.
            NotificationsScreenAnalytics.trackPermissionGranted(
                analyticsTracker,
                Origin.ONBOARDING,
                store.state.location,
            )
            store.accept(Intent2.AllowNotifications)
        }

        bindToConsumer(
            FilterDenyEventsFlow(flow = view.events)
                .throttleFirst(),
        ) {
            // Unlike the denied branch of onPermissionChanged, this path does not notify the
            // listener.
            NotificationsScreenAnalytics.trackPermissionDenied(
                analyticsTracker,
                Origin.ONBOARDING,
                store.state.location,
            )
            store.accept(Intent2.ProhibitNotifications)
        }
    }

    // Each of the following flows passes on only the view events of one type.
    private class FilterBoardEventsFlow(
        private val flow: Flow<Any>
    ) : Flow<HighButtonClicked> {
        override suspend fun collect(collector: FlowCollector<HighButtonClicked>) {
            flow.collect {
                // Any event of another type is dropped; because the flow is cold, each collect
                // subscribes to the upstream afresh.
                when (it) {
                    is HighButtonClicked -> collector.emit(it)
                    else -> {}
                }
            }
        }
    }
    private class FilterPermissionEventsFlow(
        private val flow: Flow<Any>
    ) : Flow<MediumButtonClicked> {
        override suspend fun collect(collector: FlowCollector<MediumButtonClicked>) {
            flow.collect {
                // Matches only MediumButtonClicked; everything else is ignored.
                when (it) {
                    is MediumButtonClicked -> collector.emit(it)
                    else -> {}
                }
            }
        }
    }
    private class FilterScreenEventsFlow(
        private val flow: Flow<Any>
    ) : Flow<LowButtonClicked> {
        override suspend fun collect(collector: FlowCollector<LowButtonClicked>) {
            flow.collect {
                // Matches only LowButtonClicked; everything else is ignored.
                when (it) {
                    is LowButtonClicked -> collector.emit(it)
                    else -> {}
                }
            }
        }
    }
    private class FilterNavigationEventsFlow(
        private val flow: Flow<Any>
    ) : Flow<OnPermissionRequested> {
        override suspend fun collect(
            collector: FlowCollector<OnPermissionRequested>
        ) {
            flow.collect {
                // Matches only OnPermissionRequested; everything else is ignored.
                when (it) {
                    is OnPermissionRequested-> collector.emit(it)
                    else -> {}
                }
            }
        }
    }
    private class FilterAllowEventsFlow(
        private val flow: Flow<Any>
    ) : Flow<AllowNotificationsButtonClicked> {
        override suspend fun collect(
            collector: FlowCollector<AllowNotificationsButtonClicked>
        ) {
            flow.collect {
                // Matches only AllowNotificationsButtonClicked; everything else is ignored.
                when (it) {
                    is AllowNotificationsButtonClicked -> collector.emit(it)
                    else -> {}
                }
            }
        }
    }
    private class FilterDenyEventsFlow(
        private val flow: Flow<Any>
    ) : Flow<ProhibitNotificationsButtonClicked> {
        override suspend fun collect(
            collector: FlowCollector<ProhibitNotificationsButtonClicked>
        ) {
            flow.collect {
                // Matches only ProhibitNotificationsButtonClicked; everything else is ignored.
                when (it) {
                    is ProhibitNotificationsButtonClicked -> collector.emit(it)
                    else -> {}
                }
            }
        }
    }

    // Turns every store state into the model shown by the view.
    private class MapStateToViewModelFlow(
        private val flow: Flow<State>,
        private val transformer: DebugPanelStateMapper,
    ) : Flow<NotificationPermissionModel> {
        override suspend fun collect(
            collector: FlowCollector<NotificationPermissionModel>
        ) {
            flow.collect {
                // The transformer runs once per state, and the result is emitted before the next
                // state is taken; an exception from the transformer ends the collection.
                collector.emit(transformer.invoke(it))
            }
        }
    }
}
