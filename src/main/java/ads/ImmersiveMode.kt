/*
 * Keeps an activity in sticky immersive full-screen mode. enableImmersiveMode hides the system
 * bars on the window's decor view and installs a listener that hides them again whenever a
 * visibility change reports the navigation bar as shown. The object also holds small helpers for
 * testing bit flags and rounding CPM values.
 */
package ads

import android.app.Activity
import android.view.View
import math.MathUtils

object ImmersiveMode {
    @JvmStatic
    fun hasFlag(bitMask: Int, flag: Int): Boolean = (bitMask and flag) != 0

    private fun createVisibilityListener(view: View): View.OnSystemUiVisibilityChangeListener {
        checkArgument(view)
        return View.OnSystemUiVisibilityChangeListener { state ->
            onUiVisibilityChanged(view, state)
        }
    }

    private fun onUiVisibilityChanged(view: View, state: Int) {
        // Re-hide the system bars once the navigation bar becomes visible again
        if (!hasFlag(state, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) {
            hideSystemUi(view)
        }
    }

    private fun hideSystemUi(view: View) {
        checkArgument(view)
        // Hides both the navigation and status bars while keeping the layout stable behind them.
        // With the sticky flag, bars revealed by a swipe hide again on their own.
        view.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
    }

    @JvmStatic
    fun enableImmersiveMode(activity: Activity) {
        checkArgument(activity)
        // An activity without a window is left unchanged, with no error.
        val window = activity.window ?: return
        val decor = window.decorView
        hideSystemUi(decor)
        decor.setOnSystemUiVisibilityChangeListener(createVisibilityListener(decor))
    }

    @JvmStatic
    fun roundCpm(cpm: Double?): Double? {
        if (cpm == null || cpm.isNaN() || cpm.isInfinite()) {
            return null
        }
        // NaN, infinity and null are turned away first. Scaling by 100000 lets MathUtils.round
        // work at the fifth decimal place before the value is scaled back.
        return MathUtils.round(cpm * 100000.0) / 100000.0
    }
}
