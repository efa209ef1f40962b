/*
 * Returns vastRendererParams() as a BoxScope slot. It takes two Booleans, a volume callback that
 * also receives an AdActionType, and a callback for the new mute flag.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.tracking.events.VolumeChangeEvent

/** Default mute button slot, built by [vastRendererParams] with its default arguments. */
internal object VastRendererParamsLambda {
    @Composable
    fun createVastRendererParams(): @Composable BoxScope.(Boolean, Boolean, (VolumeChangeEvent, VolumeChangeEvent.AdActionType) -> Unit, (Boolean) -> Unit) -> Unit = vastRendererParams()
}
