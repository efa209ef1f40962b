package ads3

import android.app.Activity

/**
 * Tells whether an activity is the one a flavour moved its users from (an old launcher kept for
 * migration); the splash reports reaching the not-ready path from it.
 */
fun interface ActivityChecker {
    fun isMigrationActivity(activity: Activity): Boolean
}
