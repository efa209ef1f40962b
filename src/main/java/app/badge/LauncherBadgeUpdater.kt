/*
 * Shows a count as a launcher badge, acting as one Interactor in a chain. The app's launch
 * component is looked up once at construction. Each consume call checks whether the hard-coded
 * launcher package answers the home intent, and if so broadcasts the count with that component's
 * package and class names.
 */
package app.badge

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

internal class LauncherBadgeUpdater(
    private val context: Context
) : Interactor {

    private val packageManager: PackageManager = context.packageManager
    private val componentName: ComponentName? = packageManager
        .getLaunchIntentForPackage(context.packageName)?.component

    private fun isSamsungLauncherDefault(): Boolean {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val fullHomeResolve = context.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        return fullHomeResolve.any { it.activityInfo.packageName == "com.sec.android.app.launcher" }
    }

    private fun ComponentName.sendBadgeCount(count: Int) {
        val intent = Intent("com.sec.intent.action.BADGE_COUNT_UPDATE").apply {
            putExtra("badge_count_package_name", packageName)
            putExtra("badge_count_class_name", className)
            putExtra("badge_count", count)
        }
        context.sendBroadcast(intent)
    }

    override fun consume(count: Int): Boolean {
        // With no launch activity there is nothing to badge, so it returns false and the count
        // goes to the next interactor.
        val component = componentName ?: return false
        if (isSamsungLauncherDefault()) {
            component.sendBadgeCount(count)
            return true
        }
        return false
    }

    companion object
}
