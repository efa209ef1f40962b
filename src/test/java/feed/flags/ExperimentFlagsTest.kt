/*
 * Sets the smooth-scrolling experiment's raw setting directly on ExperimentSettings and reads the
 * result through ExperimentFlags. It covers three cases: variant A, variant B without extended
 * mode, and variant B with it.
 */
package feed.flags

import app.experiments2.ExperimentSettings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import settings.raw.RawAppSetting

/** Smooth scrolling is on outside variant A; its extended mode needs both the experiment and the server's switch. */
class ExperimentFlagsTest {
    private val settings = ExperimentSettings()
    private val flags = ExperimentFlags(settings)

    /**
     * Replaces the whole raw setting on each call, always with the server switch enabled, so only
     * id and extended_mode vary between steps.
     */
    private fun variant(id: String, extended: Boolean) {
        settings.smoothScrollingExperiment.rawAppSetting = RawAppSetting(
            "2025_07_04_smooth_scrolling_android",
            mutableMapOf("id" to id, "extended_mode" to extended),
            mutableMapOf("enabled" to true),
        )
    }

    @Test
    fun extendedModeOnlyInsideTheExperiment() {
        variant("A", extended = true)
        assertFalse(flags.isFeatureEnabled())
        assertFalse(flags.isExtendedEnabled())

        variant("B", extended = false)
        assertTrue(flags.isExperimentEnabled())
        assertFalse(flags.isExtendedEnabled())

        variant("B", extended = true)
        assertTrue(flags.isExtendedEnabled())
    }
}
