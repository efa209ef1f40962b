/*
 * Writes the realtime content events experiment into ExperimentSettings under different variants
 * and flags. The result is read through an ExperimentFlags built on the same settings object, so
 * each write shows on the next read.
 */
package app.analytics.experiments

import app.experiments2.ExperimentSettings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** A realtime content event is sent only when the experiment is on in a variant other than A and its own flag is set. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExperimentFlagsTest {

    /**
     * Each given flag name becomes a true entry beside the variant id, and the experiment is
     * marked enabled; calling it again replaces the previous setting.
     */
    private fun ExperimentSettings.fetch(variant: String, vararg flags: String) {
        contentEventsInRealtimeExperiment.rawAppSetting = RawAppSetting(
            "2024_01_16_content_events_in_realtime_android",
            (mapOf<String, Any>("id" to variant) + flags.associateWith { true }).toMutableMap(),
            mutableMapOf("enabled" to true)
        )
    }

    @Test
    fun aFlagCountsOnlyOutsideVariantA() {
        val settings = ExperimentSettings()
        val flags = ExperimentFlags(settings)
        // No experiment written yet, so the flag is off.
        assertFalse(flags.isFeatureFiveEnabled)

        settings.fetch("A", "content_viewed")
        assertFalse(flags.isFeatureFiveEnabled)

        settings.fetch("B", "content_viewed")
        assertTrue(flags.isFeatureFiveEnabled)
        // Only content_viewed is set: it turns on isFeatureFiveEnabled while isFeatureOneEnabled
        // stays off.
        assertFalse(flags.isFeatureOneEnabled)
    }
}
