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

    /** Fades [view] in over [durationMs] and returns the running animator, for the caller to cancel. */
    @JvmStatic
    fun fadeIn(view: View, durationMs: Long): ViewPropertyAnimator {
        animateTo(view, durationMs, null, 0f, 1f)
        return view.animate()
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

    /** Fades [view] out from its current alpha over [durationMs]; [listener] hears the end. */
    @JvmStatic
    fun animateOut(view: View, durationMs: Long, listener: Animator.AnimatorListener?) {
        animateTo(view, durationMs, listener, view.alpha, 0f)
    }

    /**
     * Fades [view] out from its current alpha; [listener] hears the end. The animator is returned
     * unstarted (it starts on the next frame), so the caller can still add an end action.
     */
    @JvmStatic
    fun fadeOut(view: View, listener: Animator.AnimatorListener?): ViewPropertyAnimator =
        view.animate().alpha(0f).setDuration(FADE_MILLIS).setListener(listener)

    /** Moves [view] from [fromX] to [toX] while its alpha goes from [fromAlpha] to [toAlpha]; as [fadeOut]. */
    @JvmStatic
    fun slideOut(
        view: View,
        durationMs: Long,
        listener: Animator.AnimatorListener?,
        fromX: Float,
        toX: Float,
        fromAlpha: Float,
        toAlpha: Float,
    ): ViewPropertyAnimator {
        view.animate().cancel()
        view.x = fromX
        view.alpha = fromAlpha
        return view.animate().x(toX).alpha(toAlpha).setDuration(durationMs).setListener(listener)
    }

    /** Stops any transition of a view that is being dropped; a null view is skipped. */
    @JvmStatic
    fun remove(view: View?) {
        view?.let { reset(it) }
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

    /** Stops a running animator (a button's bounce) so the next start plays from the beginning. */
    @JvmStatic
    fun cancelAnimation(animator: Animator?) {
        animator?.cancel()
    }
}
