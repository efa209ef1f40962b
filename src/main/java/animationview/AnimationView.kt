package animationview

import android.animation.Animator
import com.airbnb.lottie.LottieComposition

/**
 * The view LottieAnimationPlayer plays its queue on: shows or hides it, hands it a composition and
 * starts or cancels it, and hears when a run starts, ends or is cancelled.
 */
interface AnimationView {
    fun addAnimatorListener(listener: Animator.AnimatorListener)
    fun setVisibility(visibility: Int)
    fun setComposition(composition: LottieComposition)
    fun playAnimation()
    fun cancelAnimation()
}
