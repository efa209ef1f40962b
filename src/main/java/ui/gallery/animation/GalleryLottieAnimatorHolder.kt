package ui.gallery.animation

import javax.inject.Inject
import app.animation3.LottieAnimationPlayer
import com.airbnb.lottie.LottieAnimationView

/**
 * Keeps the gallery's overlay animation player for as long as its view is bound, so the smile
 * presenter can play into it without holding the view itself.
 */
class GalleryLottieAnimatorHolder @Inject constructor() {

    private var player: LottieAnimationPlayer? = null

    /** Enabled while an overlay view is attached. */
    fun isEnabled(): Boolean = player != null

    fun currentAnimator(): LottieAnimationPlayer? = player

    fun attach(view: LottieAnimationView) {
        player = LottieAnimationPlayer(view)
    }

    /** Stops what is playing and forgets the view. */
    fun detach() {
        player?.clearQueueNow()
        player = null
    }
}
