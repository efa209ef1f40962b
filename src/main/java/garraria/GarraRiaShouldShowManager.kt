package garraria

import app.experiments2.ExperimentSettings
import app.notifications.push.NotificationsEnabledChecker
import cache.PrefsEditor
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import reminder.PushReminderPopupCriterion

/**
 * The push reminder's own gate: it is due while its experiment is on, notifications are off and
 * the experiment's run delay has passed since it was last shown (the time GarraRiaPresenter and
 * the popup store, and clear once the user answered the permission request).
 */
class GarraRiaShouldShowManager @Inject constructor(
    private val criterion: PushReminderPopupCriterion,
    private val experiments: ExperimentSettings,
    private val notificationsChecker: NotificationsEnabledChecker,
    private val prefs: PrefsEditor,
) : GarraRiaGate {

    override fun isReminderEnabled(): Boolean {
        if (!criterion.isEnabled() || notificationsChecker.isEnabled) return false
        val lastShown = prefs.getLong2(LAST_SHOWN_TIME, 0L)
        val delay = TimeUnit.DAYS.toMillis(experiments.pushesReminderPopupExperiment.runDelayDays)
        return lastShown == 0L || System.currentTimeMillis() - lastShown >= delay
    }

    override fun shouldShowReminder(): Boolean = isReminderEnabled()

    override fun shouldSkip(): Boolean = shouldShowReminder()

    override fun getTriggerPosition(): Int = experiments.pushesReminderPopupExperiment.contentPosition.toInt()

    override fun markShown() {
        prefs.putLong2(LAST_SHOWN_TIME, System.currentTimeMillis())
    }

    companion object {
        const val LAST_SHOWN_TIME = "PUSH_REMINDER_POPUP_LAST_SHOWN_TIME"
    }
}
