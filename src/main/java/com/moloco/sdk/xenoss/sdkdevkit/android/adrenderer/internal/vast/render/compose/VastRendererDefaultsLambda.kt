/*
 * Returns vastDefaults() as a BoxScope slot with the same parameters as the button slot: two
 * Booleans, a click callback, a volume-event callback, a Boolean and two z_2 values.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.tracking.events.VolumeChangeEvent
import v50.z_2

/** Default button slot, built by [vastDefaults] with its default arguments. */
internal object VastRendererDefaultsLambda {
    @Composable
    fun createVastRendererDefaults(): @Composable BoxScope.(
        Boolean,
        Boolean,
        () -> Unit,
        (VolumeChangeEvent) -> Unit,
        Boolean, z_2, z_2
    ) -> Unit = vastDefaults()
}
