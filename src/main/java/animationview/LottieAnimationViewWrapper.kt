/*
 * Lets code written against AnimationView drive a real LottieAnimationView; the wrapper holds no
 * state of its own, so the view's state is the only state.
 */
package animationview

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition

/** [AnimationView] over a LottieAnimationView, each call passed straight to the view. */
class LottieAnimationViewWrapper(private val view: LottieAnimationView) : AnimationView {

    override fun addAnimatorListener(listener: Animator.AnimatorListener) = view.addAnimatorListener(listener)

    /**
     * A block body, since a Kotlin assignment is not an expression.
     */
    override fun setVisibility(visibility: Int) {
        view.visibility = visibility
    }

    override fun setComposition(composition: LottieComposition) = view.setComposition(composition)

    override fun playAnimation() = view.playAnimation()

    override fun cancelAnimation() = view.cancelAnimation()
}
