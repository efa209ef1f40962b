package animations

import android.animation.Animator

/**
 * What a view's animator does when its owner lets the view go: listeners dropped first, so that
 * cancelling does not call back into a detached owner, then the animation stopped.
 */
fun Animator.release() {
    removeAllListeners()
    cancel()
}
