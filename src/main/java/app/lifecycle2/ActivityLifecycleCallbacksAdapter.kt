/*
 * Implements every activity lifecycle callback as a no-op, so subclasses override only the events
 * they need.
 */
package app.lifecycle2

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Open so it can be subclassed; each override here returns Unit and does nothing.
 */
open class ActivityLifecycleCallbacksAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
