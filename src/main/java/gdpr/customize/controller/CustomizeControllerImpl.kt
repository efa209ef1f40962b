package gdpr.customize.controller

import ads.state.AdStateProvider
import app.billing.navigation.PurchasesNavigator
import app.gdpr.analytics.GdprAnalyticsTracker
import app.lifecycle3.ObserverRegistry
import app.util2.throttleFirst
import binding.BindScope
import binding.Binder2
import binding.asStateFlow
import binding.events
import component.ComponentProvider
import consent.details.ConsentDetailsMapper
import gdpr.consent.ConsentContract
import gdpr.consent.ConsentContract.Event
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import lifecycle.BindState
import privacy.GdprScreenState
import store.BlockedUsersProvider
import store.BlockedUsersProvider.Intent2

/**
 * Connects a ConsentContract view to gdprStore: store state is mapped and pushed to the view, and
 * view events become store intents.
 */
internal class CustomizeControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val infoStateToViewModelTransformer: ConsentDetailsMapper,
    private val gdprStore: BlockedUsersProvider,
    private val coordinator: PurchasesNavigator,
    private val privacyControllerProvider: GdprScreenState,
    private val gdprAnalytics: GdprAnalyticsTracker
) : ComponentProvider<ConsentContract> {

    override fun bind(view: ConsentContract, lifecycle: ObserverRegistry) {
        // All bindings live only between the CREATE and DESTROY points of the given lifecycle.
        Binder2.bind(lifecycle, BindState.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindStreams(view, this)
        }
    }

    private fun bindStreams(view: ConsentContract, scope: BindScope) {
        scope.apply {
            // Maps the store state to the view model off the binding dispatcher
            val infoState = gdprStore.asStateFlow()
                .map { state -> infoStateToViewModelTransformer(state) }
                .flowOn(coroutinesDispatchersProvider.secondaryState)

            bindFlow(infoState, view)

            // Every event stream passes through throttleFirst, so repeated taps should not send
            // duplicate intents or navigate twice.
            bindAction(view.events().filterIsInstance<Event.ShowMoreClicked>().throttleFirst()) { e ->
                gdprStore.accept(Intent2.ShowMore(e.dataType))
            }

            // The store and analytics are updated before acceptPrivacy and handleBack, so both
            // happen before the screen leaves.
            bindAction(view.events().filterIsInstance<Event.PrimaryActionClicked>().throttleFirst()) {
                gdprStore.accept(Intent2.Dismiss)
                gdprAnalytics.trackCustomAccepted()
                privacyControllerProvider.acceptPrivacy()
                coordinator.handleBack()
            }

            // The same isChecked value picks the analytics event and is forwarded to the store.
            bindAction(view.events().filterIsInstance<Event.ToggleClicked>().throttleFirst()) { e ->
                if (e.isChecked) {
                    gdprAnalytics.trackToggleEnabled()
                } else {
                    gdprAnalytics.trackToggleDisabled()
                }

                gdprStore.accept(
                    Intent2.Toggle(
                        e.dataType,
                        e.id,
                        e.isChecked

                    )
                )
            }

            bindAction(view.events().filterIsInstance<Event.NavigateUpClicked>().throttleFirst()) {
                gdprStore.accept(Intent2.Confirm)
                coordinator.navigateHome()
            }
            // Same Confirm-then-home path as navigate-up, plus a reset analytics event.
            bindAction(view.events().filterIsInstance<Event.SecondaryActionClicked>().throttleFirst()) {
                gdprStore.accept(Intent2.Confirm)
                gdprAnalytics.trackPreferenceReset()
                coordinator.navigateHome()
            }
        }
    }
}
