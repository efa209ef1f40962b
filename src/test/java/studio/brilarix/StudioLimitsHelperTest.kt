/*
 * Tests StudioLimitsHelper over fresh ExperimentSettings, FeatureSettings and RegionManager
 * instances, setting raw settings directly and reading tagsLimit and isFeatureEnabled after each
 * change.
 */
package studio.brilarix

import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import mobi.garlavel.rest.content.Region
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import region.RegionManager
import settings.raw.RawAppSetting

/** How many tags a post may carry: the tags experiment's count while it runs, the feature settings' otherwise. */
class StudioLimitsHelperTest {
    private val experiments = ExperimentSettings()
    private val features = FeatureSettings()
    private val regionManager = RegionManager()
    private val helper = StudioLimitsHelper(experiments, features, regionManager)

    /**
     * Replaces the experiment's raw setting with an enabled one carrying the given group id and
     * tag count.
     */
    private fun tagsExperiment(id: String, count: Long) {
        experiments.tagsInNewStudio.rawAppSetting = RawAppSetting(
            "2024_05_24_tags_in_new_studio_android",
            mutableMapOf("id" to id, "max_tags_count" to count),
            mutableMapOf("enabled" to true),
        )
    }

    @Test
    fun tagsLimitFollowsTheExperimentOnlyWhileItRuns() {
        features.tagsParams.rawAppSetting = RawAppSetting(
            "tags_params_android", mutableMapOf("max_tags_count" to 7L), mutableMapOf("enabled" to true)
        )
        // In group "A", the limit stays at the feature settings' 7 even though the experiment says
        // 5; in group "B", the experiment's 5 wins, so only B counts as running here.
        tagsExperiment("A", 5L)
        assertEquals(7L, helper.tagsLimit)

        tagsExperiment("B", 5L)
        assertEquals(5L, helper.tagsLimit)

        assertFalse(helper.isFeatureEnabled) // no region resolved yet
        // Any resolved region, even a default Region(), is enough to turn the feature on.
        regionManager.setRegion(Region())
        assertTrue(helper.isFeatureEnabled)
    }
}
