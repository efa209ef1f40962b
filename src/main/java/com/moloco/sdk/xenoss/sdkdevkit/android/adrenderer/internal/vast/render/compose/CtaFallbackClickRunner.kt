/*
 * Calls onClick first and then onFallbackClick if it is not null; an exception thrown by onClick
 * skips the fallback.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

internal class CtaFallbackClickRunner(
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
