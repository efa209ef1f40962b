/*
 * Handles a press of the mute control. It reports the flipped mute flag, stores a new volume event
 * in the shared mute state and notifies the volume listener, then runs the optional extra click
 * callback.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.runtime.MutableState
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.events.interaction.VolumeChangeEvent

internal class MuteToggleAction(
    private val onMuteToggle: (Boolean) -> Unit,
    private val muted: Boolean,
    private val onVolumeChange: (VolumeChangeEvent, VolumeChangeEvent.AdActionType) -> Unit,
    private val onClick: (() -> Unit)?,
    private val muteState: MutableState<VolumeChangeEvent>
) : () -> Unit {
    private fun toggleMute() {
        onMuteToggle(!muted)
        // The new event keeps the previous volume and timestamp and changes only the action type:
        // with muted true it becomes UNMUTE, with muted false it becomes MUTE.
        muteState.value = VolumeChangeEvent(
            newMuteState = if (muted) {
                VolumeChangeEvent.AdActionType.UNMUTE
            } else {
                VolumeChangeEvent.AdActionType.MUTE
            },
            newVolume = muteState.value.newVolume,
            currentTimeMillis = muteState.value.currentTimeMillis
        )
        onVolumeChange(
            muteState.value,
            if (muted) {
                VolumeChangeEvent.AdActionType.UNMUTE
            } else {
                VolumeChangeEvent.AdActionType.MUTE
            }
        )
        onClick?.invoke()
    }

    override fun invoke() {
        toggleMute()
    }
}
