/*
 * Shows chat pushes as a notification plus a per-chat group summary, and can clear every
 * dismissible notification of the app. displayNotification posts the message through the base
 * class's display, which tracks analytics, and then posts or replaces the summary for the same
 * chat name. The base class receives a StatusBarNotificationFilter over the same
 * NotificationManagerCompat provider, so its shown check reads the live status bar.
 */
package notifications.display

import android.app.KeyguardManager
import android.content.Context
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.analytics4.InnerAnalyticsProvider
import app.badge.InteractorChain
import app.experiments2.FeatureSettings
import app.notifications.filter.StatusBarNotificationFilter
import app.notifications.push.NotificationParams
import badge.BadgeCriterion
import javax.inject.Provider
import explore.titles.TitleProvider
import mobi.garlavel.notifications.channels.Channel
import mobi.garlavel.notifications.channels.ChannelRequest
import mobi.garlavel.notifications.channels.NotificationChannelRegistrar
import mobi.garlavel.notifications.handlers.featured.FeaturedNotificationCriterion
import resources.ResourceProvider
import audio.AudioController
import builder.NotificationBuilder
import builder.NotificationResourcesProvider
import javax.inject.Inject

public class ChatNotificationDisplayer @Inject constructor(
    innerAnalytic: InnerAnalyticsProvider,
    badgeFacade: InteractorChain,
    notificationBadgeCriterion: BadgeCriterion,
    pushTokenProvider: TitleProvider,
    notificationBuilder: Provider<NotificationBuilder>,
    appFeaturesHelper: FeatureSettings,
    audioController: AudioController,
    notificationTypeCriterion: FeaturedNotificationCriterion,
    notificationResourcesProvider: NotificationResourcesProvider,
    resourcesProvider: ResourceProvider,
    keyguardManager: Provider<KeyguardManager>,
    private val context: Context,
    private val managerCompat: Provider<NotificationManagerCompat>,
    private val notificationChannelCreator: NotificationChannelRegistrar
) : AbstractNotificationDisplayer(
    innerAnalytic,
    notificationBuilder,
    badgeFacade,
    managerCompat,
    pushTokenProvider,
    notificationChannelCreator,
    appFeaturesHelper,
    audioController,
    notificationTypeCriterion,
    notificationResourcesProvider,
    resourcesProvider,
    StatusBarNotificationFilter { managerCompat.get() },
    keyguardManager,
    notificationBadgeCriterion
) {
    // The summary always uses the Chat channel, whatever channel the params name. chatName,
    // chatTitle and pushTypeId must be non-null, otherwise the !! throws a NullPointerException
    // before anything is posted.
    private fun showGroupSummary(notificationParams: NotificationParams) {
        val channelRequest = ChannelRequest(Channel.Chat(), notificationParams.actions)
        val channelId = notificationChannelCreator.ensureChannel(channelRequest)

        val chatName = notificationParams.chatName!!
        val chatTitle = notificationParams.chatTitle!!
        val chatSenderNick = notificationParams.chatSenderNick
        val pushTypeId = notificationParams.pushTypeId!!

        // The summary has empty text, no vibration and no sound, and chatName is its group key.
        // GROUP_ALERT_CHILDREN leaves alerting to the grouped notifications rather than the
        // summary.
        val builder = createNotificationBuilder(
            channelId,
            context,
            "",
            chatName,
            pushTypeId,
            notificationParams.pushCause,
            notificationParams.issueType,
            false,
            null
        )
            .setContentTitle(chatSenderNick)
            .setContentIntent(
                createPendingIntent(
                    context,
                    chatName,
                    chatTitle,
                    notificationParams.pushCause,
                    notificationParams.issueType,
                    pushTypeId
                )
            )
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
            .setStyle(NotificationCompat.InboxStyle().setSummaryText(chatSenderNick))
            .setGroupSummary(true)

        // The summary is posted with no tag under chatName.hashCode(), so each update for the same
        // chat replaces the previous summary, and cancelByChannelUrl(chatName) removes it.
        managerCompat.get().notify(getChannelNotificationId(chatName), builder.build())
    }

    // Cancels each clearable active notification by its own tag and id, so tagged notifications
    // from showNotification are removed as well; ongoing or otherwise non-clearable ones stay.
    override fun clearAll() =
        managerCompat.get().activeNotifications
            .filter(StatusBarNotification::isClearable)
            .forEach {
                managerCompat.get().cancel(it.tag, it.id)
            }

    override fun displayNotification(notificationParams: NotificationParams) {
        // The message is posted before its summary.
        display(notificationParams)
        showGroupSummary(notificationParams)
    }
}
