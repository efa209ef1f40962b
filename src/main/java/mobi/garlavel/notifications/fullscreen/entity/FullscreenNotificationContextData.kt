package mobi.garlavel.notifications.fullscreen.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How a push asks to be shown over other apps: as a bubble (popup, snackbar or banner) with its
 * title and OK text, or as a full screen with its colours, close button and button text.
 */
@Parcelize
enum class FullscreenNotificationVisualType : Parcelable {
    POPUP,
    SNACKBAR,
    BANNER;

    /** The look as push analytics report it: "popup", "snackbar" or "banner". */
    fun getAnalyticsName(): String = name.lowercase()
}

/**
 * The look a push brings for its full-screen or bubble presentation. A push fills either the
 * bubble fields or the four full-screen fields; FullscreenNotificationParams picks the form.
 */
@Parcelize
data class FullscreenNotificationContextData(
    val visualType: FullscreenNotificationVisualType? = null,
    val bubbleTitleText: String? = null,
    val bubbleOkButtonText: String? = null,
    val fullscreenColor: String? = null,
    val fullscreenColorText: String? = null,
    val fullscreenHasCloseButton: Boolean? = null,
    val fullscreenButtonText: String? = null,
) : Parcelable
