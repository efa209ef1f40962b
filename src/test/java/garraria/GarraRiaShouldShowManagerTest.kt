/*
 * Builds GarraRiaShouldShowManager on real AppPreferences and an ExperimentSettings whose push
 * reminder experiment is set directly, with notification status read through Robolectric's
 * NotificationManager shadow. The single test walks the gate through its inputs one at a time. It
 * checks the experiment variant, then the time since LAST_SHOWN_TIME against the run delay, then
 * the notification switch.
 */
package garraria

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.experiments2.ExperimentSettings
import app.notifications.push.NotificationsEnabledChecker
import app.prefs.AppPreferences
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import reminder.PushReminderPopupCriterion
import settings.raw.RawAppSetting
import java.util.concurrent.TimeUnit

/** The push reminder's gate: its experiment, notifications off, and the run delay since it was last shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GarraRiaShouldShowManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * initPrefs runs blocking, so stored values are ready before the manager reads them.
     */
    private val prefs = AppPreferences.init(app, Gson()).also { runBlocking { it.initPrefs(app) } }
    private val settings = ExperimentSettings()
    private val gate = GarraRiaShouldShowManager(
        PushReminderPopupCriterion(settings),
        settings,
        NotificationsEnabledChecker { NotificationManagerCompat.from(app) },
        prefs,
    )

    private fun variant(id: String) {
        // Rewrites the experiment with the given variant id, screen_position 4 and run_delay_days
        // 7; only the id changes between calls.
        settings.pushesReminderPopupExperiment.rawAppSetting = RawAppSetting(
            "2024_04_04_pushes_reminder",
            mutableMapOf("id" to id, "screen_position" to 4L, "run_delay_days" to 7L),
            mutableMapOf("enabled" to true),
        )
    }

    private fun notificationsEnabled(enabled: Boolean) =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(enabled)

    @Test
    fun reminderIsDueWithTheExperimentAndNotificationsOffOncePerRunDelay() {
        notificationsEnabled(false)
        variant("A")
        // Variant "A" keeps the reminder off even with notifications off; "B" below turns it on.
        assertFalse(gate.isReminderEnabled())

        variant("B")
        assertTrue(gate.shouldShowReminder())
        assertTrue(gate.shouldSkip()) // other popups stand back
        assertEquals(4, gate.getTriggerPosition())

        // markShown stores the current time under LAST_SHOWN_TIME, which closes the gate for the
        // 7-day run delay.
        gate.markShown()
        assertFalse(gate.isReminderEnabled()) // inside the run delay
        // Moving the last shown time 8 days back passes the 7-day delay, so the gate opens again.
        prefs.putLong2(GarraRiaShouldShowManager.LAST_SHOWN_TIME, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
        assertTrue(gate.isReminderEnabled())

        notificationsEnabled(true)
        // With notifications on, the gate stays closed even though the delay has passed.
        assertFalse(gate.isReminderEnabled())
    }
}
