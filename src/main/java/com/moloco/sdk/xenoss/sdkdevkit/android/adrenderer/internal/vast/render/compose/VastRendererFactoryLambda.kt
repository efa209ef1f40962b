package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastProgressState

/** Default progress bar slot, built by [vastRendererFactory] with its default arguments. */
internal object VastRendererFactoryLambda {
    /**
     * The slot takes a visibility flag and VastProgressState, the same values
     * ProgressBarVisibilityContent hands to ProgressBar.
     */
    @Composable
    fun createVastRendererFactory(): @Composable BoxScope.(
        Boolean,
        VastProgressState
    ) -> Unit = vastRendererFactory()
}
