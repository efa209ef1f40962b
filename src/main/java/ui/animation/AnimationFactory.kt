/*
 * Builds entrance animations for views: a decelerating fade from transparent to opaque and a
 * scale-up from zero, each taking start offset and duration as Int milliseconds widened to Long.
 */
package ui.animation

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation

object AnimationFactory {
    fun createFadeIn(offset: Int, duration: Int): Animation =
        AlphaAnimation(0f, 1f)
            .apply {
                this.startOffset = offset.toLong()
                interpolator = DecelerateInterpolator()
                this.duration = duration.toLong()
            }

    /**
     * Both pivots are 0.5 relative to the view, so it grows from its own centre.
     */
    fun createScaleIn(offset: Int, duration: Int): Animation =
        ScaleAnimation(
            0f, 1f,
            0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
            .apply {
                // Keeps the full-size transform once the animation ends.
                fillAfter = true
                this.startOffset = offset.toLong()
                this.duration = duration.toLong()
            }
}
