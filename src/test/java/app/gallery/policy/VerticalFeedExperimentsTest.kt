/*
 * Reads VerticalFeedExperiments over a fresh ExperimentSettings and a default
 * ShortsVisibilityChecker while the scale-tags-on-video setting changes underneath it.
 */
package app.gallery.policy

import app.experiments2.ExperimentSettings
import app.shorts.ShortsVisibilityChecker
import mobi.garlavel.app.features.ShortsCriterion
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** The vertical feed's scroll header needs both a running tags-on-video variant and its own flag. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VerticalFeedExperimentsTest {

    @Test
    fun theScrollHeaderNeedsTheExperimentAndItsFlag() {
        val settings = ExperimentSettings()
        val experiments = VerticalFeedExperiments(settings, ShortsVisibilityChecker(ShortsCriterion()))
        assertFalse(experiments.isVerticalFeedEnabled)

        val name = "2024_09_26_scale_tags_on_video_android"
        settings.scaleTagsOnVideo.rawAppSetting =
            RawAppSetting(name, mutableMapOf("id" to "B"), mutableMapOf("enabled" to true))
        // Variant B is running and enabled, yet without hide_bar_longreads_scroll the vertical
        // feed stays off.
        assertFalse(experiments.isVerticalFeedEnabled)

        settings.scaleTagsOnVideo.rawAppSetting =
            RawAppSetting(name, mutableMapOf("id" to "B", "hide_bar_longreads_scroll" to true), mutableMapOf("enabled" to true))
        // The same setting with hide_bar_longreads_scroll set to true turns it on; each read
        // follows whatever setting is stored at that moment.
        assertTrue(experiments.isVerticalFeedEnabled)
        // None of these parameters turns on the sorting variant.
        assertFalse(experiments.isVerticalFeedWithSorting)
    }
}
