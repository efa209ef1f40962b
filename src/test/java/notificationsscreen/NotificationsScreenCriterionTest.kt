/*
 * Writes a fetched experiment setting straight into ExperimentSettings and asks
 * NotificationsScreenCriterion, which holds that same settings instance, whether the screen is
 * enabled.
 */
package notificationsscreen

import app.experiments2.ExperimentSettings
import mobi.garlavel.app.ab.ABExperimentNames
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** The main screen offers the notifications screen in any variant of its experiment but A. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationsScreenCriterionTest {
    private val settings = ExperimentSettings()
    private val criterion = NotificationsScreenCriterion(settings)

    /**
     * Replaces the raw setting the way a fetch would. The variant goes under "id" and "enabled" is
     * true each time, so only the variant differs between cases.
     */
    private fun fetched(variant: String) {
        settings.notificationsScreenExperiment.rawAppSetting = RawAppSetting(
            ABExperimentNames.NOTIFICATIONS_SCREEN,
            mutableMapOf("id" to variant),
            mutableMapOf("enabled" to true),
        )
    }

    @Test
    fun onlyVariantsOtherThanAShowTheScreen() {
        fetched("A")
        assertFalse(criterion.isScreenEnabled())
        // Replacing the setting on the same object changes the answer without building a new
        // criterion.
        fetched("C")
        assertTrue(criterion.isScreenEnabled())
    }
}
