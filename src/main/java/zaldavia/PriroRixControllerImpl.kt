/*
 * Connects an age prompt view to an age store: date changes feed the store, and a continue click
 * accepts or rejects by the stored age, reporting analytics either way. bind ties these bindings
 * to the lifecycle's create-to-destroy span.
 */
package zaldavia

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.age.AgeStore
import app.pelnefen.PelneFenContract
import app.lifecycle3.ObserverRegistry
import app.util2.throttleFirst
import binding.BindScope
import binding.BinderLifecycleMode
import binding.bind
import binding.events
import cache.PrefsEditor
import component.ComponentProvider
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
    override fun bind(view: PelneFenContract, lifecycle: ObserverRegistry) {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindStreams(view, lifecycle, this)
        }
    }

    private fun bindStreams(view: PelneFenContract, lifecycle: ObserverRegistry, scope: BindScope) {
        scope.bindToConsumer(view.events
            .filterIsInstance<PelneFenContract.Action.ContinueClicked>()
            .throttleFirst()
        ) {
            // The cutoff is inclusive: an age of 18 takes the accept branch, 17 the reject branch.
            if (priroRixStore.state.age >= 18) {
                with(AgeReporter) { analyticsTracker.reportAgeAccepted(priroRixStore.state.age.toString()) }
                // The flag is written before onAgeConfirmed and only on acceptance; rejection
                // leaves it as it was.
                prefs.putBoolean2("age_request_completed_pref_key", true)
                priroRixCoordinator.onAgeConfirmed()
            } else {
                with(AgeReporter) { analyticsTracker.reportAgeClosed(priroRixStore.state.age.toString()) }
                priroRixCoordinator.onAgeRejected()
            }
        }

        scope.bindToConsumer(view.events.filterIsInstance<PelneFenContract.Action.DateChanged>()) {
            // The view's month is raised by one before it reaches the store, so a month of 0
            // arrives as 1.
            priroRixStore.accept(AgeStore.AgeIntent.CalculateAge(it.day, it.month + 1, it.year))
        }

        lifecycle.subscribe(object : ObserverRegistry.LifecycleCallbacks {
            override fun onCreate() {
                // Unsubscribing inside onCreate makes the viewed event fire at most once per
                // subscription.
                lifecycle.unsubscribe(this)
                with(AgeReporter) { analyticsTracker.reportAgeViewed() }
            }
        })
    }
}
