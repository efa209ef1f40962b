/*
 * Reports three moments of a full-screen notification: shown, dismiss tapped and app-open tapped.
 * Each method picks a badge type from the notification count, then sends the same fifteen values
 * through the analytics sender, adding the provider's title, the sound state and a fixed true
 * flag. Null parameters raise a soft assertion and send nothing.
 */
package notification.fullscreen

import app.analytics4.AnalyticsEventSender
import app.experiments2.FeatureSettings
import app.logging.SoftAssertions
import app.notifications.push.NotificationParams
import audio.AudioController
import badge.BadgeCriterion
import explore.titles.TitleProvider

/**
 * Constructor values come from the activity base, which builds this lazily from its injected
 * providers.
 */
class FullscreenNotificationTracker(
    private val innerEventsTracker: AnalyticsEventSender,
    private val pushTokenProvider: TitleProvider,
    private val notificationBadgeCriterion: BadgeCriterion,
    private val audioController: AudioController,
    private val appFeaturesHelper: FeatureSettings,
) {
    /**
     * Badge and image values are recomputed on every call, so a change to the feature flag or the
     * badge rule shows up in the next event.
     */
    fun trackFullscreenShown(notificationParams: NotificationParams?) {
        if (notificationParams == null) {
            SoftAssertions.fail("trackPushFullscreenShown notificationParams is null")
        } else {
            // Example: if the badge rule accepts num 3, the pair is badge_and_text and 3; if it
            // rejects it, text and no number.
            val (withBadgeType, badgeNumber) = if (notificationBadgeCriterion.shouldShowBadge(notificationParams.num)) {
                "badge_and_text" to notificationParams.num
            } else {
                "text" to null
            }
            // The boolean after the badge number tells whether thumbUrl is non-empty, while
            // resolveText sends the URL itself only when the feature flag allows.
            innerEventsTracker.trackPushFullscreenShown(
                pushTokenProvider.title,
                withBadgeType,
                notificationParams.pushTypeId,
                notificationParams.text,
                notificationParams.contentId,
                notificationParams.chatName,
                badgeNumber,
                !notificationParams.thumbUrl.isNullOrEmpty(),
                notificationParams.resolveText(),
                notificationParams.featuredShowAt,
                notificationParams.issueId,
                notificationParams.issueType,
                notificationParams.contextTitle,
                audioController.soundState(),
                true
            )
        }
    }

    /**
     * Same payload as the shown event, sent through the dismiss-specific sender method.
     */
    fun trackFullscreenDismissTapped(notificationParams: NotificationParams?) {
        if (notificationParams == null) {
            SoftAssertions.fail("trackPushFullscreenDismissTapped notificationParams is null")
        } else {
            val (withBadgeType, badgeNumber) = if (notificationBadgeCriterion.shouldShowBadge(notificationParams.num)) {
                "badge_and_text" to notificationParams.num
            } else {
                "text" to null
            }
            innerEventsTracker.trackPushFullscreenDismissTapped(
                pushTokenProvider.title,
                withBadgeType,
                notificationParams.pushTypeId,
                notificationParams.text,
                notificationParams.contentId,
                notificationParams.chatName,
                badgeNumber,
                !notificationParams.thumbUrl.isNullOrEmpty(),
                notificationParams.resolveText(),
                notificationParams.featuredShowAt,
                notificationParams.issueId,
                notificationParams.issueType,
                notificationParams.contextTitle,
                audioController.soundState(),
                true
            )
        }
    }

    /**
     * Sends the same payload as the other two methods, but through the sender's generic
     * trackEventWithParams call rather than an app-open method.
     */
    fun trackFullscreenAppOpenTapped(notificationParams: NotificationParams?) {
        if (notificationParams == null) {
            SoftAssertions.fail("trackPushFullscreenAppOpenTapped notificationParams is null")
        } else {
            val (withBadgeType, badgeNumber) = if (notificationBadgeCriterion.shouldShowBadge(notificationParams.num)) {
                "badge_and_text" to notificationParams.num
            } else {
                "text" to null
            }
            innerEventsTracker.trackEventWithParams(
                pushTokenProvider.title,
                withBadgeType,
                notificationParams.pushTypeId,
                notificationParams.text,
                notificationParams.contentId,
                notificationParams.chatName,
                badgeNumber,
                !notificationParams.thumbUrl.isNullOrEmpty(),
                notificationParams.resolveText(),
                notificationParams.featuredShowAt,
                notificationParams.issueId,
                notificationParams.issueType,
                notificationParams.contextTitle,
                audioController.soundState(),
                true
            )
        }
    }

    /**
     * Gives an empty string rather than null when the pushImageUrlAnalyticsParams flag is off or
     * thumbUrl is null.
     */
    private fun NotificationParams.resolveText() = thumbUrl.takeIf { appFeaturesHelper.pushImageUrlAnalyticsParams.isEnabled } ?: ""
}
