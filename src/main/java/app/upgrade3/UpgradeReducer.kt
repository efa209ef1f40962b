package app.upgrade3

import app.store.Reducer

object UpgradeReducer : Reducer<UpgradeStore.State, UpgradeStore.Msg> {
    /**
     * Each message copies the state and changes only that message's fields.
     */
    override fun reduce(state: UpgradeStore.State, msg: UpgradeStore.Msg): UpgradeStore.State =
        when (msg) {
            is UpgradeStore.Msg.SelectedPeriodChanged ->
                state.copy(selectedPeriod = msg.period)
            is UpgradeStore.Msg.SelectedTariffChanged ->
                state.copy(selectedTariff = msg.tariff)
            is UpgradeStore.Msg.SubscriptionsLoaded ->
                state.copy(subscriptions = msg.subscriptions)
            is UpgradeStore.Msg.Progress ->
                state.copy(inProgress = msg.inProgress)
            is UpgradeStore.Msg.ActivePlanChanged ->
                state.copy(
                    activeTariff = msg.activeTariff,
                    activePeriod = msg.activePeriod,
                    selectedTariff = msg.activeTariff,
                    selectedPeriod = msg.activePeriod,
                    premiumExpiringDate = msg.premiumExpiringDate,
                    premiumRenewDate = msg.premiumRenewDate
                )
        }
}
