package effects

import android.animation.Animator
import android.view.View
import android.view.ViewPropertyAnimator

/**
 * Alpha transitions of images and overlays (a loaded cover or thumb fading in, the banner report
 * button sliding out) and their cancelling, so a reused view starts from a clean state.
 */
object BlurEffect {

    private const val FADE_MILLIS = 200L

    @JvmStatic
    fun fadeIn(view: View) {
        animateTo(view, FADE_MILLIS, null, 0f, 1f)
    }

    @JvmStatic
    fun animateTo(view: View, durationMs: Long, listener: Animator.AnimatorListener?, fromAlpha: Float, toAlpha: Float) {
        view.animate().cancel()
        view.alpha = fromAlpha
        view.animate()
            .alpha(toAlpha)
            .setDuration(durationMs)
            .setListener(listener)
            .start()
    }

    /** Stops a running transition on [view] without its listener hearing the end. */
    @JvmStatic
    fun reset(view: View) {
        cancelAnimator(view.animate())
        view.clearAnimation()
    }

    /** The listener is dropped first: a cancelled animation must not run its end action. */
    @JvmStatic
    fun cancelAnimator(animator: ViewPropertyAnimator?) {
        animator?.setListener(null)
        animator?.cancel()
    }
}
