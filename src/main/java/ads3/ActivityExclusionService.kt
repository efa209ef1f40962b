package ads3

import android.app.Activity

/**
 * The project's list of activities that the restart-from-background gate (AppInitializer) leaves
 * alone, beside the fullscreen notification ones it always skips.
 */
fun interface ActivityExclusionService {
    fun isExcludedActivity(activity: Activity): Boolean
}
