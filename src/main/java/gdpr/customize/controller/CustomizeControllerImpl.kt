/*
 * Connects a consent customization view to a consent store for the lifetime of a binding. Store
 * states are mapped into view models and pushed to the view, while each kind of view event becomes
 * store intents, analytics calls and navigation. Every subscription is registered inside one bind
 * block, so they all share the lifecycle scope opened in bind.
 */
package gdpr.customize.controller

import ads.state.AdStateProvider
import app.billing.navigation.PurchasesNavigator
import app.gdpr.analytics.GdprAnalyticsTracker
import app.lifecycle3.ObserverRegistry
import app.util2.throttleFirst
import app.shorts.state.ConsentViewModel
import app.shorts.state.ConsentViewModel.Intent
import binding.BindScope
import binding.BinderLifecycleMode as BindState
import binding.bind
import binding.events
import binding.states
import component.ComponentProvider
import consent.details.ConsentDetailsMapper
import gdpr.consent.ConsentContract
import gdpr.consent.ConsentContract.Event
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import gdpr.api.GdprScreenState

internal class CustomizeControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val infoStateToViewModelTransformer: ConsentDetailsMapper,
    private val gdprStore: ConsentViewModel,
    private val coordinator: PurchasesNavigator,
    private val privacyControllerProvider: GdprScreenState,
    private val gdprAnalytics: GdprAnalyticsTracker
) : ComponentProvider<ConsentContract> {

    override fun bind(view: ConsentContract, lifecycle: ObserverRegistry) {
        // The subscriptions follow the CREATE_DESTROY binding mode on the given lifecycle, and
        // fallbackState is passed as the binder's context.
        bind(lifecycle, BindState.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            // The lambda's receiver is the BindScope, which is passed on so bindStreams can
            // register every stream on it.
            bindStreams(view, this)
        }
    }

    private fun bindStreams(view: ConsentContract, scope: BindScope) {
        scope.apply {
            // Maps the store state to the view model off the binding dispatcher
            val infoState = gdprStore.states
                .map { state -> infoStateToViewModelTransformer(state) }
                .flowOn(coroutinesDispatchersProvider.secondaryState)

            // The infix call subscribes the view to the mapped flow, so each new store state
            // re-renders the view.
            infoState bindToView view

            // Click event streams pass through throttleFirst, so repeated taps should not send
            // duplicate intents or navigate twice.
            bindToConsumer(view.events.filterIsInstance<Event.ShowMoreClicked>().throttleFirst()) { e ->
                gdprStore.accept(Intent.TogglePurpose(e.dataType))
            }

            // The store and analytics are updated before openConsent and handleBack, so both
            // happen before the screen leaves.
            bindToConsumer(view.events.filterIsInstance<Event.PrimaryActionClicked>().throttleFirst()) {
                gdprStore.accept(Intent.Dismiss)
                gdprAnalytics.trackCustomAccepted()
                privacyControllerProvider.openConsent()
                coordinator.handleBack()
            }

            // Toggle events are not throttled, so every quick switch still reaches the store. The
            // analytics call is made before the intent is sent.
            bindToConsumer(view.events.filterIsInstance<Event.ToggleClicked>()) { e ->
                if (e.isChecked) {
                    gdprAnalytics.trackToggleEnabled()
                } else {
                    gdprAnalytics.trackToggleDisabled()
                }

                // The intent carries dataType, id and isChecked, which lets the store change only
                // that entry.
                gdprStore.accept(
                    Intent.ChangeConsent(
                        e.dataType,
                        e.id,
                        e.isChecked

                    )
                )
            }

            // Current consent is saved before going home, with no analytics event.
            bindToConsumer(view.events.filterIsInstance<Event.NavigateUpClicked>().throttleFirst()) {
                gdprStore.accept(Intent.SaveCurrentConsent)
                coordinator.navigateHome()
            }
            // This does the same as navigate-up, plus a preference-reset analytics event between
            // the save and the navigation.
            bindToConsumer(view.events.filterIsInstance<Event.SecondaryActionClicked>().throttleFirst()) {
                gdprStore.accept(Intent.SaveCurrentConsent)
                gdprAnalytics.trackPreferenceReset()
                coordinator.navigateHome()
            }
        }
    }
}
