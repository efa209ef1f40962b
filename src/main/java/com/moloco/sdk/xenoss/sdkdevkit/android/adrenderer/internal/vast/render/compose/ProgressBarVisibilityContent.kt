/*
 * Wraps ProgressBar so that renderContent can be called from an animated-visibility block. It
 * forwards the stored visible flag, progress state and color unchanged.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastProgressState

internal class ProgressBarVisibilityContent(
    private val visible: Boolean,
    private val progress: VastProgressState,
    private val color: Color
) {
    @Composable
    fun renderContent(scope: AnimatedVisibilityScope) {
        ProgressBar(
            visible = visible,
            progress = progress,
            color = color,
        )
    }
}
