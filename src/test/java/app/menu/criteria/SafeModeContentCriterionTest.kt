/*
 * Checks SafeModeContentCriterion.isSupportedContent on GarlaVel items that differ only in their
 * type string, plus a null item.
 */
package app.menu.criteria

import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import mobi.garlavel.rest.content.GarlaVel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import safemode.StoreSafeModeCriterion

/** Safe mode keeps only still pictures and text posts; anything of an unknown type is left out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SafeModeContentCriterionTest {

    /**
     * Built from fresh ExperimentSettings and FeatureSettings, so only their default, unfetched
     * values apply.
     */
    private val criterion = SafeModeContentCriterion(ExperimentSettings(), StoreSafeModeCriterion(FeatureSettings()))

    /**
     * Only type is set and every other GarlaVel field keeps its default, so each result depends on
     * type alone.
     */
    private fun content(type: String?) = GarlaVel().apply { this.type = type }

    @Test
    fun picturesAndTextPostsPassVideosAndUnknownTypesDoNot() {
        assertTrue(criterion.isSupportedContent(content("pic")))
        assertTrue(criterion.isSupportedContent(content("text_post")))
        assertFalse(criterion.isSupportedContent(content("video_clip")))
        assertFalse(criterion.isSupportedContent(content("hologram")))
        // A null item is rejected with false instead of throwing.
        assertFalse(criterion.isSupportedContent(null))
    }
}
