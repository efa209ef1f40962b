/*
 * Binds a raw-resource animation to a view: bindAnimation loads it through
 * RawResourceAnimationLoader and, on success, hands the composition to a LottieCompositionBinder,
 * which sets and applies it.
 */
package animation

import app.lottie.LottieCompositionBinder
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener

class LottieAnimationBinder(private val lottieAnimationView: LottieAnimationView) {
    private val context = lottieAnimationView.context
    private val animationBinder = LottieCompositionBinder(lottieAnimationView)
    private fun applyComposition(composition: LottieComposition) {
        animationBinder.setComposition(composition)
        animationBinder.apply()
    }

    fun stopAnimation() {
        lottieAnimationView.cancelAnimation()
    }

    fun bindAnimation(lottieAnimation: AnimationParams) {
        val animationResId = lottieAnimation.animationRes
        // Only a success listener is passed, so a failed parse goes to the default no-op failure
        // listener and is dropped silently.
        RawResourceAnimationLoader.parseAnimation(context, animationResId, LottieListener { applyComposition(it) })
    }
}
