/*
 * Animates three progress dots as a staggered pulse, each scaling from 1 to 1.5 while its alpha
 * goes from 0.3 to 0.4. attach collects the dots, builds one animator per dot and plays them all
 * together in one shared set. setVisible toggles the group and starts or ends that set. detach
 * releases the set and clears the group reference.
 */
package splash.animation

import javax.inject.Inject
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import animations.release
import app.splash.PulseAnimatable
import co.briroto.x.R

class SplashProgressAnimator @Inject constructor() : PulseAnimatable {

    private val animatorSet = AnimatorSet()
    private var progressGroup: Group? = null

    override fun attach(view: View, args: Bundle) {
        progressGroup = view.findViewById(R.id.splashProgressGroup)
        val views = listOf<ImageView>(
            view.findViewById(R.id.splashProgress1),
            view.findViewById(R.id.splashProgress2),
            view.findViewById(R.id.splashProgress3)
        )
        // The list order of the views fixes each dot's index, and so its start delay.
        val animators = views.mapIndexed { index, view ->
            createCircleAnimator(view, index)
        }
        animatorSet.playTogether(animators)
    }

    override fun setVisible(isVisible: Boolean) {
        // Visibility set on a ConstraintLayout Group applies to every view the group references,
        // so all three dots show or hide together.
        progressGroup?.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            animatorSet.start()
        } else {
            animatorSet.end()
        }
    }

    override fun detach() {
        animatorSet.release()
        progressGroup = null
    }

    private fun createCircleAnimator(view: ImageView, index: Int): Animator {
        val circleAnimatorSet = AnimatorSet().apply {
            interpolator = AccelerateInterpolator()
            duration = DURATION
            // The delay grows with the index, giving 0, 133 and 266 ms for indices 0, 1 and 2,
            // because the multiplication runs before the Long division (800 / 3 = 266).
            startDelay = index * DURATION / 3
        }

        view.scaleX = SCALE_MIN
        // Repeating SCALE_MIN as the first two keyframes holds the dot at rest size for the first
        // half of the interpolated progress; it grows only in the second half.
        val scaleX = ObjectAnimator
            .ofFloat(view, View.SCALE_X, SCALE_MIN, SCALE_MIN, SCALE_MAX)
            .applyInfiniteReverse()

        view.scaleY = SCALE_MIN
        val scaleY = ObjectAnimator
            .ofFloat(view, View.SCALE_Y, SCALE_MIN, SCALE_MIN, SCALE_MAX)
            .applyInfiniteReverse()

        // Resting alpha is 0.3, so the dots are faintly visible even before the set starts.
        view.alpha = ALPHA_MIN
        val alpha = ObjectAnimator
            .ofFloat(view, View.ALPHA, ALPHA_MIN, ALPHA_MIN, ALPHA_MAX)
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
        private const val SCALE_MAX = 1.5f
        private const val ALPHA_MIN = 0.3f
        private const val ALPHA_MAX = 0.4f
    }
}
