/*
 * View-attachable contract for pulsing elements, with a helper that makes an animator loop
 * forever.
 */
package app.splash

import android.animation.ObjectAnimator
import ui.view.base.ViewAttachable

interface PulseAnimatable : ViewAttachable {
    fun setVisible(isVisible: Boolean)

    /**
     * Sets infinite repeats in reverse mode, so the animation plays forward then backward
     * endlessly; returns the same animator for chaining.
     */
    fun ObjectAnimator.applyInfiniteReverse(): ObjectAnimator = apply {
        repeatCount = ObjectAnimator.INFINITE
        repeatMode = ObjectAnimator.REVERSE
    }
}
