/*
 * Holds the data for one push notification; the layout resolvers read its fullscreenContextData
 * and chatAppearanceData, and NotificationDisplayer.show receives it with the builder.
 */
package app.notifications.push

import android.graphics.Bitmap
import mobi.garlavel.notifications.channels.Channel
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationContextData
import mobi.garlavel.notifications.handlers.featured.FeaturedPushChatAppearanceData

/**
 * Only title through thumbUrl lack defaults. bitmap is a transient var, so it can be attached
 * after construction and is left out of Java serialization, yet it still takes part in data-class
 * equals and copy. maxNotifications defaults to Int.MAX_VALUE.
 */
data class NotificationParams(
  val title: String?,
  val text: String?,
  val dataContext: String?,
  val num: Int,
  val channel: Channel,
  val contentId: String?,
  val pushTypeId: String?,
  val pushCause: String?,
  val thumbUrl: String?,
  val withProgress: Boolean = false,
  @Transient var bitmap: Bitmap? = null,
  val issueId: String? = null,
  val issueType: String? = null,
  val featuredShowAt: Long? = null,
  val contextTitle: String? = null,
  val textColor: String? = null,
  val backgroundColor: String? = null,
  val sound: String? = null,
  val replaceNotification: Boolean = false,
  val hideOnClick: Boolean = false,
  val chatMessageId: String? = null,
  val chatName: String? = null,
  val chatTitle: String? = null,
  val chatSenderNick: String? = null,
  val actions: List<String>? = null,
  val maxNotifications: Int = Int.MAX_VALUE,
  val isFullscreen: Boolean = false,
  val fullscreenContextData: FullscreenNotificationContextData? = null,
  val chatAppearanceData: FeaturedPushChatAppearanceData? = null
)
