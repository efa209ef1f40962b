package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastAction

/** Default slot for VAST action handling, built by [vastActions] with its default arguments. */
internal object VastRendererActionsLambda {
    /**
     * The slot takes the VastAction, then two no-argument callbacks whose order is positional.
     */
    @Composable
    fun createVastRendererActions(): @Composable BoxScope.(
        VastAction, () -> Unit, () -> Unit
    ) -> Unit = vastActions()
}
