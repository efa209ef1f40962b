package mobi.garlavel.debugpanel

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.WorkerParameters
import javax.inject.Inject
import mobi.garlavel.notifications.channels.Channel
import mobi.garlavel.notifications.channels.NotificationChannelRegistrar
import mobi.garlavel.util.workmanager.BaseWork

/**
 * The debug panel's test notification, posted from WorkManager so that a tester sees how a
 * notification arrives while the app is in the background. The title and text come with the work
 * ([createInputData]); it goes to the debug panel's channel under one fixed id, so a new test
 * replaces the last one.
 */
class NotificationWork(context: Context, workerParams: WorkerParameters) : BaseWork(context, workerParams) {

    @Inject
    lateinit var channelRegistrar: NotificationChannelRegistrar

    override fun performWork(params: Data): Result {
        val title = params.getString(KEY_TITLE) ?: return Result.failure()
        val channelId = channelRegistrar.getChannelId(Channel.DebugPanel())
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(params.getString(KEY_TEXT))
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(applicationContext).notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    companion object {
        private const val KEY_TITLE = "NotificationWork.title"
        private const val KEY_TEXT = "NotificationWork.text"
        /** Apart from DebugPanelNotifier's 42 and 43 and EventsNotifier's 1138. */
        const val NOTIFICATION_ID = 44

        @JvmStatic
        fun createInputData(title: String, text: String?): Data =
            Data.Builder().putString(KEY_TITLE, title).putString(KEY_TEXT, text).build()
    }
}
