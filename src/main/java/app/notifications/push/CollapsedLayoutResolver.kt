/*
 * Picks the collapsed notification layout: the picture layout for banner fullscreen data or when
 * chat appearance is absent, else the chat layout.
 */
package app.notifications.push

import javax.inject.Inject
import co.briroto.x.R
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationVisualType

class CollapsedLayoutResolver @Inject constructor() {

    fun resolveLayout(params: NotificationParams): Int {
        val isBanner = params.fullscreenContextData?.visualType == FullscreenNotificationVisualType.BANNER
        val hasChatAppearance = params.chatAppearanceData != null

        // A banner gets the picture layout even when chat appearance data is present.
        return if (isBanner || !hasChatAppearance) {
            R.layout.view_notification_with_picture_collapsed
        } else {
            R.layout.view_notification_appearance_chat_collapsed
        }
    }
}
