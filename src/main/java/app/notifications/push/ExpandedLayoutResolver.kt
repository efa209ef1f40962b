/*
 * Picks the expanded notification layout: the banner layout when fullscreen data has the banner
 * visual type, otherwise the picture layout.
 */
package app.notifications.push

import javax.inject.Inject
import co.briroto.x.R
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationVisualType

class ExpandedLayoutResolver @Inject constructor() {

    fun resolveLayout(params: NotificationParams): Int {
        // A null fullscreenContextData makes this comparison false, so the picture layout is used.
        return if (params.fullscreenContextData?.visualType == FullscreenNotificationVisualType.BANNER) {
            R.layout.view_notification_banner
        } else {
            R.layout.view_notification_with_picture_expanded
        }
    }
}
