package kd0

import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff

/**
 * The billing layer lists one [ExperimentSubscription] per offer of a base plan (the base plan
 * itself has no offerId); the paywalls show one entry per plan, picked here, and look plans and
 * their trial offers up by tariff and period.
 */
object VelvoNixFilter {

    /** The base plans only, without any offer. */
    fun filterDefault(subscriptionList: List<ExperimentSubscription>): List<ExperimentSubscription> =
        subscriptionList.filter { it.offerId == null }

    /** One entry per plan: the one carrying [offerId] where the plan has it, else the base plan. */
    fun filterByOffer(subscriptionList: List<ExperimentSubscription>, offerId: String): List<ExperimentSubscription> =
        filterDefault(subscriptionList).map { base ->
            subscriptionList.firstOrNull { it.offerId == offerId && it.id == base.id } ?: base
        }

    fun filterByTrialOffer(subscriptionList: List<ExperimentSubscription>, productId: String): List<ExperimentSubscription> =
        filterByOffer(subscriptionList, productId)

    fun filterByLto(subscriptionList: List<ExperimentSubscription>, productId: String): List<ExperimentSubscription> =
        filterByOffer(subscriptionList, productId)

    /** The first plan of [selectedTariff] for [selectedPeriod], or null. */
    fun findSubscription(
        subscriptions: List<ExperimentSubscription>,
        selectedTariff: Tariff,
        selectedPeriod: Period
    ): ExperimentSubscription? =
        subscriptions.firstOrNull { it.tariff == selectedTariff && it.period == selectedPeriod }

    /** Whether the plan of [selectedTariff] for [period] carries the trial offer [trialOfferId]. */
    fun isTrialAvailable(
        subscriptions: List<ExperimentSubscription>,
        trialOfferId: String?,
        selectedTariff: Tariff,
        period: Period
    ): Boolean = trialOfferId != null && subscriptions.any {
        it.tariff == selectedTariff && it.period == period && it.offerId == trialOfferId
    }
}
