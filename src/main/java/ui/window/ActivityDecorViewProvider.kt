package ui.window

import android.app.Activity
import android.view.ViewGroup

/**
 * [DecorViewProvider], берущий DecorView напрямую из переданной Activity.
 */
class ActivityDecorViewProvider(
    private val activity: Activity,
) : DecorViewProvider {
    /**
     * Null when the window is null or decorView is not a ViewGroup. as? avoids a cast exception.
     */
    override val rootView: ViewGroup?
        get() = activity.window?.decorView as? ViewGroup
}
