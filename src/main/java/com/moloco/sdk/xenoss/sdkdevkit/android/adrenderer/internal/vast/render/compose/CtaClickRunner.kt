/*
 * Runs the main click callback and then, when one is given, the fallback callback, as a single
 * no-argument function.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

internal class CtaClickRunner(
    private val onClick: () -> Unit,
    private val onFallbackClick: (() -> Unit)?
) : () -> Unit {

    private fun runClicks() {
        onClick()
        onFallbackClick?.invoke()
    }

    override fun invoke() {
        runClicks()
    }
}
