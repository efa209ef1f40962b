package co.milavia.bricks.extras.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Base of the app's plain screens (bans, login forms, explore tabs). It tells a screen when it
 * becomes visible to the user or stops being so (resumed and not hidden), and keeps whether it
 * was destroyed: the fragment component cache drops a destroyed screen's components by it.
 */
abstract class BaseFragment : Fragment() {

    /** True from onDestroy on (Java: isDestroyed()). */
    var isDestroyed: Boolean = false
        private set

    private var isShownToUser = false

    /** Called with true when the screen starts being seen and with false when it stops. */
    open fun onVisibilityChanged(visible: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isDestroyed = false
    }

    override fun onResume() {
        super.onResume()
        updateVisibility()
    }

    override fun onPause() {
        super.onPause()
        updateVisibility()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisibility()
    }

    override fun onDestroy() {
        isDestroyed = true
        super.onDestroy()
    }

    private fun updateVisibility() {
        // isResumed is already false inside onPause, so pausing reports "not visible".
        val visible = isResumed && !isHidden
        if (visible != isShownToUser) {
            isShownToUser = visible
            onVisibilityChanged(visible)
        }
    }
}
