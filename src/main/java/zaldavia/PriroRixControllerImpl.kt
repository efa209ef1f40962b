package zaldavia

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.age.AgeStore
import app.pelnefen.PelneFenContract
import app.lifecycle3.ObserverRegistry
import app.util2.throttleFirst
import binder.BindState
import binding.BindScope
import binding.actions
import binding.bind
import cache.PrefsEditor
import controller.ComponentProvider
import coordinator.Coordinator
import kotlinx.coroutines.flow.filterIsInstance
import belbelio.AgeReporter

class PriroRixControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val priroRixStore: AgeStore,
    private val analyticsTracker: AnalyticsLogger,
    private val priroRixCoordinator: Coordinator,
    private val prefs: PrefsEditor,
) : ComponentProvider<PelneFenContract>
{
    override fun onViewCreated(view: PelneFenContract, lifecycle: ObserverRegistry) {
        // Bindings run on the provider's main dispatcher and last from create to destroy.
        lifecycle.bind(BindState.CREATE_DESTROY, coroutinesDispatchersProvider.main) {
            bindStreams(view, lifecycle, this)
        }
    }

    private fun bindStreams(view: PelneFenContract, lifecycle: ObserverRegistry, scope: BindScope) {
        // Throttled so that rapid repeat taps on Continue don't report or navigate twice.
        scope.bind(view.actions()
            .filterIsInstance<PelneFenContract.Action.ContinueClicked>()
            .throttleFirst()
        ) {
            // Exactly 18 counts as accepted. Only this branch sets the completed pref; a rejection
            // leaves it unset.
            if (priroRixStore.state.age >= 18) {
                AgeReporter.reportAgeAccepted(analyticsTracker, priroRixStore.state.age.toString())
                prefs.putBoolean("age_request_completed_pref_key", true)
                priroRixCoordinator.onAgeConfirmed()
            } else {
                AgeReporter.reportAgeClosed(analyticsTracker, priroRixStore.state.age.toString())
                priroRixCoordinator.onAgeRejected()
            }
        }

        scope.bind(view.actions().filterIsInstance<PelneFenContract.Action.DateChanged>()) {
            // The store takes the month one higher than the view sends it, e.g. 0 becomes 1.
            priroRixStore.accept(AgeStore.Intent.CalculateAge(it.day, it.month + 1, it.year))
        }

        // One-shot: unsubscribes on the first onCreate, so the viewed event is reported once per
        // subscription.
        lifecycle.subscribe(object : ObserverRegistry.LifecycleCallbacks {
            override fun onCreate() {
                lifecycle.unsubscribe(this)
                AgeReporter.reportAgeViewed(analyticsTracker)
            }
        })
    }
}
