/*
 * Forwards the resume and stop events of one Activity to caller lambdas through a lifecycle
 * adapter registered on that Activity. registerStateCallbacks builds the adapter and registers it
 * through registerCallbacks. The caller keeps the returned object and later passes it to
 * unregisterIfSupported or unregisterCallbacks. Registering and unregistering log any exception
 * instead of throwing it.
 */
package p.haeg.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Build

object ActivityLifecycleRegistrar {
    @SuppressLint("NewApi")
    @Suppress("TooGenericExceptionCaught")
    fun registerStateCallbacks(
        parent: Activity?,
        onStoppedCallback: (Activity) -> Unit,
        onResumedCallback: (Activity) -> Unit,
        registrationUnavailableCallback: (() -> Unit)? = null,
    ): Application.ActivityLifecycleCallbacks? {
        // A null activity is handled like an unsupported API level: the fallback lambda runs and
        // nothing is returned, so there is nothing to unregister later.
        if (parent == null) {
            registrationUnavailableCallback?.invoke()
            return null
        }

        // Activity-level lifecycle callbacks are only available from API 29
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            object : ActivityLifecycleAdapter() {
                override fun onActivityResumed(activity: Activity) {
                    // The adapter's base handling runs before the caller's lambda.
                    super.onActivityResumed(activity)
                    onResumedCallback(activity)
                }

                override fun onActivityStopped(activity: Activity) {
                    super.onActivityStopped(activity)
                    onStoppedCallback(activity)
                }
            }.apply {
                // apply returns the registered instance itself, and the caller must pass that same
                // object back to unregister it.
                registerCallbacks(parent, this)
            }
        } else {
            registrationUnavailableCallback?.invoke()
            null
        }
    }

    fun registerCallbacks(parent: Activity?, lifecycleCallback: ActivityLifecycleAdapter?) {
        if (lifecycleCallback == null || parent == null) return

        try {
            parent.registerActivityLifecycleCallbacks(lifecycleCallback)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * No API check is made here, because Activity.unregisterActivityLifecycleCallbacks exists only
     * from API 29; unregisterIfSupported adds that guard.
     */
    fun unregisterCallbacks(
        parent: Activity?,
        lifecycleCallback: Application.ActivityLifecycleCallbacks?
    ) {
        if (lifecycleCallback == null || parent == null) return

        try {
            parent.unregisterActivityLifecycleCallbacks(lifecycleCallback)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    fun unregisterIfSupported(
        parent: Activity?,
        lifecycleCallback: Application.ActivityLifecycleCallbacks?,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            unregisterCallbacks(parent, lifecycleCallback)
        }
    }

}
