package co.milavia.bricks.extras.fragment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import co.`milavia`.bricks.nets.rest.RestTask
import co.`milavia`.bricks.tasks.TaskTarget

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

    /** Attached to its activity and not being removed: work posted for later checks it first. */
    val isActive: Boolean
        get() = isAdded && !isRemoving

    /** Between onCreateView and onDestroyView. */
    val isViewAlive: Boolean
        get() = view != null

    /** Whether the screen is seen now, as [onVisibilityChanged] last told. */
    fun isViewVisible(): Boolean = isShownToUser

    /** Called with true when the screen starts being seen and with false when it stops. */
    protected open fun onVisibilityChanged(visible: Boolean) {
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

    /** The screen's hook for results of what it started for a result (as MonitorActivity's). */
    protected open fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        isDestroyed = true
        // A screen's calls end with it: no answer reaches a screen that is gone.
        (this as? TaskTarget)?.let { RestTask.cancelAll(it) }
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
