/*
 * Lifecycle callback that, for each created activity other than `GarlaVelActivity`, installs the
 * given listener on the activity's content view when that view is a `ViewGroup`, so children added
 * later reach the listener.
 */
package app.webview.recovery

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.androidutil.findContentView
import app.lifecycle2.ActivityLifecycleCallbacksAdapter
import mobi.garlavel.app.GarlaVelActivity

internal class WebViewHierarchyCallbacks(
    private val changeListener: ViewGroup.OnHierarchyChangeListener
) : ActivityLifecycleCallbacksAdapter() {

    /**
     * Only activities that are not GarlaVelActivity get the listener.
     */
    private val activityFilter: ((Activity) -> Boolean) = { isNonGarlaVelActivity(it) }

    private fun isNonGarlaVelActivity(target: Activity) = target !is GarlaVelActivity

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activityFilter(activity)) {
            activity.findContentView()?.let {
                if (it is ViewGroup) {
                    // A `ViewGroup` holds one such listener, so any listener set earlier on this
                    // view is replaced.
                    it.setOnHierarchyChangeListener(changeListener)
                }
            }
        }
    }

}
