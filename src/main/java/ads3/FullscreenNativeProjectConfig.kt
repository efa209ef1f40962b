/*
 * Immutable fullscreen native ad options; by default blur is off, aspect ratio is on and the
 * design variant is N1.
 */
package ads3

import app.codes.MessageType

data class FullscreenNativeProjectConfig(
    val isBlurEnabled: Boolean = false,
    val isAspectRatioEnabled: Boolean = true,
    val designVariant: MessageType = MessageType.N1
)
