/*
 * Logs activity lifecycle callbacks under each activity's qualified class name and, for
 * FragmentActivities, also registers the shared fragment callbacks. Saved-state size is logged
 * once per save: before API 29 from onActivitySaveInstanceState, and from 29 on from
 * onActivityPostSaveInstanceState. The post-save callback also dumps a per-key breakdown when the
 * bundle is large. isInitialized lets the installer skip a second setup.
 */
package lifecycle.logging

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.util2.qualifiedNameOf
import bundle.ext.parcelableSize

internal class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {

    private val fragmentCallbacks = FragmentCallbacks()
    private var initialized = false

    val isInitialized get() = initialized

    fun initialize() {
        initialized = true

        fragmentCallbacks.register()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        logMethod(activity::class, "onCreated")

        (activity as? FragmentActivity)?.apply {
            // The true flag makes the callbacks cover child fragments nested at any depth as well.
            supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        logMethod(activity::class, "onDestroyed")
    }

    override fun onActivityPaused(activity: Activity) {
        logMethod(activity::class, "onPaused")
    }

    override fun onActivityPostSaveInstanceState(activity: Activity, outState: Bundle) {
        val bundleSize = outState.parcelableSize()
        // Dump per-key sizes when the saved state exceeds 500 KB
        if (bundleSize / 1024 > 500) {
            logChunked(activity::class.qualifiedNameOf(), describeBundle(outState))
        }

        logMethod(activity::class, "onPostSaveInstanceState $bundleSize bytes")
    }

    override fun onActivityResumed(activity: Activity) {
        logMethod(activity::class, "onResumed")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // From API 29 the size is logged in onActivityPostSaveInstanceState
        if (Build.VERSION.SDK_INT >= 29) {
            return
        }

        val bundleSize = outState.parcelableSize()
        logMethod(activity::class, "onSaveInstanceState $bundleSize bytes")
    }

    override fun onActivityStarted(activity: Activity) {
        logMethod(activity::class, "onStarted")
    }

    override fun onActivityStopped(activity: Activity) {
        logMethod(activity::class, "onStopped")
    }
}
