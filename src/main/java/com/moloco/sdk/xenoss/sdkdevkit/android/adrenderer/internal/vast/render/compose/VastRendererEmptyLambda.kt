/*
 * Supplies an absent slot: createEmptyContent always returns null.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.runtime.Composable

internal object VastRendererEmptyLambda {
    @Composable
    fun createEmptyContent() = null
}
