package app.lottie

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition

/**
 * Puts a parsed animation on its view and plays it. The composition is kept until apply(), so a
 * binder can take it from a background parse and show it when the caller is ready.
 */
class LottieCompositionBinder(private val view: LottieAnimationView) {

    private var composition: LottieComposition? = null

    fun setComposition(composition: LottieComposition) {
        this.composition = composition
    }

    /** Does nothing until a composition was set. */
    fun apply() {
        val current = composition ?: return
        view.setComposition(current)
        view.playAnimation()
    }
}
