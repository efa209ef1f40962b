/*
 * Checks how ExperimentInterstitialActionCriterion reads the interstitial-action experiment from a
 * shared ExperimentSettings. Each test writes a fetched raw setting and then asks the criterion
 * for its flags; the criterion was built over that same settings object.
 */
package interstitialaction

import adexperiments.AdExperimentNames
import app.experiments2.ExperimentSettings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** Interstitials follow the reader's actions only in the experiment's test variant while it is on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExperimentInterstitialActionCriterionTest {
    private val settings = ExperimentSettings()
    /**
     * The criterion is built once over settings, so a later fetched() call changes its answers
     * without rebuilding it.
     */
    private val criterion = ExperimentInterstitialActionCriterion(settings)

    /**
     * Sets the raw setting the way a fetch would: the variant goes in the params map under id, and
     * the enabled flag goes in the second map.
     */
    private fun fetched(variant: String, enabled: Boolean) {
        settings.interstitialAction.rawAppSetting = RawAppSetting(
            AdExperimentNames.INTERSTITIAL_AD,
            mutableMapOf("id" to variant),
            mutableMapOf("enabled" to enabled),
        )
    }

    @Test
    fun theEnabledTestVariantRunsTheFirstVariantOnly() {
        fetched("B", enabled = true)
        assertTrue(criterion.isEnabled())
        assertTrue(criterion.matchesFirst())
        assertFalse(criterion.matchesSecond() || criterion.matchesThird() || criterion.matchesFourth())
    }

    @Test
    fun theControlVariantOrADisabledExperimentRunsNone() {
        fetched("A", enabled = true)
        assertFalse(criterion.isEnabled())
        assertFalse(criterion.matchesFirst())

        // This uses the same variant B as the first test, so only the enabled flag turns it off
        // here.
        fetched("B", enabled = false)
        assertFalse(criterion.isEnabled())
        assertFalse(criterion.matchesFirst())
    }
}
