package display

import android.app.Activity

/**
 * Colours an activity's status and navigation bars, for screens that draw their own backdrop
 * (the YouTube player passes 0 for both: transparent bars over its dark player).
 */
class SystemBarsHelper(
    private val activity: Activity,
    private val statusBarColor: Int,
    private val navigationBarColor: Int,
) {
    fun setup() {
        activity.window.statusBarColor = statusBarColor
        activity.window.navigationBarColor = navigationBarColor
    }
}
