/*
 * Shares one ExperimentSettings with an IconChangeTimer and switches experiments on by assigning
 * fetched raw settings in variant B. The timer reads its minutes from the first experiment until
 * the ABPV one is set too. After that, both the first and the default times change.
 */
package app.lannerix

import app.experiments2.ExperimentSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** Which dynamic-icon experiment times the icon changes: the ABPV one when it runs, else the first one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IconChangeTimerTest {
    private val settings = ExperimentSettings()
    private val timer = IconChangeTimer(settings)

    /**
     * An enabled raw setting holding only the variant id, so every other parameter keeps its
     * default.
     */
    private fun fetched(name: String, variant: String) = RawAppSetting(
        name,
        mutableMapOf<String, Any>("id" to variant),
        mutableMapOf<String, Any>("enabled" to true),
    )

    @Test
    fun theAbpvExperimentWinsWhenItRuns() {
        assertFalse(timer.isAnyExpEnabled())
        assertEquals(300L, timer.defaultIconTimeMin) // the first experiment's values, though it is off

        settings.dynamicIconChangeExperiment.rawAppSetting = fetched("2024_05_07_dynamic_icon_change", "B")
        assertTrue(timer.isAnyExpEnabled())
        // The first experiment in B gives 2880 for the first icon time.
        assertEquals(2880L, timer.firstIconTimeMin)

        // With both experiments set, ABPV's values take over: the first time goes from 2880 to 720
        // and the default from 300 to 240.
        settings.dynamicIconChangeAbpvExperiment.rawAppSetting = fetched("2024_15_10_dynamic_icon_change_abpv", "B")
        assertEquals(720L, timer.firstIconTimeMin)
        assertEquals(240L, timer.defaultIconTimeMin)
    }
}
