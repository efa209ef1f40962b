/*
 * Declares the contract for app status background work: start and stop, status-icon and
 * notification scheduling, token and timezone updates, and sending stats events.
 */
package app.jobs2

import app.notifications.push.NotificationParams
import mobi.garlavel.jobs.work.status.AppStatusWork

interface AppStatusWorkScheduler {

    fun start()
    fun stop()

    /**
     * The icon times use the Min suffix. skipDefaultIcon accompanies the default time passed
     * alongside the three icon times.
     */
    fun scheduleStatusIcons(
        defaultTimeMin: Long,
        firstIconTimeMin: Long,
        secondIconTimeMin: Long,
        thirdIconTimeMin: Long,
        skipDefaultIcon: Boolean
    )

    fun onTokenReceived(token: String?, keepThread: Boolean, fromFCM: Boolean)

    fun cancel()
    fun retry()
    fun schedule()

    fun resume()
    fun pause()

    /**
     * withDelay and async are passed straight to the implementer, which decides how the events are
     * sent.
     */
    fun sendStats(stats: List<AppStatusWork.Event>, withDelay: Boolean, async: Boolean)
    fun flush()
    fun scheduleDefault(defaultTimeMin: Long)
    fun updateTimezone(timezone: String)
    fun scheduleNotification(notificationParams: NotificationParams)
    fun clearNotifications()

    fun refresh()
    fun reset()
}
