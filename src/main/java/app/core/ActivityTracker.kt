/*
 * Keeps a weak reference to the most recently created activity through a lifecycle callback
 * registered on the application during construction. currentActivity reads that reference back and
 * returns null once the activity is destroyed or collected. The register and unregister methods
 * pass other callbacks straight to the application.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.lifecycle2.ActivityLifecycleCallbacksAdapter
import java.lang.ref.WeakReference

class ActivityTracker(private val application: Application) {

    private var activityRef: WeakReference<Activity>? = null

    val currentActivity: Activity?
        get() = activityRef?.get()

    init {
        registerCallback(object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)
                activityRef = WeakReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                // Clears only when the destroyed activity is the one held, so destroying an older
                // activity keeps a newer one.
                if (activityRef?.get() == activity) {
                    activityRef = null
                }
            }
        })
    }

    fun registerCallback(
        callbacks: Application.ActivityLifecycleCallbacks,
    ) {
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    fun unregisterCallback(
        callbacks: Application.ActivityLifecycleCallbacks,
    ) {
        application.unregisterActivityLifecycleCallbacks(callbacks)
    }
}
