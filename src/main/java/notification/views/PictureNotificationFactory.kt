/*
 * Builds a picture notification with a fixed collapsed layout, plus an expanded layout from
 * ExpandedLayoutResolver only when shouldShowChatAppearance agrees. Both layouts nest a body from
 * notification_template_decorated that holds just title and text, apply the thumbnail and set the
 * same click target. The collapsed layout also fixes the picture container width, and the expanded
 * one adds bottom padding when a thumbnail URL is present. Customizers run first; color, small
 * icon and DecoratedCustomViewStyle are set afterwards, so those values replace any the
 * customizers set.
 */
package notification.views

import android.app.Notification
import android.content.Context
import android.util.TypedValue
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import co.briroto.x.R

import remoteviews.RemoteViewsHelper

import customizers.NotificationCustomizersApplier

import thumb.NotificationThumbEditor

import chat.ChatAppearanceExperimentManager

import app.notifications.intents.ContentPendingIntentFactory

import app.notifications.push.ExpandedLayoutResolver
import app.notifications.push.PushNotificationUtils
import app.notifications.push.NotificationParams
import app.notifications.push.getNotificationHash

import builder.NotificationBuilder
import builder.NotificationResourcesProvider

class PictureNotificationFactory(
        private val context: Context,
        private val notificationCustomizersApplier: NotificationCustomizersApplier,
        private val resourcesProvider: NotificationResourcesProvider,
        private val contentPendingIntentFactory: ContentPendingIntentFactory,
        private val notificationThumbEditor: NotificationThumbEditor,
        private val expandNotificationController: ExpandedLayoutResolver,
        private val chatAppearanceExperimentManager: ChatAppearanceExperimentManager
) : NotificationBuilder {

    /**
     * Without chat appearance, expandedViews stays null and setCustomBigContentView gets null, so
     * only the collapsed view is custom.
     */
    override fun createNotification(notificationChannelId: String, notificationParams: NotificationParams): Notification = NotificationCompat
            .Builder(context, notificationChannelId)
            .apply {
                val collapsedViews = RemoteViewsHelper.createRemoteViews(context, R.layout.view_notification_with_picture_collapsed) { fillPictureViews(notificationParams, this) }
                var expandedViews: RemoteViews? = null
                val chatAppearanceData = chatAppearanceExperimentManager.isChatAppearanceEnabled(notificationParams)
                if (PushNotificationUtils.shouldShowChatAppearance(notificationParams, chatAppearanceData)) {
                    val expandLayoutId = expandNotificationController.resolveLayout(notificationParams)
                    expandedViews = RemoteViewsHelper.createRemoteViews(context, expandLayoutId) {
                        fillExpandedViews(notificationParams, this)
                    }
                }

                // The customizers receive views that are already filled. Because the setters below
                // run after them, the color, small icon and style set here override any the
                // customizers put on the builder.
                notificationCustomizersApplier.applyCustomizers(getNotificationHash(notificationParams), notificationParams, this, collapsedViews, expandedViews)
                setColor(context.getColor(R.color.notification_icon_background))
                setSmallIcon(R.drawable.icon_notification_white)
                // DecoratedCustomViewStyle has the system draw its standard notification
                // decoration around the custom content views.
                setStyle(NotificationCompat.DecoratedCustomViewStyle())
                setCustomContentView(collapsedViews)
                setCustomBigContentView(expandedViews)
            }.build()

    private fun fillPictureViews(notificationParams: NotificationParams, remoteViews: RemoteViews) {
        with(remoteViews) {
            // The width is given in dip, so the value 75 becomes 75dp and scales with screen
            // density.
            setViewLayoutWidth(R.id.notificationPictureContainer, PICTURE_SMALL_IMAGE_WIDTH, TypedValue.COMPLEX_UNIT_DIP)
            RemoteViewsHelper.setChildViews(this, R.id.notificationBodyContainer, createBodyViews(notificationParams))
            // false marks the collapsed state for the thumb editor and the pending intent;
            // fillExpandedViews passes true instead.
            notificationThumbEditor.applyThumb(this, notificationParams.thumbUrl, notificationParams.bitmap, false)
            setOnClickPendingIntent(
                    R.id.notificationParentView,
                    contentPendingIntentFactory.createPendingIntent(getNotificationHash(notificationParams), notificationParams, false)
            )
        }
    }

    private fun fillExpandedViews(notificationParams: NotificationParams, remoteViews: RemoteViews) {
        with(remoteViews) {
            val bodyViews = createBodyViews(notificationParams).also {
                // isNullOrBlank means a thumbUrl made only of spaces counts as no picture and gets
                // zero bottom padding.
                it.applyContentPadding(!notificationParams.thumbUrl.isNullOrBlank())
            }
            RemoteViewsHelper.setChildViews(this, R.id.notificationBodyContainer, bodyViews)
            notificationThumbEditor.applyThumb(this, notificationParams.thumbUrl, notificationParams.bitmap, true)
            setOnClickPendingIntent(
                    R.id.notificationParentView,
                    contentPendingIntentFactory.createPendingIntent(getNotificationHash(notificationParams), notificationParams, true)
            )
        }
    }

    /**
     * The decorated template gets only title and text; no icon, app name, colors or time are set
     * on it.
     */
    private fun createBodyViews(notificationParams: NotificationParams): RemoteViews =
            RemoteViewsHelper.createRemoteViews(context, R.layout.notification_template_decorated) {
                fillTextViews(notificationParams, this)
            }

    private fun fillTextViews(notificationParams: NotificationParams, remoteViews: RemoteViews) {
        with(remoteViews) {
            setTextViewText(R.id.text, notificationParams.text)
            setTextViewText(R.id.title, notificationParams.title)
        }
    }

    // Bottom padding of the main column: the system content margin when a picture is shown, none otherwise
    private fun RemoteViews.applyContentPadding(isNotificationWithPicture: Boolean) {
        // Start, top and end are always 0. Example: with a picture and the platform dimen present,
        // bottom is that dimen's pixel size. With a picture but no such dimen, bottom is
        // resourcesProvider.notificationContentMargin(). Without a picture it is 0 in every case.
        val res = context.resources
        val contentMarginId = res.getIdentifier("notification_content_margin", "dimen", "android")
        val bottomPadding = when {
            !isNotificationWithPicture -> 0
            contentMarginId > 0 -> res.getDimensionPixelSize(contentMarginId)
            else -> resourcesProvider.notificationContentMargin()
        }
        setViewPadding(R.id.notification_main_column, 0, 0, 0, bottomPadding)
    }

    private companion object {
        /**
         * Width in dp that fillPictureViews applies to the picture container of the collapsed
         * layout.
         */
        private const val PICTURE_SMALL_IMAGE_WIDTH = 75f
    }
}
