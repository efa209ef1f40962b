/*
 * Pairs notification params with optional fullscreen context data and derives from them how the
 * notification is shown. Presentation is chosen in a fixed order: bubble form, then colour form,
 * then the plain fullscreen flag. Equality and hashing use both fields.
 */
package notification.fullscreen2

import app.notifications.push.NotificationParams
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationContextData
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationVisualType

class FullscreenNotificationParams(
    val notificationParams: NotificationParams,
    val contextData: FullscreenNotificationContextData?
) {

    /**
     * Visual types other than POPUP and SNACKBAR map to null.
     */
    private fun toPresentation(visualType: FullscreenNotificationVisualType?): FullscreenPresentation? {
        return when (visualType) {
            FullscreenNotificationVisualType.POPUP -> PopupSnackbarPresentation.POPUP
            FullscreenNotificationVisualType.SNACKBAR -> PopupSnackbarPresentation.SNACKBAR
            else -> null
        }
    }

    /**
     * Branch order matters: data with a visual type and OK text takes the first branch. If that
     * type maps to nothing, the result is null even when isFullscreen is true. Full colour data
     * gives COLLAGE. Otherwise isFullscreen alone gives DEFAULT.
     */
    val presentation: FullscreenPresentation?
        get() = when {
            contextData?.visualType != null && contextData.bubbleOkButtonText != null -> {
                toPresentation(contextData.visualType)
            }
            contextData?.fullscreenColor != null &&
                contextData.fullscreenColorText != null &&
                contextData.fullscreenHasCloseButton != null &&
                contextData.fullscreenButtonText != null -> DefaultCollagePresentation.COLLAGE
            notificationParams.isFullscreen -> DefaultCollagePresentation.DEFAULT
            else -> null
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FullscreenNotificationParams) return false

        if (notificationParams != other.notificationParams) return false
        if (contextData != other.contextData) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares, with a null context data counted as 0.
     */
    override fun hashCode(): Int {
        var result = notificationParams.hashCode()
        result = 31 * result + (contextData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FullscreenNotificationParams(notificationParams=$notificationParams, contextData=$contextData)"
    }
}
