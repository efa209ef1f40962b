package app.menu.criteria

import app.experiments2.ExperimentSettings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** The glide cache is on only while the exoplayer/glide cache experiment runs a non-A variant with its flag on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExperimentFlagCriterionTest {

    private val name = "2024_14_03_exoplayer_glide_cache"

    @Test
    fun theGlideCacheFollowsTheExperimentVariantAndItsFlag() {
        val settings = ExperimentSettings()
        val criterion = ExperimentFlagCriterion(settings)
        val experiment = settings.exoPlayerGlideCacheExperiment
        // Nothing fetched: the default variant is the control, so the cache stays off.
        assertFalse(criterion.isEnabled)

        experiment.rawAppSetting = RawAppSetting(name, mutableMapOf("id" to "B"), mutableMapOf("enabled" to true))
        assertTrue(criterion.isEnabled)

        experiment.rawAppSetting = RawAppSetting(
            name, mutableMapOf("id" to "B", "glide_cache_enabled" to false), mutableMapOf("enabled" to true)
        )
        assertFalse(criterion.isEnabled)
    }
}
