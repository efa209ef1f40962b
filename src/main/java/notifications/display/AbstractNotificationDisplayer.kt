/*
 * Posts push notifications through NotificationManagerCompat and reports them to analytics, while
 * subclasses decide what displayNotification and clearAll add. A NotificationParams goes through
 * buildNotification, which first ensures its channel and then asks the NotificationBuilder for the
 * Notification. showNotification posts that notification, may fire its full-screen intent, may
 * update the badge, and then optionally runs both tracking methods. Subclasses reuse
 * createNotificationBuilder and createPendingIntent to compose their own notifications, and
 * getChannelNotificationId turns a channel URL into the id used both for posting and for
 * cancelling. Providers are resolved with get() at each use rather than once.
 */
package notifications.display

import android.app.KeyguardManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.analytics4.InnerAnalyticsHelper
import app.analytics4.InnerAnalyticsProvider
import app.androidutil.AndroidVersion
import app.badge.InteractorChain
import co.briroto.x.R
import app.experiments2.FeatureSettings
import app.files.DocumentFileResolver
import app.gif.NotificationMessageBuilder
import app.logging.SoftAssertions
import app.notifications.filter.NotificationFilter
import app.notifications.push.NotificationParams
import app.notifications.push.getNotificationHash
import badge.BadgeCriterion
import javax.inject.Provider
import com.common.splash.StartActivity
import push.PushTracker
import explore.titles.TitleProvider
import mobi.garlavel.analytics.inner.PushAnalyticsData
import mobi.garlavel.notifications.channels.ChannelRequest
import mobi.garlavel.notifications.channels.NotificationChannelRegistrar
import mobi.garlavel.notifications.handlers.featured.FeaturedNotificationCriterion
import notification.fullscreen2.FullscreenNotificationParams
import resources.ResourceProvider
import audio.AudioController
import builder.NotificationBuilder
import builder.NotificationResourcesProvider

