package animations

import android.animation.Animator
import android.view.View
import android.view.ViewPropertyAnimator

/*
 * Short view transitions of the profile header and tabs: fades, and vertical slides in and out
 * (an icon moving between its idle and active place). Each cancels what the view was running.
 */

private const val DEFAULT_MILLIS = 300L

/** Fades the view from transparent to opaque. */
fun View.fadeIn(duration: Long = DEFAULT_MILLIS, listener: Animator.AnimatorListener? = null): ViewPropertyAnimator =
    run(duration, listener) { alpha = 0f; it.alpha(1f) }

/** Fades the view from opaque to transparent. */
fun View.fadeOut(duration: Long = DEFAULT_MILLIS, listener: Animator.AnimatorListener? = null): ViewPropertyAnimator =
    run(duration, listener) { alpha = 1f; it.alpha(0f) }

/** Moves the view vertically from [fromY] to [toY] while it fades in. */
fun View.slideIn(duration: Long, listener: Animator.AnimatorListener?, fromY: Float, toY: Float): ViewPropertyAnimator =
    run(duration, listener) { translationY = fromY; alpha = 0f; it.translationY(toY).alpha(1f) }

/** Moves the view vertically from [fromY] to [toY] while it fades out. */
fun View.slideOut(duration: Long, listener: Animator.AnimatorListener?, fromY: Float, toY: Float): ViewPropertyAnimator =
    run(duration, listener) { translationY = fromY; alpha = 1f; it.translationY(toY).alpha(0f) }

/** Moves the view vertically from [fromY] to [toY], its alpha going from [fromAlpha] to [toAlpha]. */
fun View.translateOut(
    duration: Long,
    listener: Animator.AnimatorListener?,
    fromY: Float,
    toY: Float,
    fromAlpha: Float,
    toAlpha: Float
): ViewPropertyAnimator =
    run(duration, listener) { translationY = fromY; alpha = fromAlpha; it.translationY(toY).alpha(toAlpha) }

private inline fun View.run(
    duration: Long,
    listener: Animator.AnimatorListener?,
    setUp: View.(ViewPropertyAnimator) -> ViewPropertyAnimator
): ViewPropertyAnimator {
    val animator = animate()
    animator.cancel()
    return setUp(animator).setDuration(duration).setListener(listener).also { it.start() }
}
