/*
 * Drives an overlay Lottie view in the gallery. initView finds the view and attaches it to the
 * shared animator holder, and releaseView detaches it and clears the field. Every other method
 * forwards to one play or clear call on the holder's current animator, and does nothing while the
 * holder is disabled.
 */
package ui.gallery.smile

import javax.inject.Inject
import android.os.Bundle
import app.presenter.ContentPresenter
import co.briroto.x.R
import com.airbnb.lottie.LottieAnimationView
import reactions.ReactionIcons
import ui.gallery.animation.GalleryLottieAnimatorHolder
import ui.view.base.ViewHolderBase

class GallerySmileAnimator @Inject constructor(
    private val animatorHolder: GalleryLottieAnimatorHolder,
    private val smileResources: ReactionIcons
) : ContentPresenter(), SmileAnimationCallbacks {
    private var animationView: LottieAnimationView? = null

    /**
     * Re-read on every access, so it follows the holder's enabled flag and current animator; when
     * it is null, each call below does nothing.
     */
    private val animator get() = animatorHolder.takeIf { it.isEnabled() }?.currentAnimator()

    override fun ViewHolderBase.initView(args: Bundle) {
        // Throws if the layout has no overlay view, because attach is only ever given a non-null
        // view.
        animationView = view.findViewById<LottieAnimationView>(R.id.overlay_animation).also {
            animatorHolder.attach(checkNotNull(it))
        }
    }

    override fun ViewHolderBase.releaseView() {
        // The holder detaches first, and only then is the local reference dropped.
        animatorHolder.detach()
        animationView = null
    }

    /**
     * False when there is no view; when a view exists, the field must have been set by initView,
     * or checkNotNull throws.
     */
    val isAnimating get() = hasView && animationView.run { checkNotNull(this).isAnimating }

    fun setLoopCount(loopCount: Int) {
        // Ignored without a view; otherwise sets the Lottie repeat count directly, bypassing the
        // animator.
        if (hasView) checkNotNull(animationView).repeatCount = loopCount
    }

    fun resumeAnimation() {
        animator?.playSentAnimation()
    }

    fun pauseAnimation() {
        animator?.playUploadAnimation()
    }

    fun cancelAnimation() {
        animator?.clearQueueNow()
    }


    override fun showAnimation() {
        animator?.playLoadingAnimation(smileResources)
    }

    override fun hideAnimation() {
        animator?.playRepubAnimation()
    }

    override fun bindSmiles() {
        animator?.playIntroAnimation(smileResources)
    }

    override fun applySmiles() {
        animator?.playOutroAnimation(smileResources)
    }

    override fun refreshSmiles() {
        animator?.playErrorAnimation(smileResources)
    }

    override fun startAnimation() {
        animator?.playResetRepubAnimation()
    }

    override fun stopAnimation() {
        animator?.playPinAnimation()
    }

    override fun releaseAnimation() {
        animator?.playUnpinAnimation()
    }
}
