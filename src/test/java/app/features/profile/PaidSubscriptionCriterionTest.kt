package app.features.profile

import app.experiments2.ExperimentSettings
import app.feed.HardcodeFeedState
import mobi.garlavel.app.ab.ABExperimentNames
import mobi.garlavel.billing.subscriptions.Tariff
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** The paid-subscription gates as the paywall reads them from the experiment and the flavour's config. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PaidSubscriptionCriterionTest {
    private val settings = ExperimentSettings()
    private val criterion = PaidSubscriptionCriterion(settings, HardcodeFeedState)

    private fun fetched(variant: String, params: Map<String, Any> = emptyMap()) {
        settings.paidSubscriptionExperiment.rawAppSetting = RawAppSetting(
            ABExperimentNames.PAID_SUBSCRIPTION,
            (params + ("id" to variant)).toMutableMap(),
            mutableMapOf("enabled" to true),
        )
    }

    @After
    fun feedBack() = HardcodeFeedState.setHardcodeFeedEnabled(false)

    @Test
    fun featuresFollowThePlanTheExperimentListsThemUnder() {
        assertFalse(criterion.isPaidSubscriptionAvailable())
        assertFalse(criterion.hasAnyPremiumOrTrial())
        assertEquals(Tariff.PLUS, criterion.currentTariff())

        fetched("B", mapOf("no_ads_feature" to "BASIC", "link_in_bio_feature" to "plus", "default_tab" to "Plus"))

        assertTrue(criterion.isPaidSubscriptionAvailable())
        assertTrue(criterion.hasAnyPremiumOrTrial()) // no ads, listed under basic (case ignored)
        assertTrue(criterion.hasCurrentPromoOrTariff()) // link in bio, under plus
        assertFalse(criterion.hasTrialOrPlusTrial()) // video saving is listed under no plan
        assertEquals(Tariff.BASIC, criterion.currentTariff()) // the tab is compared exactly
    }

    @Test
    fun theHardcodedFeedAndTheFlavourKeepTheTrialAndAdFreeGatesShut() {
        fetched("B")
        HardcodeFeedState.setHardcodeFeedEnabled(true)
        assertFalse(criterion.isPaidSubscriptionAvailable())

        HardcodeFeedState.setHardcodeFeedEnabled(false)
        assertTrue(criterion.isPaidSubscriptionAvailable())
        // The xShorts config switches neither the trial nor the ad-free feature on.
        assertFalse(criterion.canUseTrialFeature())
        assertFalse(criterion.canUseAdFreeFeature())
    }
}
