/*
 * Returns vastRendererState() as a BoxScope slot taking a Boolean, a StateFlow of
 * AdController.AdState, a volume-event callback and a no-argument callback. Because the factory is
 * @Composable, it can only be called during composition.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdController
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.tracking.events.VolumeChangeEvent
import kotlinx.coroutines.flow.StateFlow

/** Default ad state slot, built by [vastRendererState] with its default arguments. */
internal object VastRendererStateLambda {
    @Composable
    fun createVastRendererState(): @Composable BoxScope.(
        Boolean,
        StateFlow<AdController.AdState>,
        (VolumeChangeEvent) -> Unit,
        () -> Unit
    ) -> Unit = vastRendererState()
}
