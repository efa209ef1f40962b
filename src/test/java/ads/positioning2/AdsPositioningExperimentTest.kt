/*
 * Sets the comments native mediation experiment to variant B with a fixed list and an interval,
 * then reads getPositioningData. A list that fails to parse yields the defaults.
 */
package ads.positioning2

import app.experiments2.ExperimentSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** Native ads in the comments feed go at the fixed positions the experiment lists, then every interval. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdsPositioningExperimentTest {

    private val settings = ExperimentSettings()
    private val experiment = AdsPositioningExperiment(settings)

    /**
     * Overwrites the experiment's raw setting and marks it enabled, so each test starts from its
     * own values.
     */
    private fun configure(fixed: String, interval: Long) {
        settings.maxNativeMediationComments.rawAppSetting = RawAppSetting(
            "auxiliary_experiment",
            mutableMapOf("id" to "B", "fixed" to fixed, "interval" to interval),
            mutableMapOf("enabled" to true),
        )
    }

    @Test
    fun nativeAdPositionsComeFromTheExperiment() {
        configure("1,4,9", 5L)
        val data = experiment.getPositioningData()
        assertEquals(listOf(1, 4, 9), data.fixedPositions)
        // The Long interval 5 comes back as the Int 5.
        assertEquals(5, data.positionsInterval)
    }

    @Test
    fun aMalformedPositionListFallsBackToTheDefaults() {
        configure("1, 4,x", 5L)
        // The defaults 2, 6, 7 replace the whole list, and the parsable 1 and 4 are not kept.
        assertEquals(listOf(2, 6, 7), experiment.getPositioningData().fixedPositions)
    }
}
