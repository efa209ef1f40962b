/*
 * Reads PlaybackTimeSettings over a fresh ExperimentSettings, first with no scroll-timecode
 * setting and then after one is stored in variant B.
 */
package app.gallery.content

import app.experiments2.ExperimentSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** Video scrubbing is offered only in a running variant, for videos longer than its threshold. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlaybackTimeSettingsTest {

    @Test
    fun theTimeBarFollowsTheTimecodeExperiment() {
        val settings = ExperimentSettings()
        val playback = PlaybackTimeSettings(settings)
        assertFalse(playback.isEnabled())
        // With no setting, the timeout falls back to 10 000 ms.
        assertEquals(10_000L, playback.timeoutMillis())

        settings.scrollVideoTimeCodeExperiment.rawAppSetting = RawAppSetting(
            "2024_06_26_scroll_video_timecode_android",
            mutableMapOf("id" to "B", "scroll_available_from" to 25L, "fast_scroll_enabled" to true),
            mutableMapOf("enabled" to true)
        )
        assertTrue(playback.isEnabled())
        assertTrue(playback.isActive())
        // A scroll_available_from of 25 comes back as 25 000 ms, so the parameter is read in
        // seconds and multiplied by 1000.
        assertEquals(25_000L, playback.timeoutMillis())
    }
}
