package animation

import android.animation.Animator
import android.view.View
import android.view.ViewPropertyAnimator

/**
 * Slides a view along y from [startY] to [endY]: the toast and the banners move in and out this way,
 * each step one call with its own listener. The view jumps to [startY] first, so a step always
 * starts where its caller says even when an earlier step was cut short.
 */
fun View.animate(
    duration: Long,
    listener: Animator.AnimatorListener?,
    startY: Float,
    endY: Float,
): ViewPropertyAnimator {
    y = startY
    return animate()
        .y(endY)
        .setDuration(duration)
        .setListener(listener)
        .also { it.start() }
}

/**
 * Stops a slide without calling back into its owner: the listener is dropped before the cancel,
 * which would otherwise report an end.
 */
fun ViewPropertyAnimator.release() {
    setListener(null)
    cancel()
}
