/*
 * Sets the paid-subscription experiment's raw setting by hand and checks the six subscriptions
 * SubscriptionProductRepository offers. They come basic first, then plus, each as week, month and
 * year. A plan id is taken from the experiment when it names a known plan; a missing or unknown id
 * gives the v1 plan.
 */
package premium.subscription

import app.experiments2.ExperimentSettings
import mobi.garlavel.app.ab.ABExperimentNames
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** The subscriptions a paywall offers: one per plan and period, picked by the plan ids of the paid-subscription experiment. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubscriptionProductRepositoryTest {
    private val settings = ExperimentSettings()

    /**
     * Adds id B to the given parameters and enables the experiment, so the test states only the
     * plan ids it cares about.
     */
    private fun planIds(params: Map<String, Any>) {
        settings.paidSubscriptionExperiment.rawAppSetting = RawAppSetting(
            ABExperimentNames.PAID_SUBSCRIPTION,
            (params + ("id" to "B")).toMutableMap(),
            mutableMapOf("enabled" to true),
        )
    }

    @Test
    fun theExperimentsPlanIdsChooseTheOfferedSubscriptions() {
        planIds(
            mapOf(
                "basic_plan_id_monthly" to "premium-subscription-basic-monthly-v3",
                "plus_plan_id_yearly" to "no-such-plan", // unknown: the first version stands in
            )
        )
        // Only basic monthly gets a known override, so the other five come out as their v1 ids,
        // plus yearly included.
        val offered = SubscriptionProductRepository(settings).getExperimentSubscriptions()

        assertEquals(
            listOf(
                "premium-subscription-basic-weekly-v1",
                "premium-subscription-basic-monthly-v3",
                "premium-subscription-basic-yearly-v1",
                "premium-subscription-plus-weekly-v1",
                "premium-subscription-plus-monthly-v1",
                "premium-subscription-plus-yearly-v1",
            ),
            offered.map { it.id }
        )
        // The overridden plan keeps its second slot and its tariff and period.
        assertEquals(Tariff.BASIC to Period.MONTH, offered[1].tariff to offered[1].period)
        // The product stays premium_month whatever the plan id, so it does not come from the id.
        assertEquals("premium_month", offered[1].product)
    }
}
