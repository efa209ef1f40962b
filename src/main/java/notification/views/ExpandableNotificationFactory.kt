/*
 * Builds a push notification whose collapsed content and optional expanded content are custom
 * RemoteViews. createNotification resolves a collapsed layout and fills it through
 * fillExpandViews. Only when PushNotificationUtils.shouldShowChatAppearance agrees does it also
 * resolve an expanded layout and fill it through fillCollapseViews. Both fill paths nest a body
 * inflated from notification_template_base (icon, app name, title, text, colors, time) into
 * notificationBodyContainer, then set background, expand button, thumbnail and click intent.
 * Customizers, the actions editor and the content-view setters then run on the same
 * NotificationCompat.Builder in a fixed order before build().
 */
package notification.views

import javax.inject.Inject
import android.app.Notification
import android.content.Context
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import co.briroto.x.R

import remoteviews.RemoteViewsHelper

import customizers.NotificationCustomizersApplier

import chat.ChatAppearanceExperimentManager

import app.androidutil.AndroidVersion

import app.notifications.push.CollapsedLayoutResolver
import app.notifications.push.ExpandedLayoutResolver
import app.notifications.push.PushNotificationUtils
import app.notifications.push.NotificationParams
import app.notifications.push.getNotificationHash

import app.notifications.intents.ContentPendingIntentFactory

import colors.BackgroundColorEditor
import colors.TextColorEditor

import thumb.NotificationThumbEditor

import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationVisualType
import mobi.garlavel.notifications.handlers.featured.FeaturedNotificationCriterion

import actions.NotificationActionsEditor

import builder.NotificationBuilder
import builder.NotificationResourcesProvider

/**
 * NotificationBuilder whose only fields are injected collaborators, so it keeps no
 * per-notification state and every call works from the params it receives.
 */
