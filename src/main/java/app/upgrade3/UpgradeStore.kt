/*
 * Declares the typed contract of a store handle for choosing and buying a subscription: Intent2
 * values go in, State is exposed, and Label values are emitted as one-off events. Msg and Action
 * list further events the store's implementation can work with.
 */
package app.upgrade3

import app.store.StoreHandle
import kd0.ExperimentSubscription
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff

internal interface UpgradeStore : StoreHandle<UpgradeStore.Intent2, UpgradeStore.State, UpgradeStore.Label> {

    sealed class Intent2 {
        /**
         * Carries tariff and period together, so one intent sets both parts of the selection.
         */
        data class SelectTariffPeriod(val tariff: Tariff, val period: Period): Intent2()
    }

    sealed class Label {
        data object PurchaseSuccess : Label()
        data object TransactionCompleted : Label()
        data object TransactionFailed : Label()
    }

    /**
     * The fixed serial name, rather than the Kotlin class path, identifies encoded state, so
     * moving or renaming the class keeps saved data readable only while this name stays;
     * trialOfferId's default lets data without that field decode.
     */
    @Serializable
    @SerialName("co.telralio.upgrade.domain.store.UpgradeStore.State")
    data class State(
        val inProgress: Boolean,
        val activeTariff: Tariff?,
        val activePeriod: Period?,
        val selectedPeriod: Period?,
        val selectedTariff: Tariff?,
        val subscriptions: List<ExperimentSubscription>,
        val premiumExpiringDate: String?,
        val premiumRenewDate: String?,
        val trialOfferId: String? = null,
    ) {

        // First subscription matching the currently selected tariff and period, or null.
        fun findSubscription(): ExperimentSubscription? {
            return subscriptions.find { it.tariff == selectedTariff && it.period == selectedPeriod }
        }
    }

    sealed class Msg {
        data class SubscriptionsLoaded(val subscriptions: List<ExperimentSubscription>) : Msg()

        data class Progress(val inProgress: Boolean) : Msg()

        data class ActivePlanChanged(
            val activeTariff: Tariff?,
            val activePeriod: Period?,
            val premiumExpiringDate: String?,
            val premiumRenewDate: String?
        ) : Msg()

        data class SelectedPeriodChanged(val period: Period) : Msg()

        data class SelectedTariffChanged(val tariff: Tariff) : Msg()
    }

    sealed class Action {
        data object SubscribeToExternalEvents: Action()
    }
}
