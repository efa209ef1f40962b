package gallery.bottompanel

import javax.inject.Inject
import reactions.ReactionIcons
import ui.gallery.animation.GalleryLottieAnimatorHolder

/**
 * Plays the bottom panel's reaction over the gallery: the reaction when it is set, its reset when
 * it is taken back. Callers pass the state from before the tap; nothing plays while no overlay is
 * attached.
 */
class BottomPanelLottieAnimator @Inject constructor(
    private val animatorHolder: GalleryLottieAnimatorHolder,
    private val icons: ReactionIcons
) {
    private val animator get() = animatorHolder.takeIf { it.isEnabled() }?.currentAnimator()

    fun animateSmile(wasSmiled: Boolean) {
        // The player's names do not match its files: "error" plays the smile, "intro" its reset.
        if (wasSmiled) animator?.playIntroAnimation(icons) else animator?.playErrorAnimation(icons)
    }

    fun animateUnsmile(wasUnsmiled: Boolean) {
        // "loading" plays the unsmile, "outro" its reset.
        if (wasUnsmiled) animator?.playOutroAnimation(icons) else animator?.playLoadingAnimation(icons)
    }

    /** A native ad's like plays as a smile. */
    fun playLike(wasLiked: Boolean) = animateSmile(wasLiked)

    /** A native ad's favorite plays as a pin, its removal as an unpin. */
    fun playFavorite(wasFavorited: Boolean) {
        if (wasFavorited) animator?.playUnpinAnimation() else animator?.playPinAnimation()
    }
}