class ExpandableNotificationFactory @Inject constructor(
        private val context: Context,
        private val notificationCustomizersApplier: NotificationCustomizersApplier,
        private val notificationTypeCriterion: FeaturedNotificationCriterion,
        private val resourcesProvider: NotificationResourcesProvider,
        private val backgroundColorEditor: BackgroundColorEditor,
        private val textColorEditor: TextColorEditor,
        private val notificationActionsEditor: NotificationActionsEditor,
        private val contentPendingIntentFactory: ContentPendingIntentFactory,
        private val notificationThumbEditor: NotificationThumbEditor,
        private val expandNotificationController: ExpandedLayoutResolver,
        private val collapseNotificationController: CollapsedLayoutResolver,
        private val chatAppearanceExperimentManager: ChatAppearanceExperimentManager
) : NotificationBuilder {

    /**
     * Returns a built Notification on the given channel. expandedViews stays null unless chat
     * appearance applies, and then setCustomBigContentView receives null, so only the collapsed
     * custom view is set.
     */
    override fun createNotification(notificationChannelId: String, notificationParams: NotificationParams): Notification {
        val collapseLayoutId = collapseNotificationController.resolveLayout(notificationParams)
        return NotificationCompat
                .Builder(context, notificationChannelId)
                .apply {
                    // The collapsed layout is filled by fillExpandViews, which shows the
                    // ic_expand_notification icon and passes false to both the thumb editor and
                    // the pending intent factory.
                    val collapsedViews = RemoteViewsHelper.createRemoteViews(context, collapseLayoutId) {
                        fillExpandViews(notificationParams, this)
                    }

                    // Nullable because the expanded layout is built only under the condition
                    // below; later steps either use ?. or accept null.
                    var expandedViews: RemoteViews? = null
                    // The experiment result goes with the params to shouldShowChatAppearance, and
                    // that call alone decides whether an expanded view exists.
                    val chatAppearanceData = chatAppearanceExperimentManager.isChatAppearanceEnabled(notificationParams)
                    if (PushNotificationUtils.shouldShowChatAppearance(notificationParams, chatAppearanceData)) {
                        val expandLayoutId = expandNotificationController.resolveLayout(notificationParams)
                        // Filled by fillCollapseViews, which uses the ic_collapse_notification
                        // icon and passes true to the thumb editor and the pending intent factory.
                        expandedViews = RemoteViewsHelper.createRemoteViews(context, expandLayoutId) {
                            fillCollapseViews(notificationParams, this)
                        }
                    }

                    // A device posts no notification without a small icon: the app's status-bar icon.
                    setSmallIcon(resourcesProvider.getSmallIcon())
                    // Customizers receive the builder and both view sets before the views are
                    // attached, so any edits they make are already in place when the content views
                    // are set below. expandedViews may be null at this point.
                    notificationCustomizersApplier.applyCustomizers(getNotificationHash(notificationParams), notificationParams, this, collapsedViews, expandedViews)
                    setCustomContentView(collapsedViews)
                    // Actions are written into the expanded views from the builder's mActions as
                    // it stands after the customizers ran. Without expanded views this step is
                    // skipped.
                    expandedViews?.also {
                        notificationActionsEditor.applyActions(it, mActions)
                    }
                    setCustomBigContentView(expandedViews)
                }.build()
    }

    /**
     * Inflates notification_template_base and fills it through fillBaseViews. Each fill path calls
     * this once for its own body.
     */
    private fun createBaseViews(notificationParams: NotificationParams): RemoteViews =
            RemoteViewsHelper.createRemoteViews(context, R.layout.notification_template_base) {
                fillBaseViews(notificationParams, this)
            }

    private fun fillBaseViews(notificationParams: NotificationParams, remoteViews: RemoteViews) {
        // Featured notifications get the fixed black icon drawable, and all others get
        // resourcesProvider.appIcon().
        if (notificationTypeCriterion.isFeatured()) {
            remoteViews.setImageViewResource(R.id.icon, R.drawable.icon_notification_black)
        } else {
            remoteViews.setImageViewIcon(R.id.icon, resourcesProvider.appIcon())
        }
        remoteViews.setTextViewText(R.id.app_name_text, resourcesProvider.appName())
        remoteViews.setTextViewText(R.id.text, notificationParams.text)
        remoteViews.setTextViewText(R.id.title, notificationParams.title)
        // Text color is applied after title and text are set; the time view's color is set
        // separately in fillTimeViews.
        textColorEditor.applyTextColor(remoteViews, notificationParams)
        fillTimeViews(remoteViews, notificationParams)
    }

    private fun fillTimeViews(remoteViews: RemoteViews, notificationParams: NotificationParams) {
        // Below Pie the time view is left untouched, with no preparation, binding or color.
        if (AndroidVersion.isPieOrHigher()) {
            RemoteViewsHelper.prepareView(remoteViews, R.id.time)
            RemoteViewsHelper.bindTime(remoteViews, R.id.time)
            textColorEditor.applyTimeColor(remoteViews, notificationParams)
        }
    }

    private fun fillExpandViews(notificationParams: NotificationParams, remoteViews: RemoteViews) {
        with(remoteViews) {
            // Padding is applied to the body before nesting, so the header and main column inside
            // the body carry it.
            val bodyViews = createBaseViews(notificationParams).also {
                it.applyHeaderPadding()
                it.applyContentPadding()
            }
            RemoteViewsHelper.setChildViews(this, R.id.notificationBodyContainer, bodyViews)
            backgroundColorEditor.applyBackgroundColor(this, notificationParams)
            applyExpandButton(notificationParams, R.drawable.ic_expand_notification)
            notificationThumbEditor.applyThumb(this, notificationParams.thumbUrl, notificationParams.bitmap, false)
            // A click anywhere on notificationParentView fires the content intent, keyed by the
            // same notification hash given to the customizers.
            setOnClickPendingIntent(
                    R.id.notificationParentView,
                    contentPendingIntentFactory.createPendingIntent(getNotificationHash(notificationParams), notificationParams, false)
            )
        }
    }

    /**
     * Padding is set in the order start, top, end, bottom. getIdentifier returns 0 when the
     * platform has no dimen by that name, and then the provider's fallback is used. Example: if
     * only notification_content_margin exists, bottom takes its pixel size and top takes
     * notificationContentMarginTop().
     */
    private fun RemoteViews.applyContentPadding() {
        val resources = context.resources
        val paddingStart = resourcesProvider.contentPaddingStart()
        val paddingEnd = resourcesProvider.contentPaddingEnd()
        val paddingTopId = resources.getIdentifier("notification_content_margin_top", "dimen", "android")
        val paddingTop = when {
            paddingTopId > 0 -> resources.getDimensionPixelSize(paddingTopId)
            else -> resourcesProvider.notificationContentMarginTop()
        }
        val paddingBottomId = resources.getIdentifier("notification_content_margin", "dimen", "android")
        val paddingBottom = when {
            paddingBottomId > 0 -> resources.getDimensionPixelSize(paddingBottomId)
            else -> resourcesProvider.notificationContentMargin()
        }
        setViewPadding(R.id.notification_main_column, paddingStart, paddingTop, paddingEnd, paddingBottom)
    }

    /**
     * Only start and bottom padding are set on the header, with top and end forced to 0. Bottom
     * follows the same rule as in applyContentPadding: platform dimen if present, otherwise the
     * provider fallback.
     */
    private fun RemoteViews.applyHeaderPadding() {
        val resources = context.resources
        val paddingStart = resourcesProvider.contentPaddingStart()
        val headerMarginId = resources.getIdentifier("notification_header_margin_bottom", "dimen", "android")
        val marginBottom = when {
            headerMarginId > 0 -> resources.getDimensionPixelSize(headerMarginId)
            else -> resourcesProvider.notificationHeaderMarginBottom()
        }
        setViewPadding(R.id.notification_header, paddingStart, 0, 0, marginBottom)
    }

    /**
     * Same steps as fillExpandViews, except for the collapse icon and the true flag passed to the
     * thumb editor and the intent factory.
     */
    private fun fillCollapseViews(notificationParams: NotificationParams, remoteViews: RemoteViews) {
        with(remoteViews) {
            val bodyViews = createBaseViews(notificationParams).also {
                it.applyHeaderPadding()
                it.applyContentPadding()
            }
            RemoteViewsHelper.setChildViews(this, R.id.notificationBodyContainer, bodyViews)
            backgroundColorEditor.applyBackgroundColor(this, notificationParams)
            applyExpandButton(notificationParams, R.drawable.ic_collapse_notification)
            notificationThumbEditor.applyThumb(this, notificationParams.thumbUrl, notificationParams.bitmap, true)
            setOnClickPendingIntent(
                    R.id.notificationParentView,
                    contentPendingIntentFactory.createPendingIntent(getNotificationHash(notificationParams), notificationParams, true)
            )
        }
    }

    // The button is shown only when there is a thumbnail and the notification is a banner or has no chat appearance data
    private fun RemoteViews.applyExpandButton(notificationParams: NotificationParams, drawable: Int) {
        RemoteViewsHelper.setVisible(
                this,
                R.id.expand_button,
                !notificationParams.thumbUrl.isNullOrEmpty() &&
                        (notificationParams.fullscreenContextData?.visualType == FullscreenNotificationVisualType.BANNER ||
                                notificationParams.chatAppearanceData == null)
        )
        // The drawable is set even when the button is hidden. Example: a non-empty thumbUrl with a
        // BANNER visual type shows it even if chatAppearanceData is present.
        setImageViewResource(R.id.expand_button, drawable)
    }
}
