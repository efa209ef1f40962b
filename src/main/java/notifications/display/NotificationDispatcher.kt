/*
 * Routes a notification either straight to the displayer or, when it has a thumbnail URL, to
 * background thumbnail loading. On Android S and later, or with the loadThumbWorkManager flag on,
 * loading is scheduled through JobRunnerProxy. Otherwise LoadThumbNotificationService is started
 * as a foreground service, with the params packed into its intent.
 */
package notifications.display

import javax.inject.Inject
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import app.androidutil.AndroidVersion
import app.experiments2.FeatureSettings
import app.notifications.push.NotificationParams
import jobs.JobRunnerProxy
import com.common.notifications.handlers.thumb.LoadThumbNotificationService

public class NotificationDispatcher @Inject constructor(
    private val context: Context,
    private val notificationDisplayer: AbstractNotificationDisplayer,
    private val jobRunnerProxy: JobRunnerProxy,
    private val appFeaturesHelper: FeatureSettings
) {

    private fun dispatch(notificationParams: NotificationParams) {
        // For example, a device below S with the flag off takes the service path, while any device
        // on S or later schedules a job regardless of the flag.
        val shouldScheduleJob =
            AndroidVersion.isSOrHigher() || appFeaturesHelper.loadThumbWorkManager.isEnabled

        if (shouldScheduleJob) {
            scheduleJob(notificationParams)
        } else {
            startThumbService(notificationParams)
        }
    }

    private fun startThumbService(notificationParams: NotificationParams) {
        val serviceIntent = Intent(context, LoadThumbNotificationService::class.java)
        LoadThumbNotificationService.createIntent(notificationParams, serviceIntent)
        // startForegroundService obliges the started service to call startForeground soon after it
        // starts.
        ContextCompat.startForegroundService(context, serviceIntent)
    }

    private fun scheduleJob(notificationParams: NotificationParams) {
        jobRunnerProxy.scheduleThumbLoad(notificationParams)
    }

    public fun cancelByChannelUrl(channelUrl: String) {
        notificationDisplayer.cancelByChannelUrl(channelUrl)
    }

    public fun notify(notificationParams: NotificationParams) {
        // Without a thumbnail the subclass's displayNotification runs, which for chats also posts
        // the group summary.
        if (notificationParams.thumbUrl.isNullOrEmpty()) {
            notificationDisplayer.displayNotification(notificationParams)
        } else {
            dispatch(notificationParams)
        }
    }

    public fun notifyQuietly(notificationParams: NotificationParams) {
        // Without a thumbnail only the base display runs, which still tracks analytics. With a
        // thumbnail, this method and notify take the same path.
        if (notificationParams.thumbUrl.isNullOrEmpty()) {
            notificationDisplayer.display(notificationParams)
        } else {
            dispatch(notificationParams)
        }
    }
}
