/*
 * Stores a FullscreenNotificationContextData in Intent extras and reads it back. A true flag under
 * the tag itself marks the data as present. Each field sits under a key made of the tag, a space
 * and the field name, so tag "A" keeps visualType under "A visualType". Reading rebuilds either
 * the bubble form or the colour form, never a mix of both.
 */
package notification.fullscreen2

import android.content.Intent
import android.os.Parcelable
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationContextData
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationVisualType

/**
 * Returns null when the key is absent, so a stored false stays apart from a missing value.
 */
private fun Intent.getBooleanExtraOrNull(name: String): Boolean? {
    return if (hasExtra(name)) {
        getBooleanExtra(name, false)
    } else {
        null
    }
}

fun Intent.getFullscreenContextData(tag: String): FullscreenNotificationContextData? {
    // Without the presence flag nothing else is read, even if field keys exist.
    if (!getBooleanExtra(tag, false)) return null

    val visualType = getParcelableExtra<FullscreenNotificationVisualType>("$tag visualType")
    val bubbleTitleText = getStringExtra("$tag bubbleTitleText")
    val bubbleOkButtonText = getStringExtra("$tag bubbleOkButtonText")

    // The bubble form wins when visualType and OK text are both present; colour fields are then
    // ignored. Bubble title text may stay null.
    if (visualType != null && bubbleOkButtonText != null) {
        return FullscreenNotificationContextData(
            visualType = visualType,
            bubbleTitleText = bubbleTitleText,
            bubbleOkButtonText = bubbleOkButtonText
        )
    }

    val fullscreenColor = getStringExtra(("$tag fullscreenColor"))
    val fullscreenColorText = getStringExtra("$tag fullscreenColorText")
    val fullscreenHasCloseButton = getBooleanExtraOrNull("$tag fullscreenHasCloseButton")
    val fullscreenButtonText = getStringExtra("$tag fullscreenButtonText")

    // The colour form needs all four fields; with any one missing the whole result is null.
    return if (fullscreenColor != null &&
        fullscreenColorText != null &&
        fullscreenHasCloseButton != null &&
        fullscreenButtonText != null
    ) {
        FullscreenNotificationContextData(
            fullscreenColor = fullscreenColor,
            fullscreenColorText = fullscreenColorText,
            fullscreenHasCloseButton = fullscreenHasCloseButton,
            fullscreenButtonText = fullscreenButtonText
        )
    } else {
        null
    }
}

fun Intent.putFullscreenContextData(
    tag: String,
    contextData: FullscreenNotificationContextData
) {
    // Every field is written, null or not, so the reader decides which form applies.
    putExtra(tag, true)
    putExtra("$tag fullscreenColor", contextData.fullscreenColor)
    putExtra("$tag fullscreenColorText", contextData.fullscreenColorText)
    putExtra("$tag fullscreenHasCloseButton", contextData.fullscreenHasCloseButton)
    putExtra("$tag fullscreenButtonText", contextData.fullscreenButtonText)
    // The cast chooses the Parcelable overload so the reader's getParcelableExtra can find it.
    putExtra("$tag visualType", contextData.visualType as Parcelable?)
    putExtra("$tag bubbleTitleText", contextData.bubbleTitleText)
    putExtra("$tag bubbleOkButtonText", contextData.bubbleOkButtonText)
}
