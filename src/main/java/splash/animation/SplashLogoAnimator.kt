/*
 * Pulses the splash logo by scaling it between 1 and 1.09 while fading its alpha between 0 and
 * 0.3. attach finds the logo and adds its animator to one shared AnimatorSet. setVisible then
 * shows the view and starts the set, or hides it and ends the set. detach releases the set and
 * drops the view reference. Until attach runs, the set has no children and setVisible animates
 * nothing.
 */
package splash.animation

import javax.inject.Inject
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import animations.release
import app.splash.PulseAnimatable
import co.briroto.x.R

class SplashLogoAnimator @Inject constructor() : PulseAnimatable {

    private val animatorSet = AnimatorSet()
    private var logoView: ImageView? = null

    override fun attach(view: View, args: Bundle) {
        val logo = view.findViewById<ImageView>(R.id.ivSplashLogoBackround)
        logoView = logo
        // The !! makes attach throw when the view has no logo with that id.
        animatorSet.playTogether(createLogoAnimator(logo!!))
    }

    override fun setVisible(isVisible: Boolean) {
        logoView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            animatorSet.start()
        } else {
            animatorSet.end()
        }
    }

    override fun detach() {
        animatorSet.release()
        logoView = null
    }

    private fun createLogoAnimator(view: ImageView): Animator {
        val circleAnimatorSet = AnimatorSet().apply {
            // Values set on an AnimatorSet override those of its children, so each of the three
            // animators below runs 400 ms per pass with this easing.
            interpolator = AccelerateDecelerateInterpolator()
            duration = DURATION
        }

        // Starting values are applied to the view up front; with alpha 0, the logo stays invisible
        // until the set starts.
        view.scaleX = SCALE_MIN
        val scaleX = ObjectAnimator
            .ofFloat(view, View.SCALE_X, SCALE_MIN, SCALE_MAX)
            .applyInfiniteReverse()

        view.scaleY = SCALE_MIN
        val scaleY = ObjectAnimator
            .ofFloat(view, View.SCALE_Y, SCALE_MIN, SCALE_MAX)
            .applyInfiniteReverse()

        view.alpha = ALPHA_MIN
        val alpha = ObjectAnimator
            .ofFloat(view, View.ALPHA, ALPHA_MIN, ALPHA_MAX)
            .applyInfiniteReverse()

        circleAnimatorSet.playTogether(
            scaleX,
            scaleY,
            alpha
        )
        return circleAnimatorSet
    }

    private companion object {
        private const val DURATION = 400L
        private const val SCALE_MIN = 1f
        private const val SCALE_MAX = 1.09f
        private const val ALPHA_MIN = 0f
        private const val ALPHA_MAX = 0.3f
    }
}
