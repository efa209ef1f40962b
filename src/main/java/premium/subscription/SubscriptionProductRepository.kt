/*
 * Supplies the billing catalog to BillingIdsProvider callers: three boost packs, eighteen
 * subscription products and one active subscription for each tariff and period, chosen by the
 * paid-subscription experiment. Each list is built lazily on first access and then cached for the
 * repository's lifetime. The period builders feed fixed id and tariff pairs into
 * buildSubscriptions, their results are joined into allSubscriptions, and findSubscription
 * searches that list to resolve each plan id from the experiment, falling back to the v1 id. The
 * experiment config is read only when activeSubscriptions is first computed.
 */
package premium.subscription

import app.billing.BillingIdsProvider
import app.experiments2.ExperimentSettings
import app.features.profile.SubscriptionState
import app.logging.SoftAssertions
import billing.experiment.ExperimentInApp
import kd0.ExperimentSubscription
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff

/**
 * Allows the several returns in findSubscription, where the block passed to let returns early from
 * the enclosing function.
 */
@Suppress("ReturnCount")
class SubscriptionProductRepository(private val experimentsHelper: ExperimentSettings) : BillingIdsProvider {

    /**
     * All eighteen products, including those the experiment does not select.
     */
    override fun getSubscriptions(): List<ExperimentSubscription> = allSubscriptions
    override fun getInApps(): List<ExperimentInApp> = boostPacks
    override fun getExperimentInApps(): List<ExperimentInApp> = contentBoostPacks
    /**
     * Builds a new instance on every call instead of caching it; it carries
     * DEFAULT_BOOST_PRODUCT_ID with count 1.
     */
    override fun getDefaultInApp(): ExperimentInApp = BoostPacks.createBoostPack(DEFAULT_BOOST_PRODUCT_ID,
            1)
    /**
     * Holds one entry for each of the six tariff and period slots, each either the configured id
     * or its v1 default.
     */
    override fun getExperimentSubscriptions(): List<ExperimentSubscription> = activeSubscriptions

    /**
     * Puts the default pack in front of the three packs from getInApps.
     */
    private val contentBoostPacks by lazy { listOf(getDefaultInApp()) + getInApps() }
    private val boostPacks by lazy { createBoostPacks() }
    /**
     * Each delegate receives this as repository; reading allSubscriptions forces the weekly,
     * monthly and yearly lists in that order.
     */
    private val weeklySubscriptions by lazy { createWeeklyProducts(this) }
    private val monthlySubscriptions by lazy { createMonthlyProducts(this) }
    private val yearlySubscriptions by lazy { createYearlyProducts(this) }
    private val allSubscriptions by lazy { createAllSubscriptions(this) }
    /**
     * Takes a snapshot of the experiment config on first read; later changes to
     * paidSubscriptionExperiment are not seen, because a lazy value is never recomputed.
     */
    private val activeSubscriptions by lazy { createActiveSubscriptions(this) }

    /**
     * Counts 1, 5 and 10, in that order; the count-1 pack uses the same id as getDefaultInApp.
     */
    private fun createBoostPacks(): List<ExperimentInApp> {
        val boostPacks = BoostPacks
        return listOf(
                boostPacks.createBoostPack(DEFAULT_BOOST_PRODUCT_ID, 1),
                boostPacks.createBoostPack(BOOST_PACK_PRODUCT_5, 5),
                boostPacks.createBoostPack(BOOST_PACK_PRODUCT_10, 10)
        )
    }

    /**
     * Yields weekly ids first, then monthly, then yearly, each block holding basic v1 to v3
     * followed by plus v1 to v3, 18 entries in all.
     */
    private fun createAllSubscriptions(repository: SubscriptionProductRepository): List<ExperimentSubscription> =
            repository.weeklySubscriptions + repository.monthlySubscriptions + repository.yearlySubscriptions

