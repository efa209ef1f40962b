package notificationsscreen

import app.experiments2.ExperimentSettings

/**
 * Decides whether the main screen offers the "how many notifications" screen: the notifications
 * screen experiment, in any variant but A.
 */
class NotificationsScreenCriterion(private val experimentSettings: ExperimentSettings) {
    fun isScreenEnabled(): Boolean = experimentSettings.notificationsScreenExperiment.isNotificationsExpEnabled
}
