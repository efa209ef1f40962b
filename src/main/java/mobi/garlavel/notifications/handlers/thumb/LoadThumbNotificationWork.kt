/*
 * Runs a WorkManager job that shows a thumb notification from NotificationParams carried in the
 * work's input Data. toInputData flattens the params into Data under keys built from one tag plus
 * a field name, and parseParams rebuilds them, so both sides must use the same tag and key
 * spelling. Parcelable fields are stored as marshalled Parcel byte arrays and read back through a
 * fresh Parcel. getForegroundInfoAsync supplies a foreground notification under id 88213, and
 * onStopped cancels that same id.
 */
package mobi.garlavel.notifications.handlers.thumb

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import javax.inject.Inject
import mobi.garlavel.notifications.channels.Channel
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationContextData
import mobi.garlavel.notifications.handlers.featured.FeaturedPushChatAppearanceData
import mobi.garlavel.util.workmanager.BaseWork
import app.logging.Logger
import app.notifications.push.NotificationParams
import notifications.display.AbstractNotificationDisplayer
import thumbnotifications.LoadThumbNotificationController
import drarotec.WorkerDispatchInjector

class LoadThumbNotificationWork(
    private val context: Context,
    workerParams: WorkerParameters
) : BaseWork(context, workerParams) {

    @Inject
    lateinit var loadThumbNotificationController: LoadThumbNotificationController

    @Inject
    lateinit var notificationDisplayer: AbstractNotificationDisplayer

    /**
     * Returns failure, which WorkManager does not retry, when the input lacks the presence flag.
     * Otherwise it hands the rebuilt params to the controller and reports success. Exceptions from
     * the controller are not caught here.
     */
    override fun performWork(params: Data): Result {
        val notificationParams = parseParams(data = params, tag = "FeaturedNotificationWork.NOTIFICATION_PARAMS_KEY")
        if (notificationParams == null) {
            Logger.w("notificationParams is empty")
            return Result.failure()
        }
        loadThumbNotificationController.showThumbNotification(
            notificationParams = notificationParams,
            context = applicationContext
        )
        return Result.success()
    }

    /**
     * A failed parse is only logged, so loadThumb and buildNotification still run, receiving null
     * params.
     */
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        // Runs before either lateinit field is read below.
        WorkerDispatchInjector.dispatchWorker(this)
        val notificationParams = parseParams(data = inputData, tag = "FeaturedNotificationWork.NOTIFICATION_PARAMS_KEY")
        if (notificationParams == null) {
            Logger.w("getForegroundInfoAsync notificationParams is empty")
        }
        return buildForegroundInfo(notificationParams = notificationParams)
    }

    /**
     * The returned future is already complete, so any work inside loadThumb and buildNotification
     * happens on the calling thread.
     */
    private fun buildForegroundInfo(notificationParams: NotificationParams?): ListenableFuture<ForegroundInfo> {
        val notification = loadThumbNotificationController.loadThumb(notificationParams)
        // 88213 is the id of the foreground thumb notification
        return Futures.immediateFuture(
            ForegroundInfo(88213, notificationDisplayer.buildNotification(notification))
        )
    }

    /**
     * Removes the foreground notification posted under 88213 when the work is stopped.
     */
    public override fun onStopped() {
        cancelNotification()
    }

    private fun cancelNotification() {
        NotificationManagerCompat.from(context).cancel(88213)
    }

    companion object {
        /**
         * Counterpart of parseParams: the same tag must be passed to both, and build() can throw
         * if the written values exceed WorkManager's Data size limit.
         */
        fun toInputData(notificationParams: NotificationParams): Data {
            return writeParams(
                builder = Data.Builder(),
                tag = "FeaturedNotificationWork.NOTIFICATION_PARAMS_KEY",
                notificationParams = notificationParams
            ).build()
        }

        private fun writeParams(
            builder: Data.Builder,
            tag: String,
            notificationParams: NotificationParams
        ): Data.Builder {
            // Presence flag checked first by parseParams; without it the whole entry reads as
            // absent. Keys are the tag, a space and the field name, so the title is stored under
            // "FeaturedNotificationWork.NOTIFICATION_PARAMS_KEY title".
            builder.putBoolean(tag, true)
            builder.putString("$tag title", notificationParams.title)
            builder.putString("$tag text", notificationParams.text)
            builder.putString("$tag dataContext", notificationParams.dataContext)
            builder.putInt("$tag num", notificationParams.num)
            builder.putParcelable("$tag channel", notificationParams.channel)
            builder.putString("$tag contentId", notificationParams.contentId)
            builder.putString("$tag pushTypeId", notificationParams.pushTypeId)
            builder.putString("$tag pushCause", notificationParams.pushCause)
            builder.putString("$tag thumbUrl", notificationParams.thumbUrl)
            builder.putString("$tag issueId", notificationParams.issueId)
            builder.putString("$tag issueType", notificationParams.issueType)
            // Written only when non-null; the reader maps the missing key back to null through its
            // -1 default.
            notificationParams.featuredShowAt?.let { builder.putLong("$tag featuredShowAt", it) }
            builder.putString("$tag contextTitle", notificationParams.contextTitle)
            builder.putString("$tag textColor", notificationParams.textColor)
            builder.putString("$tag backgroundColor", notificationParams.backgroundColor)
            builder.putString("$tag sound", notificationParams.sound)
            builder.putBoolean("$tag replaceNotification", notificationParams.replaceNotification)
            builder.putBoolean("$tag hideOnClick", notificationParams.hideOnClick)
            builder.putString("$tag chatMessageId", notificationParams.chatMessageId)
            builder.putString("$tag chatName", notificationParams.chatName)
            builder.putString("$tag chatTitle", notificationParams.chatTitle)
            builder.putString("$tag chatSenderNick", notificationParams.chatSenderNick)
            // Null actions leave no key, and getStringArray then returns null, so a null list
            // round-trips.
            notificationParams.actions?.let { builder.putStringArray("$tag actions", it.toTypedArray()) }
            builder.putInt("$tag maxNotifications", notificationParams.maxNotifications)
            builder.putBoolean("$tag isFullscreen", notificationParams.isFullscreen)
            // Fullscreen and chat appearance data are skipped when null, and their readers return
            // null when the byte array is missing.
            notificationParams.fullscreenContextData?.let { builder.putParcelable("$tag fullscreenContextData", it) }
            notificationParams.chatAppearanceData?.let { builder.putParcelable("$tag chatAppearanceData", it) }

            return builder
        }

        /**
         * Missing primitive keys take defaults: num falls back to 0, maxNotifications to
         * Int.MAX_VALUE and the booleans to false, while missing strings come back null.
         */
        private fun parseParams(data: Data, tag: String): NotificationParams? {
            if (!data.getBoolean(tag, false)) {
                return null
            }

            return NotificationParams(
                title = data.getString("$tag title"),
                text = data.getString("$tag text"),
                dataContext = data.getString("$tag dataContext"),
                num = data.getInt("$tag num", 0),
                channel = readChannel(data, "$tag channel"),
                contentId = data.getString("$tag contentId"),
                pushTypeId = data.getString("$tag pushTypeId"),
                pushCause = data.getString("$tag pushCause"),
                thumbUrl = data.getString("$tag thumbUrl"),
                issueId = data.getString("$tag issueId"),
                issueType = data.getString("$tag issueType"),
                featuredShowAt = readFeaturedShowAt(data, "$tag featuredShowAt"),
                contextTitle = data.getString("$tag contextTitle"),
                textColor = data.getString("$tag textColor"),
                backgroundColor = data.getString("$tag backgroundColor"),
                sound = data.getString("$tag sound"),
                replaceNotification = data.getBoolean("$tag replaceNotification", false),
                hideOnClick = data.getBoolean("$tag hideOnClick", false),
                chatMessageId = data.getString("$tag chatMessageId"),
                chatName = data.getString("$tag chatName"),
                chatTitle = data.getString("$tag chatTitle"),
                chatSenderNick = data.getString("$tag chatSenderNick"),
                actions = data.getStringArray("$tag actions")?.toList(),
                maxNotifications = data.getInt("$tag maxNotifications", Int.MAX_VALUE),
                isFullscreen = data.getBoolean("$tag isFullscreen", false),
                fullscreenContextData = readFullscreenContextData(data, "$tag fullscreenContextData"),
                chatAppearanceData = readChatAppearanceData(data, "$tag chatAppearanceData")
            )
        }

        /**
         * Any failure, including a missing byte array or a null unparcelled value hitting !!,
         * yields Channel.Other(). The finally block recycles the parcel on both paths, and the
         * null check covers a throw before it was obtained.
         */
        private fun readChannel(data: Data, tag: String): Channel {
            var parcel: Parcel? = null
            return try {
                parcel = readParcel(data, tag)
                parcel.readParcelable<Channel>(Channel::class.java.classLoader)!!
            } catch (e: Exception) {
                Channel.Other()
            } finally {
                parcel?.recycle()
            }
        }

        // -1 marks a missing value
        private fun readFeaturedShowAt(data: Data, tag: String): Long? {
            // Example: a stored 1500 is returned as is; with no key the -1 default comes back and
            // maps to null.
            val result = data.getLong(tag, -1)
            return if (result != -1L) result else null
        }

        /**
         * Unlike readChannel, a null unparcelled value is returned as null instead of falling back
         * to a default.
         */
        private fun readFullscreenContextData(data: Data, tag: String): FullscreenNotificationContextData? {
            var parcel: Parcel? = null
            return try {
                parcel = readParcel(data, tag)
                parcel.readParcelable<FullscreenNotificationContextData>(
                    FullscreenNotificationContextData::class.java.classLoader
                )
            } catch (e: Exception) {
                null
            } finally {
                parcel?.recycle()
            }
        }

        private fun readChatAppearanceData(data: Data, tag: String): FeaturedPushChatAppearanceData? {
            var parcel: Parcel? = null
            return try {
                parcel = readParcel(data, tag)
                parcel.readParcelable<FeaturedPushChatAppearanceData>(
                    FeaturedPushChatAppearanceData::class.java.classLoader
                )
            } catch (e: Exception) {
                null
            } finally {
                parcel?.recycle()
            }
        }

        /**
         * Throws NullPointerException when the key has no byte array, which every caller catches.
         * unmarshall leaves the position at the end of the data, so resetting it to 0 is needed
         * for readParcelable to start at the payload.
         */
        private fun readParcel(data: Data, tag: String): Parcel {
            val bytes = data.getByteArray(tag)!!
            val parcel = Parcel.obtain()
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            return parcel
        }

        /**
         * writeParcelable stores the class name with the value, so readParcelable with the
         * matching class loader can recreate it. marshall copies the bytes out before the parcel
         * is recycled. A null value is written as a null marker and reads back as null.
         */
        private fun Data.Builder.putParcelable(id: String, data: Parcelable?) = apply {
            val parcel = Parcel.obtain()
            parcel.writeParcelable(data, 0)
            val bytes: ByteArray = parcel.marshall()
            parcel.recycle()
            putByteArray(id, bytes)
        }
    }
}
