/*
 * Reads OfferExperimentParams over fresh ExperimentSettings in three stages: with no experiment
 * set, with the LTO experiment in B carrying a price and hours, and with the paid-subscription
 * experiment on as well. PaidSubscriptionCriterion is built over the same settings and
 * HardcodeFeedState, and isEnabled turns true only when both experiments are set.
 */
package app.lto

import app.experiments2.ExperimentSettings
import app.feed.HardcodeFeedState
import app.features.profile.PaidSubscriptionCriterion
import mobi.garlavel.app.ab.ABExperimentNames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** The limited-time offer as its screen reads it from the LTO experiment. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OfferExperimentParamsTest {

    /**
     * Extra params are merged with the variant id. id is added last, so it overrides any id given
     * in params.
     */
    private fun fetched(name: String, variant: String, params: Map<String, Any> = emptyMap()) =
        RawAppSetting(name, (params + ("id" to variant)).toMutableMap(), mutableMapOf("enabled" to true))

    @Test
    fun theOfferIsReadWithItsDefaultsAndShownOnlyWithPaidSubscriptions() {
        val settings = ExperimentSettings()
        val offer = OfferExperimentParams(settings, PaidSubscriptionCriterion(settings, HardcodeFeedState))
        // Defaults: the literal "null" prices are shown as nothing.
        assertEquals("", offer.discountText)
        assertEquals("", offer.legalText)
        assertEquals("Continue", offer.subtitle)
        // With nothing fetched, the timer reads 1.
        assertEquals(1L, offer.timerMillis)
        assertFalse(offer.isEnabled)

        settings.limitedTimeOfferExperiment.rawAppSetting =
            fetched(ABExperimentNames.LIMITED_TIME_OFFER, "B", mapOf("old_price" to "9.99", "limited_time_h" to 24L))
        assertEquals("9.99", offer.discountText)
        // timerMillis gives back the limited_time_h value as it was set: 24 in, 24 out.
        assertEquals(24L, offer.timerMillis)
        assertFalse(offer.isEnabled) // the paid-subscription experiment is still off

        settings.paidSubscriptionExperiment.rawAppSetting = fetched(ABExperimentNames.PAID_SUBSCRIPTION, "B")
        assertTrue(offer.isEnabled)
    }
}
