/*
 * Checks how StoreReviewsExperiment reads its fetched setting. Without one, it has a 180-day
 * delay, is disabled, and is not variant B. With an enabled setting, typed values and variant B
 * are taken. Text values are converted where they parse and defaulted where they don't. Variant B
 * is refused when the setting is disabled or after the experiment's name is registered with
 * ExperimentRegistry.
 */
package app.experiments3

import app.experiments2.ExperimentRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import settings.raw.RawAppSetting

class StoreReviewsExperimentTest {

    private fun fetched(params: Map<String, Any>, enabled: Boolean) = RawAppSetting(
        "2021_01_15_store_reviews",
        params.toMutableMap(),
        mutableMapOf("enabled" to enabled)
    )

    @Test
    fun valuesAreReadFromTheSettingAndDefaultedWithoutIt() {
        val experiment = StoreReviewsExperiment()
        assertEquals(180L, experiment.runDelayDays)
        assertFalse(experiment.isEnabled)
        assertFalse(experiment.isStoreReviewVariantB)

        experiment.rawAppSetting = fetched(mapOf("run_delay_days" to 30L, "id" to "B"), enabled = true)

        assertEquals(30L, experiment.runDelayDays)
        // first_run_rate is not in the params, so it keeps its default of 3.
        assertEquals(3L, experiment.firstRunRate)
        assertTrue(experiment.isStoreReviewVariantB)
    }

    @Test
    fun valuesOfAnotherTypeAreConvertedOrDefaulted() {
        val experiment = StoreReviewsExperiment()
        // "45" parses to 45L, but "often" does not parse, so first_run_rate falls back to 3L.
        experiment.rawAppSetting = fetched(mapOf("run_delay_days" to "45", "first_run_rate" to "often"), enabled = true)

        assertEquals(45L, experiment.runDelayDays)
        assertEquals(3L, experiment.firstRunRate)
    }

    @Test
    fun disabledOrRegisteredExperimentKeepsTheDefaultVariant() {
        val disabled = StoreReviewsExperiment().apply { rawAppSetting = fetched(mapOf("id" to "B"), enabled = false) }
        assertFalse(disabled.isStoreReviewVariantB)

        val registered = StoreReviewsExperiment().apply { rawAppSetting = fetched(mapOf("id" to "B"), enabled = true) }
        // The name is registered after the setting was assigned, and the variant still reads as
        // the default, so the check is made when isStoreReviewVariantB is read.
        ExperimentRegistry.addExperiments(listOf("2021_01_15_store_reviews"))
        assertFalse(registered.isStoreReviewVariantB)
    }
}
