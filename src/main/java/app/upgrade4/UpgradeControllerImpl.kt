/*
 * Connects the upgrade screen view to UpgradeStore and the router. Store states pass through the
 * transformer into the view, and view actions become store intents or navigation calls. All of
 * this is wired inside one binding tied to the given lifecycle in CREATE_DESTROY mode.
 */
package app.upgrade4

import upgrade.UpgradeRouter as UpgradeCoordinator

import ads.state.AdStateProvider

import app.lifecycle3.ObserverRegistry

import app.util2.throttleFirst

import binding.BindScope
import binding.BinderLifecycleMode
import binding.bind as bindOnLifecycle
import binding.events
import binding.states

import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

import upgrade.screen.UpgradeContract

import app.upgrade3.UpgradeStore

import premium.ui2.PaywallStateMapper as UpgradeStateToViewModelTransformer

internal class UpgradeControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: UpgradeStateToViewModelTransformer,
    private val upgradeStore: UpgradeStore,
    private val coordinator: UpgradeCoordinator
) : UpgradeController {

    override fun bind(view: UpgradeContract, lifecycle: ObserverRegistry) {
        bindOnLifecycle(
            lifecycle,
            BinderLifecycleMode.CREATE_DESTROY,
            coroutinesDispatchersProvider.fallbackState
        ) {
            bindState(view = view)
        }
    }

    private fun BindScope.bindState(
        view: UpgradeContract
    ) {
        val states = upgradeStore.states

        // Each store state is transformed and pushed to the view while the binding lives.
        states.map(stateToViewModelTransformer::invoke) bindToView view
        // throttleFirst drops rapid repeat clicks, and each click that passes sends its tariff and
        // period to the store.
        view.events.filterIsInstance<UpgradeContract.Action.OnPlanClicked>().throttleFirst() bindTo { action ->
            upgradeStore.accept(
                intent = UpgradeStore.Intent2.SelectTariffPeriod(
                    tariff = action.tariff,
                    period = action.period
                )
            )
        }
        view.events.filterIsInstance<UpgradeContract.Action.OnChangePlanClicked>().throttleFirst() bindTo {
            // Reads the store's current state at click time, and does nothing when
            // findSubscription returns null.
            upgradeStore.state.findSubscription()?.let(coordinator::openChangePlan)
        }
        view.events.filterIsInstance<UpgradeContract.Action.OnBackClicked>().throttleFirst() bindTo {
            coordinator.goBack()
        }
    }

}
