package animations

import android.animation.Animator
import android.view.View

/**
 * View transitions of the list rows. [applyFadeOut] is the placeholder-to-image switch of an
 * avatar: the loaded image fades in over its coloured placeholder (which thereby fades out), and
 * the listener hears the end, when the placeholder may go.
 */
object BlurEffect {

    private const val FADE_MILLIS = 200L

    @JvmStatic
    fun applyFadeOut(view: View, listener: Animator.AnimatorListener) {
        view.animate().cancel()
        view.alpha = 0f
        view.animate()
            .alpha(1f)
            .setDuration(FADE_MILLIS)
            .setListener(listener)
            .start()
    }

    /** An alpha fade of [view] from [fromAlpha] to [toAlpha] (a default avatar appearing). */
    @JvmStatic
    fun fadeIn(view: View, fromAlpha: Float, toAlpha: Float) {
        view.animate().cancel()
        view.alpha = fromAlpha
        view.animate().alpha(toAlpha).setDuration(FADE_MILLIS).setListener(null).start()
    }
}
