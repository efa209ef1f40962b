package app.upgrade4

import upgrade.UpgradeRouter as UpgradeCoordinator

import dispatchers.ICoroutinesDispatchersProvider

import app.util2.throttleFirst

import jq.a
import jq.b

import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

import upgrade.screen.UpgradeContract

import app.upgrade3.UpgradeStore

import premium.ui2.PaywallStateMapper as UpgradeStateToViewModelTransformer

class UpgradeControllerImpl(
    private val coroutinesDispatchersProvider: ICoroutinesDispatchersProvider,
    private val stateToViewModelTransformer: UpgradeStateToViewModelTransformer,
    private val upgradeStore: UpgradeStore,
    private val coordinator: UpgradeCoordinator
) : UpgradeController {

    /**
     * All bindings for this view start here on the main dispatcher, tied to the given lifecycle.
     */
    override fun onViewCreated(view: UpgradeContract, lifecycle: yp.e_2) {
        b(
            lifecycle,
            bq.c_2.CREATE_DESTROY,
            coroutinesDispatchersProvider.main()
        ) {
            bindState(view = view)
        }
    }

    private fun jq.c_2.bindState(
        view: UpgradeContract
    ) {
        val states = upgradeStore.b()

        // Every store state passes through the transformer before the view sees it.
        c(
            states.map(stateToViewModelTransformer::invoke),
            view
        )
        // Each action type is filtered from the same view stream and throttled, so rapid repeat
        // taps act only once.
        b(
            view.a()
                .filterIsInstance<UpgradeContract.Action.OnPlanClicked>()
                .throttleFirst()
        ) { action ->
            upgradeStore.accept(
                intent = UpgradeStore.Intent2.SelectTariffPeriod(
                    tariff = action.tariff,
                    billingPeriod = action.period
                )
            )
        }
        b(
            view.a()
                .filterIsInstance<UpgradeContract.Action.OnChangePlanClicked>()
                .throttleFirst()
        ) {
            // Reads the store state at click time; with no subscription found, nothing opens.
            upgradeStore.state.findSubscription()?.let(coordinator::openChangePlan)
        }
        b(
            view.a()
                .filterIsInstance<UpgradeContract.Action.OnBackClicked>()
                .throttleFirst()
        ) {
            coordinator.goBack()
        }
    }

}
