/*
 * Receives a volume event, stores it in the shared mute state, and forwards the stored event to
 * onVolumeChange together with an action type.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.runtime.MutableState
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.events.interaction.VolumeChangeEvent

internal class VolumeChangeHandler(
    private val onVolumeChange: (VolumeChangeEvent, VolumeChangeEvent.AdActionType) -> Unit,
    private val muted: Boolean,
    private val muteState: MutableState<VolumeChangeEvent>
) : (VolumeChangeEvent) -> Unit {
    private fun onMuteChanged(event: VolumeChangeEvent) {
        muteState.value = event
        // The type comes from the muted flag captured at construction, not from the event: muted
        // true gives MUTE, and false gives UNMUTE.
        onVolumeChange(
            muteState.value,
            if (muted) {
                VolumeChangeEvent.AdActionType.MUTE
            } else {
                VolumeChangeEvent.AdActionType.UNMUTE
            }
        )
    }
    override fun invoke(event: VolumeChangeEvent) {
        onMuteChanged(event)
    }
}
