/*
 * Builds a two-step cross-fade: one set of views fades from opaque to transparent, a
 * caller-supplied callback swaps the content, and a second set fades from transparent to opaque.
 * The starting alphas are applied as soon as crossFade is called. The returned AnimatorSet is not
 * started here, so the caller must start it.
 */
package app.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

object CrossFadeAnimator {
    @JvmStatic
    fun crossFade(
        viewsToFadeOut: Array<View>,
        viewsToFadeIn: Array<View>,
        changeState: () -> Unit
    ): Animator {

        //Set initial alpha for inactive elementsToAnimate
        for (v in viewsToFadeIn) {
            // The incoming views are hidden right away, so they stay invisible while the outgoing
            // views fade during the first 100 ms.
            v.alpha = 0f
        }

        //Set initial alpha for active elementsToAnimate
        for (v in viewsToFadeOut) {
            v.alpha = 1f
        }

        //Fade out animation
        val animatorFadeOut = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 100L
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener {
                updateFadeOutAlpha(viewsToFadeOut, it)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // This runs between the two phases, when the outgoing views have reached alpha
                    // 0 and the incoming ones are still at 0, so the swap happens while both sets
                    // are transparent.
                    changeState()
                }
            })
        }

        //Fade in animation
        val animatorFadeIn = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 100L
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener {
                updateFadeInAlpha(viewsToFadeIn, it)
            }
        }

        //Animation set (Fade out + Fade in)
        return AnimatorSet().apply {
            // Sequential play gives 200 ms in total, and the fade-in starts only after the
            // fade-out, and therefore changeState, has ended.
            playSequentially(animatorFadeOut, animatorFadeIn)
        }
    }

    private fun updateFadeOutAlpha(
        elementsToAnimate: Array<View>,
        animation: ValueAnimator
    ) {
        val alpha = animation.animatedValue as Float
        elementsToAnimate.forEach { it.alpha = alpha }
    }

    private fun updateFadeInAlpha(
        elementsToAnimate: Array<View>,
        animation: ValueAnimator
    ) {
        val alpha = animation.animatedValue as Float
        elementsToAnimate.forEach { it.alpha = alpha }
    }
}
