package interpolation

import android.view.animation.Interpolator

/**
 * The subscribe button's tap bounce: eases out a little past the target and settles back, as an
 * overshoot curve does.
 */
class ButtonInterpolator : Interpolator {

    override fun getInterpolation(input: Float): Float {
        val t = input - 1f
        return t * t * ((TENSION + 1f) * t + TENSION) + 1f
    }

    private companion object {
        const val TENSION = 2f
    }
}
