/*
 * Builds the Intent that a content notification opens. It picks a content filler by push type,
 * chooses either the start screen or one of two full-screen screens, and adds ids, full-screen
 * params, analytics data, hide-on-click and action extras to the intent. createIntent is the only
 * public entry, and the private helpers feed it in order. A missing filler ends the call before
 * any side effect. Each successful call also asks PushNotificationsManager to prune
 * featured-tagged notifications, so building an intent changes the status bar as well as returning
 * a value.
 */
package app.notifications.intents

import javax.inject.Inject
import app.analytics4.InnerAnalyticsProvider
import android.content.Context
import android.content.Intent
import android.service.notification.StatusBarNotification
import com.common.notifications.fullscreen.FullscreenBubbleNotificationActivity
import com.common.notifications.fullscreen.FullscreenNotificationActivity
import com.common.splash.StartActivity
import notification.fullscreen2.FullscreenNotificationParams
import notification.fullscreen2.putFullscreenNotificationParams
import mobi.garlavel.analytics.inner.PushAnalyticsData
import mobi.garlavel.notifications.channels.Channel
import mobi.garlavel.notifications.decorators.intent.content.fillers.BoostMemeIntentFiller
import mobi.garlavel.notifications.decorators.intent.content.fillers.ChatInviteIntentFiller
import mobi.garlavel.notifications.decorators.intent.content.fillers.ChatMessageIntentFiller
import mobi.garlavel.notifications.decorators.intent.content.fillers.GeneralContentIntentFiller
import mobi.garlavel.notifications.decorators.intent.content.fillers.LocationRequestsIntentFiller
import mobi.garlavel.notifications.decorators.intent.content.fillers.MapAnnounceIntentFiller
import mobi.garlavel.notifications.decorators.intent.content.fillers.NotificationContentFiller
import mobi.garlavel.notifications.decorators.intent.content.fillers.ReportProcessedIntentFiller
import mobi.garlavel.notifications.decorators.intent.content.fillers.SettingsContentIntentFiller
import mobi.garlavel.notifications.fullscreen.BaseFullscreenNotificationActivity
import notification.NotificationActionsAnalytics
import javax.inject.Provider
import app.notifications.push.NotificationParams
import pushmanager.PushNotificationsManager

