package animators

import android.animation.Animator

/** Stops an animator that may not have been made yet, e.g. on a view's detach. */
fun Animator?.cancelAnimator() {
    this?.cancel()
}