    /**
     * Slots come in this order: basic week, month and year, then plus week, month and year. Every
     * defaultId passed here exists in allSubscriptions with the same tariff and period, so the
     * fallback lookup finds a match. Example: basicPlanIdMonthly equal to
     * "premium-subscription-basic-monthly-v3" selects that product, while an unknown id is
     * reported through SoftAssertions.fail before basic monthly v1 is looked up.
     */
    private fun createActiveSubscriptions(repository: SubscriptionProductRepository): List<ExperimentSubscription> =
            listOfNotNull(repository.findSubscription(
                    Tariff.BASIC,
                    Period.WEEK,
                    repository.experimentsConfig.basicPlanIdWeekly,
                    EXPERIMENT_WEEKLY_BASIC_SUBSCRIPTION_V1
            ), repository.findSubscription(
                    Tariff.BASIC,
                    Period.MONTH,
                    repository.experimentsConfig.basicPlanIdMonthly,
                    EXPERIMENT_MONTHLY_BASIC_SUBSCRIPTION_V1
            ), repository.findSubscription(
                    Tariff.BASIC,
                    Period.YEAR,
                    repository.experimentsConfig.basicPlanIdYearly,
                    EXPERIMENT_YEARLY_BASIC_SUBSCRIPTION_V1
            ), repository.findSubscription(
                    Tariff.PLUS,
                    Period.WEEK,
                    repository.experimentsConfig.plusPlanIdWeekly,
                    EXPERIMENT_WEEKLY_PLUS_SUBSCRIPTION_V1
            ), repository.findSubscription(
                    Tariff.PLUS,
                    Period.MONTH,
                    repository.experimentsConfig.plusPlanIdMonthly,
                    EXPERIMENT_MONTHLY_PLUS_SUBSCRIPTION_V1
            ), repository.findSubscription(
                    Tariff.PLUS,
                    Period.YEAR,
                    repository.experimentsConfig.plusPlanIdYearly,
                    EXPERIMENT_YEARLY_PLUS_SUBSCRIPTION_V1
            ))

    /**
     * Six monthly ids, three per tariff, all tagged with product "premium_month".
     */
    private fun createMonthlyProducts(repository: SubscriptionProductRepository): List<ExperimentSubscription> {
        val period = Period.MONTH
        val basicTariff = Tariff.BASIC
        val plusTariff = Tariff.PLUS
        // The period applies to the whole list, so each pair carries only the id and the tariff; a
        // wrong tariff here makes findSubscription miss that id.
        val subscriptions: List<Pair<String, Tariff>> = listOf(
                EXPERIMENT_MONTHLY_BASIC_SUBSCRIPTION_V1 to basicTariff,
                EXPERIMENT_MONTHLY_BASIC_SUBSCRIPTION_V2 to basicTariff,
                EXPERIMENT_MONTHLY_BASIC_SUBSCRIPTION_V3 to basicTariff,
                EXPERIMENT_MONTHLY_PLUS_SUBSCRIPTION_V1 to plusTariff,
                EXPERIMENT_MONTHLY_PLUS_SUBSCRIPTION_V2 to plusTariff,
                EXPERIMENT_MONTHLY_PLUS_SUBSCRIPTION_V3 to plusTariff
        )
        return repository.buildSubscriptions(period, "premium_month", subscriptions)
    }

    /**
     * Same layout as the monthly builder, tagged "premium_week".
     */
    private fun createWeeklyProducts(repository: SubscriptionProductRepository): List<ExperimentSubscription> {
        val period = Period.WEEK
        val basicTariff = Tariff.BASIC
        val plusTariff = Tariff.PLUS
        val subscriptions: List<Pair<String, Tariff>> = listOf(
                EXPERIMENT_WEEKLY_BASIC_SUBSCRIPTION_V1 to basicTariff,
                EXPERIMENT_WEEKLY_BASIC_SUBSCRIPTION_V2 to basicTariff,
                EXPERIMENT_WEEKLY_BASIC_SUBSCRIPTION_V3 to basicTariff,
                EXPERIMENT_WEEKLY_PLUS_SUBSCRIPTION_V1 to plusTariff,
                EXPERIMENT_WEEKLY_PLUS_SUBSCRIPTION_V2 to plusTariff,
                EXPERIMENT_WEEKLY_PLUS_SUBSCRIPTION_V3 to plusTariff
        )
        return repository.buildSubscriptions(period, "premium_week", subscriptions)
    }

    /**
     * Same layout as the monthly builder, tagged "premium_year".
     */
    private fun createYearlyProducts(repository: SubscriptionProductRepository): List<ExperimentSubscription> {
        val period = Period.YEAR
        val basicTariff = Tariff.BASIC
        val plusTariff = Tariff.PLUS
        val subscriptions: List<Pair<String, Tariff>> = listOf(
                EXPERIMENT_YEARLY_BASIC_SUBSCRIPTION_V1 to basicTariff,
                EXPERIMENT_YEARLY_BASIC_SUBSCRIPTION_V2 to basicTariff,
                EXPERIMENT_YEARLY_BASIC_SUBSCRIPTION_V3 to basicTariff,
                EXPERIMENT_YEARLY_PLUS_SUBSCRIPTION_V1 to plusTariff,
                EXPERIMENT_YEARLY_PLUS_SUBSCRIPTION_V2 to plusTariff,
                EXPERIMENT_YEARLY_PLUS_SUBSCRIPTION_V3 to plusTariff
        )
        return repository.buildSubscriptions(period, "premium_year", subscriptions)
    }

