/*
 * Declares the message and state types for a paywall store that extends StoreHandle, parameterized
 * by Intent, State and Effect. Intents carry user choices, such as a period, a tariff or an
 * auto-scroll toggle. Events describe state changes, including progress flags, loaded
 * subscriptions and premium screen load timing. State holds the current selection with the
 * subscription list and answers lookups against it. Effects report transaction and purchase
 * outcomes, and Bootstrap names startup actions.
 */
package paywall3

import co.telralio.subscription.common.CommonSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import promo2.LtoParamsModel
import app.store.StoreHandle
import kd0.ExperimentSubscription

interface PaywallStore : StoreHandle<PaywallStore.Intent, PaywallStore.State, PaywallStore.Effect> {

    sealed class Intent {
        data class SelectPeriod(val period: Period) : Intent()
        data class SelectProduct(val tariff: Tariff) : Intent()
        data object EnableAutoScroll : Intent()
        data object DisableAutoScroll : Intent()
        data object MarkPremiumScreenViewCompletedTracked : Intent()
    }

    sealed class Event {
        data class Progress(val inProgress: Boolean) : Event()
        data class BlockingProgress(val inBlockingProgress: Boolean) : Event()
        data class SubscriptionsLoaded(val subscriptions: List<ExperimentSubscription>) : Event()
        data class SelectedPeriodChanged(val period: Period) : Event()
        data class SelectedProductChanged(val tariff: Tariff) : Event()
        data object AutoScrollEnabled : Event()
        data object AutoScrollDisabled : Event()
        data object PremiumScreenViewCompletedSent : Event()
        data class PremiumScreenLoadStarted(val startTimestampMs: Long) : Event()
        data class PremiumScreenLoadTimeCalculated(val loadTimeMs: Long) : Event()
    }

    /**
     * The fixed SerialName keeps the serialized type name unchanged even though the class lives in
     * package paywall3.
     */
    @Serializable
    @SerialName("co.telralio.paywall.domain.store.PaywallStore.State")
    data class State(
        val commonSource: CommonSource,
        val inProgress: Boolean,
        val inBlockingProgress: Boolean,
        val selectedPeriod: Period,
        val selectedTariff: Tariff,
        val subscriptions: List<ExperimentSubscription>,
        val isAutoScrollEnabled: Boolean,
        val ltoParamsModel: LtoParamsModel,
        val lastContentId: String?,
        val trialOfferId: String? = null,
        val premiumScreenLoadTimeMs: Long = 0L,
        val isPremiumScreenLoadTimeCalculated: Boolean = false,
        val isPremiumScreenViewCompletedSent: Boolean = false
    ) {

        /**
         * Returns the first subscription whose productId equals the offer id in ltoParamsModel, or
         * null when none matches.
         */
        val ltoSubscription: ExperimentSubscription?
            get() = subscriptions.firstOrNull { it.productId == ltoParamsModel.offerId }

        val trialSubscription: ExperimentSubscription?
            get() = subscriptions.firstOrNull { subscription ->
                subscription.productId == trialOfferId
            }

        /**
         * Falls back to an empty string when no subscription matches the current tariff and
         * period.
         */
        fun getSelectedTitle(): String = findSelectedSubscription()?.id ?: ""

        /**
         * Both tariff and period must match. If several subscriptions match, the first in list
         * order wins. Changing only one of the two selections can leave no match.
         */
        fun findSelectedSubscription() = subscriptions.firstOrNull { subscription ->
            subscription.tariff == selectedTariff && subscription.period == selectedPeriod
        }
    }

    sealed class Effect {
        data object TransactionCompleted : Effect()
        data object TransactionFailed : Effect()
        data object PurchaseSuccess : Effect()
    }

    sealed class Bootstrap {
        data object UpdateAccount : Bootstrap()
        data object SubscribeToExternalEvents : Bootstrap()
    }
}
