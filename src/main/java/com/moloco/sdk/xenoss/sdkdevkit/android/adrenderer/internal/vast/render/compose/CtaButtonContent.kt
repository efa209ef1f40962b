/*
 * Renders the standard CTA button inside a column scope by wrapping the click callbacks in a
 * CtaClickRunner and passing it, with the label, description and color, to CtaButton.
 * AnimatedCtaContent creates it for the ready state and invokes it with the scope that
 * AdActionButton's content lambda passes in.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class CtaButtonContent(
    private val text: String,
    private val description: String,
    private val color: Long,
    private val onClick: () -> Unit,
    private val onFallbackClick: (() -> Unit)?
) {

    @Composable
    private fun renderCtaButton(scope: ColumnScope) {
        // Reuses the click handler across recompositions while the callbacks stay the same
        val clickRunner = remember(onClick, onFallbackClick) {
            CtaClickRunner(onClick = onClick, onFallbackClick = onFallbackClick)
        }
        CtaButton(
            scope,
            text = text,
            description = description,
            color = color,
            clickRunner = clickRunner
        )
    }

    @Composable
    operator fun invoke(scope: ColumnScope) {
        renderCtaButton(scope)
    }
}