    /**
     * Makes one subscription per pair, in input order; product is passed by name, so productId
     * keeps the factory default "premium".
     */
    private fun buildSubscriptions(
            period: Period,
            product: String,
            ids: List<Pair<String, Tariff>>
    ): List<ExperimentSubscription> = ids.map { (id, tariff) ->
        SubscriptionFactory.createSubscription(id, tariff, period, product = product)
    }

    /**
     * Read from experimentsHelper on every access, but only createActiveSubscriptions reads it,
     * and its result is cached.
     */
    private val experimentsConfig: SubscriptionState
        get() = experimentsHelper.paidSubscriptionExperiment

    /**
     * A match needs tariff, period and id all equal, so a configured id that belongs to another
     * period or tariff counts as not found.
     */
    private fun findSubscription(
            tariff: Tariff,
            period: Period,
            id: String,
            defaultId: String
    ): ExperimentSubscription? {
        // The return inside let leaves findSubscription itself and skips the assertion when the
        // configured id matches.
        allSubscriptions.firstOrNull { it.tariff == tariff && it.period == period && it.id == id }
                ?.let { return it }

        // Reached only when the configured id has no match for this tariff and period.
        SoftAssertions.fail("Active subscription not found for tariff: $tariff, period: $period, " +
                "id: $id, defaultId: $defaultId")

        // Returns null only if defaultId is also missing for this tariff and period.
        return allSubscriptions.firstOrNull { it.tariff == tariff && it.period == period && it.id == defaultId }
    }

    companion object {
        /**
         * Also the id of the count-1 entry in createBoostPacks.
         */
        private const val DEFAULT_BOOST_PRODUCT_ID = "content_boost"
        private const val BOOST_PACK_PRODUCT_5 = "content_boost_pack_5"
        private const val BOOST_PACK_PRODUCT_10 = "content_boost_pack_10"

        /**
         * Each id appears once in allSubscriptions; findSubscription uses the v1 ids as fallback
         * defaults.
         */
        private const val EXPERIMENT_MONTHLY_BASIC_SUBSCRIPTION_V1 = "premium-subscription-basic-monthly-v1"
        private const val EXPERIMENT_MONTHLY_BASIC_SUBSCRIPTION_V2 = "premium-subscription-basic-monthly-v2"
        private const val EXPERIMENT_MONTHLY_BASIC_SUBSCRIPTION_V3 = "premium-subscription-basic-monthly-v3"
        private const val EXPERIMENT_MONTHLY_PLUS_SUBSCRIPTION_V1 = "premium-subscription-plus-monthly-v1"
        private const val EXPERIMENT_MONTHLY_PLUS_SUBSCRIPTION_V2 = "premium-subscription-plus-monthly-v2"
        private const val EXPERIMENT_MONTHLY_PLUS_SUBSCRIPTION_V3 = "premium-subscription-plus-monthly-v3"

        private const val EXPERIMENT_YEARLY_BASIC_SUBSCRIPTION_V1 = "premium-subscription-basic-yearly-v1"
        private const val EXPERIMENT_YEARLY_BASIC_SUBSCRIPTION_V2 = "premium-subscription-basic-yearly-v2"
        private const val EXPERIMENT_YEARLY_BASIC_SUBSCRIPTION_V3 = "premium-subscription-basic-yearly-v3"
        private const val EXPERIMENT_YEARLY_PLUS_SUBSCRIPTION_V1 = "premium-subscription-plus-yearly-v1"
        private const val EXPERIMENT_YEARLY_PLUS_SUBSCRIPTION_V2 = "premium-subscription-plus-yearly-v2"
        private const val EXPERIMENT_YEARLY_PLUS_SUBSCRIPTION_V3 = "premium-subscription-plus-yearly-v3"

        private const val EXPERIMENT_WEEKLY_BASIC_SUBSCRIPTION_V1 = "premium-subscription-basic-weekly-v1"
        private const val EXPERIMENT_WEEKLY_BASIC_SUBSCRIPTION_V2 = "premium-subscription-basic-weekly-v2"
        private const val EXPERIMENT_WEEKLY_BASIC_SUBSCRIPTION_V3 = "premium-subscription-basic-weekly-v3"
        private const val EXPERIMENT_WEEKLY_PLUS_SUBSCRIPTION_V1 = "premium-subscription-plus-weekly-v1"
        private const val EXPERIMENT_WEEKLY_PLUS_SUBSCRIPTION_V2 = "premium-subscription-plus-weekly-v2"
        private const val EXPERIMENT_WEEKLY_PLUS_SUBSCRIPTION_V3 = "premium-subscription-plus-weekly-v3"
    }
}