class ContentNotificationIntentFactory @Inject constructor(
    private val context: Context,
    private val generalContentIntentFiller: Provider<GeneralContentIntentFiller>,
    private val boostMemeIntentFiller: Provider<BoostMemeIntentFiller>,
    private val locationRequestsIntentFiller: Provider<LocationRequestsIntentFiller>,
    private val chatInviteIntentFiller: Provider<ChatInviteIntentFiller>,
    private val chatMessageIntentFilter: Provider<ChatMessageIntentFiller>,
    private val mapAnnounceIntentFiller: Provider<MapAnnounceIntentFiller>,
    private val reportProcessedIntentFiller: Provider<ReportProcessedIntentFiller>,
    private val settingsContentIntentFiller: Provider<SettingsContentIntentFiller>,
    private val pushNotificationsManager: PushNotificationsManager,
    private val notificationActionsAnalytics: Provider<NotificationActionsAnalytics>,
    innerAnalytic: InnerAnalyticsProvider
) {
    /**
     * Read once at construction and used to attach push analytics to every intent built here.
     */
    private val analyticsTracker = innerAnalytic.innerAnalyticsHelper

    /**
     * The range runs from 1 to count - max + 1 and is empty when that end is below 1. With 5
     * featured notifications and max 3, it makes three removals, leaving 2, which is max - 1. The
     * list is fetched again on each pass, so each removal sees the current set.
     */
    private fun trimNotifications(maxNotifications: Int) =
        1.rangeTo(pushNotificationsManager.findNotifications(::isFeatured).size - maxNotifications + 1)
            .forEach { pushNotificationsManager.removeOldestNotification(pushNotificationsManager.findNotifications(::isFeatured)) }

    /**
     * Featured notifications are recognised only by this exact tag.
     */
    private fun isFeatured(notification: StatusBarNotification) =
        notification.tag == "mobi.garlavel.FEATURED"

    /**
     * The bubble screen is chosen only when a presentation exists and isPopupOrSnackbar() returns
     * true. A null presentation or a false result falls back to the plain full-screen activity.
     */
    private fun getFullscreenActivityClass(notificationParams: NotificationParams): Class<out BaseFullscreenNotificationActivity> =
        FullscreenNotificationParams(notificationParams, notificationParams.fullscreenContextData)
            .presentation
            ?.isPopupOrSnackbar()
            ?.takeIf { it }
            ?.let { FullscreenBubbleNotificationActivity::class.java }
            ?: FullscreenNotificationActivity::class.java

    /**
     * A push type missing from the table falls back to the general filler. A general push type
     * without a contentId yields null, which makes createIntent return null. Only the chosen
     * Provider is called, so each call creates just one filler.
     */
    private fun getContentFiller(params: NotificationParams): NotificationContentFiller? =
        when (params.pushTypeId) {
            // general pushes get a filler only when they carry a content id
            "000000000" -> params
                .contentId
                .takeIf { it != null }
                ?.let { generalContentIntentFiller }
            "61" -> chatInviteIntentFiller
            "41" -> chatMessageIntentFilter
            "150" -> mapAnnounceIntentFiller
            "170" -> reportProcessedIntentFiller
            "130" -> boostMemeIntentFiller
            "190" -> settingsContentIntentFiller
            "140" -> locationRequestsIntentFiller
            else -> generalContentIntentFiller
        }
            ?.get()

    /**
     * This is checked after the filler has run, so it tests the component the intent finally
     * carries.
     */
    private fun isBubbleIntent(intent: Intent) =
        intent.component?.className == FullscreenBubbleNotificationActivity::class.java.name

    private fun createAnalyticsData(params: NotificationParams, expanded: Boolean?) =
        params
            .run {
                // Chat messages report the chat name as text, carry no content id, and omit the
                // featured, issue id, title, channel and visual-type fields. isFullscreen here
                // comes from params, not from the createIntent argument.
                if (pushTypeId == "41") PushAnalyticsData(
                    pushType = pushTypeId,
                    pushText = chatName,
                    contentId = null,
                    pushCause = pushCause,
                    issueType = issueType,
                    expanded = expanded,
                    isFullscreen = isFullscreen
                )
                else PushAnalyticsData(
                    pushType = pushTypeId,
                    pushText = text,
                    contentId = contentId,
                    pushCause = pushCause,
                    featuredShowAt = featuredShowAt,
                    issueId = issueId,
                    issueType = issueType,
                    contextTitle = contextTitle,
                    expanded = expanded,
                    isFullscreen = isFullscreen,
                    channel = channel,
                    fullscreenVisualType = fullscreenContextData?.visualType?.getAnalyticsName()
                )
            }

    /**
     * isPushExpanded set to null means no notification id extra. action set to null means no
     * action extra.
     */
    fun createIntent(
        notificationId: Int,
        params: NotificationParams,
        isPushExpanded: Boolean? = null,
        action: String? = null,
        isFullscreen: Boolean = false
    ): Intent? {
        // Returns here before any extra is written or any trimming is done.
        val notificationFiller = getContentFiller(params) ?: return null
        val activityClass = if (isFullscreen) getFullscreenActivityClass(params) else StartActivity::class.java
        val intent = Intent(context, activityClass).apply {
            // The value is the current time in milliseconds, so two intents built within the same
            // millisecond get the same id.
            putExtra("intent.id", System.currentTimeMillis().toString())
            putExtra("intent.package.name", context.packageName)
        }
        // The full-screen screens read the push from these (getFullscreenNotificationParams).
        if (isFullscreen) intent.putFullscreenNotificationParams(fullscreenNotificationParams = FullscreenNotificationParams(params, params.fullscreenContextData))
        // The filler runs after the base extras and full-screen params are in place, and before
        // analytics, hide-on-click and flags are added.
        notificationFiller.fill(intent, notificationId, params)
        analyticsTracker.setPushAnalyticsData(intent, createAnalyticsData(params, isPushExpanded))
        // The hide-on-click flag is stored only for the Featured channel. Trimming below still
        // runs for every channel.
        if (params.channel is Channel.Featured) {
            pushNotificationsManager.putHideOnClick(intent, params.hideOnClick)
        }
        // Both true and false store the id; only null skips it.
        isPushExpanded?.also {
            pushNotificationsManager.putNotificationId(intent, notificationId)
        }
        action?.also {
            notificationActionsAnalytics.get().putAction(intent, it)
        }
        // These flags are added only when the bubble full-screen activity is the target.
        if (isBubbleIntent(intent)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // trim notifications to ensure the max notifications property is respected.
        trimNotifications(params.maxNotifications)
        return intent
    }
}
