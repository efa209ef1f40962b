/*
 * Renders the mute toggle inside an animated-visibility block. It picks the icon from the stored
 * mute flag and builds a modifier that reports volume events from the shared volumeEvent state,
 * then passes both to ControlButton. A click reports the flipped flag through onMuteChanged and
 * then calls onClick. Every input is fixed when the object is built, so showing a new icon needs a
 * new instance.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpSize
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ControlButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.modifiers.trackVolumeEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.tracking.events.VolumeChangeEvent
import app.render.j2_2

internal class MuteButtonVisibilityContent(
    private val muted: Boolean,
    private val mutedIcon: Painter?,
    private val unmutedIcon: Painter?,
    private val volumeEvent: State<VolumeChangeEvent>,
    private val onVolumeChange: (VolumeChangeEvent, VolumeChangeEvent.AdActionType) -> Unit,
    private val onMuteChanged: (Boolean) -> Unit,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
    private val containerColor: Color,
    private val contentColor: Color,
    private val disabledColor: Color,
    private val backendFacade: j2_2,
    private val padding: DpSize
) {
    @Composable
    fun renderContent(scope: AnimatedVisibilityScope) {
        // A null icon passes through as a null painter. When muted is true and mutedIcon is
        // missing, there is no fallback to unmutedIcon.
        val painter = if (muted) mutedIcon else unmutedIcon
        // volumeEvent.value is read during composition and read again inside the callback. The
        // callback therefore reports the event that is current when it fires.
        val modifier = Modifier
            .trackVolumeEvent(
                volumeEvent.value,
                { actionType -> onVolumeChange(volumeEvent.value, actionType) }
            )
            .semantics {
                // ControlButton receives its own description, "mute/unmute", separately.
                contentDescription = MuteDescription
            }
        // The click sends the opposite flag first; for example, muted = true sends false to
        // onMuteChanged, and only then does onClick run.
        ControlButton(
            painter = painter,
            onClick = {
                onMuteChanged(!muted)
                onClick()
            },
            modifier = modifier,
            enabled = enabled,
            contentDescription = "mute/unmute",
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContentColor = disabledColor,
            backendFacade = backendFacade,
            padding = padding
        )
    }

    companion object {
        private const val MuteDescription = "mute_button"
    }
}
