package thumbnotifications

import android.content.Context
import android.graphics.Bitmap
import app.notifications.push.NotificationParams
import com.bumptech.glide.Glide
import javax.inject.Inject
import javax.inject.Provider
import mobi.garlavel.notifications.channels.Channel
import notifications.display.AbstractNotificationDisplayer

/**
 * A push with a picture is shown from background work: while the work runs, a "loading" notice
 * stands in the foreground; then the thumb is fetched and the push is shown with it (or without
 * it when the picture cannot be had, so the push is never lost).
 */
class LoadThumbNotificationController @Inject constructor(
    private val notificationDisplayer: Provider<AbstractNotificationDisplayer>
) {

    /** The foreground notice of the work, titled like the push it loads (none when unknown). */
    fun loadThumb(notificationParams: NotificationParams?): NotificationParams = NotificationParams(
        title = notificationParams?.title,
        text = notificationParams?.text,
        dataContext = null,
        num = 0,
        channel = Channel.Loading(),
        contentId = notificationParams?.contentId,
        pushTypeId = notificationParams?.pushTypeId,
        pushCause = notificationParams?.pushCause,
        thumbUrl = null,
        withProgress = true
    )

    /** Runs on the work's thread: Glide's submit().get() blocks until the thumb is decoded. */
    fun showThumbNotification(notificationParams: NotificationParams, context: Context) {
        val url = notificationParams.thumbUrl
        if (!url.isNullOrBlank() && notificationParams.bitmap == null) {
            notificationParams.bitmap = fetchBitmap(context, url)
        }
        notificationDisplayer.get().display(notificationParams)
    }

    private fun fetchBitmap(context: Context, url: String): Bitmap? = try {
        Glide.with(context).asBitmap().load(url).submit().get()
    } catch (e: Exception) {
        null
    }
}
