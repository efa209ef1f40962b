/*
 * Maps each upgrade message to a copy of the state with only the matching fields changed.
 * ActivePlanChanged also overwrites the selected tariff and period with the active ones, so a new
 * active plan replaces whatever the user had selected.
 */
package app.upgrade3

import app.store.Reducer

internal object UpgradeReducer : Reducer<UpgradeStore.State, UpgradeStore.Msg> {
    override fun UpgradeStore.State.reduce(msg: UpgradeStore.Msg): UpgradeStore.State =
        when (msg) {
            is UpgradeStore.Msg.SelectedPeriodChanged ->
                copy(selectedPeriod = msg.period)
            is UpgradeStore.Msg.SelectedTariffChanged ->
                copy(selectedTariff = msg.tariff)
            is UpgradeStore.Msg.SubscriptionsLoaded ->
                copy(subscriptions = msg.subscriptions)
            is UpgradeStore.Msg.Progress ->
                copy(inProgress = msg.inProgress)
            is UpgradeStore.Msg.ActivePlanChanged ->
                copy(
                    activeTariff = msg.activeTariff,
                    activePeriod = msg.activePeriod,
                    selectedTariff = msg.activeTariff,
                    selectedPeriod = msg.activePeriod,
                    premiumExpiringDate = msg.premiumExpiringDate,
                    premiumRenewDate = msg.premiumRenewDate
                )
        }
}
