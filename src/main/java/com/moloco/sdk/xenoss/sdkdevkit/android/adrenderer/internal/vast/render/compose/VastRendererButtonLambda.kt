/*
 * Exposes whatever defaultAdButton() returns as a BoxScope slot. The slot takes two Booleans, a
 * click callback, a volume-event callback, a Boolean and two z_2 values.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.defaultAdButton
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.tracking.events.VolumeChangeEvent
import v50.z_2

/** Default button slot, built by [defaultAdButton] with its default arguments. */
internal object VastRendererButtonLambda {
    @Composable
    fun createVastRendererButtons(): @Composable BoxScope.(
        Boolean, Boolean, () -> Unit, (VolumeChangeEvent) -> Unit, Boolean, z_2, z_2
    ) -> Unit = defaultAdButton()
}