public abstract class AbstractNotificationDisplayer(
    innerAnalytic: InnerAnalyticsProvider,
    private val notificationBuilder: Provider<NotificationBuilder>,
    private val badgeFacade: InteractorChain,
    private val notificationManagerCompat: Provider<NotificationManagerCompat>,
    private val pushTokenProvider: TitleProvider,
    private val notificationChannelCreator: NotificationChannelRegistrar,
    private val appFeaturesHelper: FeatureSettings,
    private val audioController: AudioController,
    private val notificationTypeCriterion: FeaturedNotificationCriterion,
    private val notificationResourcesProvider: NotificationResourcesProvider,
    private val resourcesProvider: ResourceProvider,
    private val notificationWasShownChecker: NotificationFilter,
    private val keyguardManager: Provider<KeyguardManager>,
    private val notificationBadgeCriterion: BadgeCriterion
) {

    /**
     * The tracker and the analytics helper are taken out of the InnerAnalyticsProvider once, at
     * construction.
     */
    private val analyticsSender: PushTracker = innerAnalytic.innerEventsTracker
    private val analyticsData: InnerAnalyticsHelper = innerAnalytic.innerAnalyticsHelper

    //region building notifications
    private fun getSmallIconResId(): Int = when {
        // The checks run in order, so on Android S and later the white icon is used even for
        // featured notifications. The fixed numeric id applies to featured notifications only
        // below S, and every other case takes the id from NotificationResourcesProvider.
        AndroidVersion.isSOrHigher() -> R.drawable.icon_notification_white
        notificationTypeCriterion.isFeatured() -> 2131232278
        else -> notificationResourcesProvider.getSmallIcon().resId
    }

    /**
     * Returns null below S, so createNotificationBuilder leaves the accent color unset there.
     */
    private fun getIconBackgroundColor(context: Context): Int? =
        if (AndroidVersion.isSOrHigher()) context.getColor(R.color.notification_icon_background) else null

    private fun updateBadgeCount(badgeCount: Int) {
        badgeFacade.dispatch(badgeCount)
    }

    /**
     * Posts the notification tagged with its channel id and keyed by the params hash, so a later
     * params with the same hash on the same channel replaces it instead of adding a second one.
     * Passing shouldTrack as false skips only analytics; the full-screen and badge steps still
     * run.
     */
    private fun showNotification(notificationParams: NotificationParams, shouldTrack: Boolean) {
        val notification = buildNotification(notificationParams)

        notificationManagerCompat.get().notify(
            notificationParams.channel.id,
            notificationParams.getNotificationHash(),
            notification
        )

        // The full-screen intent is fired directly only when the fullscreen presentation is a
        // popup or snackbar; a null presentation counts as false.
        val hasFullscreen =
            FullscreenNotificationParams(
                notificationParams,
                notificationParams.fullscreenContextData
            ).presentation?.isPopupOrSnackbar() == true
        if (hasFullscreen) {
            try {
                notification.fullScreenIntent?.send()
            } catch (throwable: Throwable) {
                // A cancelled PendingIntent is ignored, and any other error is reported through
                // SoftAssertions, so the badge and tracking steps below still run.
                if (throwable !is PendingIntent.CanceledException) {
                    SoftAssertions.failWithException(throwable)
                }
            }
        }

        // The badge count is pushed only when BadgeCriterion accepts the params' num; otherwise
        // the badge is left unchanged.
        if (notificationBadgeCriterion.shouldShowBadge(notificationParams.num)) {
            updateBadgeCount(notificationParams.num)
        }

        // trackReceived runs first and trackShown second, each with its own analytics event.
        if (shouldTrack) {
            trackReceived(notificationParams)
            trackShown(notificationParams)
        }
    }

    private fun trackShown(notificationParams: NotificationParams) {
        // Reports through trackPushReceived only when the filter finds the notification active, so
        // a post that is no longer present is not reported; trackReceived has no such check.
        if (!notificationWasShownChecker.isActiveNotification(notificationParams)) return

        // With a badge the event is typed badge_and_text and carries num; otherwise it is typed
        // text with a null count. For example, num 3 accepted by the criterion gives
        // (badge_and_text, 3).
        val (pushViewType, badgeCount) =
            if (notificationBadgeCriterion.shouldShowBadge(notificationParams.num)) {
                "badge_and_text" to notificationParams.num
            } else {
                "text" to null
            }

        // The thumbnail URL is sent only when the image-URL analytics flag is on, and a null URL
        // or a disabled flag both become an empty string. hasImageUrl still reflects the URL
        // itself: thumbUrl "x" with the flag off gives imageUrl "" and hasImageUrl true.
        val isEnabledThumbUrlAnalyticsParam = notificationParams.thumbUrl?.let {
            if (appFeaturesHelper.pushImageUrlAnalyticsParams.isEnabled) {
                it
            } else {
                null
            }
        } ?: ""

        val featuredNotificationVisualType = notificationParams.fullscreenContextData?.visualType?.getAnalyticsName()

        // The ringer mode and the keyguard lock state are read at the moment of reporting, not at
        // the moment of posting.
        analyticsSender.trackPushReceived(
            pushToken = pushTokenProvider.title,
            pushType = pushViewType,
            pushTypeId = notificationParams.pushTypeId,
            pushText = notificationParams.text,
            pushContentId = notificationParams.contentId,
            pushCause = notificationParams.pushCause,
            numberOfBadges = badgeCount,
            hasImageUrl = !notificationParams.thumbUrl.isNullOrEmpty(),
            imageUrl = isEnabledThumbUrlAnalyticsParam,
            featuredShowAt = notificationParams.featuredShowAt,
            issueId = notificationParams.issueId,
            issueType = notificationParams.issueType,
            pushTitle = notificationParams.contextTitle,
            ringerMode = audioController.soundState(),
            isFullscreenPush = notificationParams.isFullscreen,
            isScreenBlocked = keyguardManager.get().isKeyguardLocked,
            channelImportance = notificationParams.channel.importance,
            channelName = notificationParams.channel.name.resolve(resourcesProvider),
            channelId = notificationParams.channel.id,
            visualType = featuredNotificationVisualType
        )
    }


    /**
     * Sends the same fields as trackShown, except the keyguard state, through trackPushDisplayed,
     * and runs for every tracked post whether or not the notification is still active.
     */
    private fun trackReceived(notificationParams: NotificationParams) {
        val (pushViewType, badgeCount) =
            if (notificationBadgeCriterion.shouldShowBadge(notificationParams.num)) {
                "badge_and_text" to notificationParams.num
            } else {
                "text" to null
            }

        val isEnabledThumbUrlAnalyticsParam = notificationParams.thumbUrl?.let {
            if (appFeaturesHelper.pushImageUrlAnalyticsParams.isEnabled) {
                it
            } else {
                null
            }
        } ?: ""

        val featuredNotificationVisualType = notificationParams.fullscreenContextData?.visualType?.getAnalyticsName()

        analyticsSender.trackPushDisplayed(
            pushToken = pushTokenProvider.title,
            pushType = pushViewType,
            pushTypeId = notificationParams.pushTypeId,
            pushText = notificationParams.text,
            pushContentId = notificationParams.contentId,
            pushCause = notificationParams.pushCause,
            numberOfBadges = badgeCount,
            hasImageUrl = !notificationParams.thumbUrl.isNullOrEmpty(),
            imageUrl = isEnabledThumbUrlAnalyticsParam,
            featuredShowAt = notificationParams.featuredShowAt,
            issueId = notificationParams.issueId,
            issueType = notificationParams.issueType,
            pushTitle = notificationParams.contextTitle,
            ringerMode = audioController.soundState(),
            isFullscreenPush = notificationParams.isFullscreen,
            channelImportance = notificationParams.channel.importance,
            channelName = notificationParams.channel.name.resolve(resourcesProvider),
            channelId = notificationParams.channel.id,
            visualType = featuredNotificationVisualType
        )
    }

    /**
     * Builds the tap intent for a chat notification, which opens StartActivity with the chat name
     * and title as extras.
     */
    protected fun createPendingIntent(
        context: Context, chatName: String, chatTitle: String,
        pushCause: String?, issueType: String?, pushTypeId: String
    ): PendingIntent {
        val intent = Intent(context, StartActivity::class.java).apply {
            // The action and intent.id come from the current time, so each intent differs under
            // Intent.filterEquals and does not resolve to an earlier PendingIntent that holds
            // stale extras.
            action = System.currentTimeMillis().toString()
            // CLEAR_TOP brings an existing StartActivity forward and drops the activities above
            // it, instead of stacking another instance.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("intent.id", System.currentTimeMillis().toString())
            putExtra("intent.nonmenu.fragment", true)
            putExtra("PARAM_CHAT_NAME", chatName)
            putExtra("PARAM_CHAT_TITLE", chatTitle)
        }
        // The push analytics fields are written onto the intent before it is wrapped, because the
        // PendingIntent is immutable afterwards.
        analyticsData.setPushAnalyticsData(
            intent,
            PushAnalyticsData(pushTypeId, chatName, null, pushCause, null, null, issueType)
        )
        // The request code is the chat name's hash, so all notifications of one chat share a
        // request code. FLAG_IMMUTABLE is required for PendingIntents on Android S and later.
        return PendingIntent.getActivity(
            context,
            chatName.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    public fun buildNotification(notificationParams: NotificationParams): Notification {
        val channelRequest = ChannelRequest(notificationParams.channel, notificationParams.actions)
        // The channel is registered with the params' actions before building, and the notification
        // goes to whatever id the registrar returns.
        val channelId = notificationChannelCreator.ensureChannel(channelRequest)

        return notificationBuilder.get().createNotification(channelId, notificationParams)
    }
    //endregion


    public fun cancelByChannelUrl(channelUrl: String) {
        // Uses the same hash that ChatNotificationDisplayer uses for a chat's group summary. The
        // cancel uses no tag, so it matches notifications that were posted without one, such as
        // that summary.
        val notificationId = getChannelNotificationId(channelUrl)
        cancelNotification(notificationId)
    }

    public fun cancelNotification(notificationId: Int) {
        notificationManagerCompat.get().cancel(notificationId)
    }

    public abstract fun clearAll()

    /**
     * Posting a summary and cancelling it must pass the same string, because the id is only that
     * string's hash code.
     */
    protected fun getChannelNotificationId(channelUrl: String): Int = channelUrl.hashCode()

    /**
     * Gives subclasses a NotificationCompat builder with the shared defaults: icon, auto-cancel,
     * message category, public visibility, group key and dismissal intent.
     */
    protected fun createNotificationBuilder(
        notificationChannelId: String,
        context: Context,
        text: String,
        channelUrl: String,
        pushTypeId: String,
        pushCause: String?,
        pushIssueType: String?,
        withVibration: Boolean,
        sound: String?
    ): NotificationCompat.Builder {
        // A sound string that cannot be resolved to a file, or that throws while it is parsed or
        // resolved, yields a null Uri, and setSound(null) leaves the notification without a custom
        // sound.
        val uri = try {
            sound?.let { uri -> DocumentFileResolver.resolve(context, Uri.parse(uri))?.let { Uri.fromFile(it.file) } }
        } catch (t: Throwable) {
            null
        }

        return NotificationCompat.Builder(context, notificationChannelId).apply {
            setSmallIcon(getSmallIconResId())
            setAutoCancel(true)
            // Re-posting under the same id updates the notification without sounding or vibrating
            // again.
            setOnlyAlertOnce(true)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            setCategory(NotificationCompat.CATEGORY_MESSAGE)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setSound(uri)
            getIconBackgroundColor(context)?.let { color -> setColor(color) }
            // Groups by channelUrl, so a summary posted under the same group key bundles these
            // notifications.
            setGroup(channelUrl)
            // Swiping the notification away fires an intent built from the push fields, always
            // with the text push type.
            setDeleteIntent(NotificationMessageBuilder.build(context, pushTokenProvider.title, "text", pushTypeId, text, pushCause, pushIssueType, null))

            //Vibration settings
            if (withVibration) {
                // Only the vibration default is applied; the sound comes solely from setSound
                // above.
                setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            }
        }
    }

    public abstract fun displayNotification(notificationParams: NotificationParams)

    public fun display(notificationParams: NotificationParams) {
        // Posts the notification and reports both analytics events.
        showNotification(notificationParams, true)
    }

    public fun displaySilently(notificationParams: NotificationParams) {
        // Posts the notification and updates the badge, but sends no analytics.
        showNotification(notificationParams, shouldTrack = false)
    }
}
