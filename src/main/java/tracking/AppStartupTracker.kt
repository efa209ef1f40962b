package tracking

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import app.lifecycle2.ActivityLifecycleCallbacksAdapter
import app.logging.Logger

/**
 * How long the app takes from its start to its first screen in front: [start] notes the moment
 * and the first activity resumed after it logs the interval. Each start measures once.
 */
object AppStartupTracker {

    fun start(application: Application) {
        val startedAt = SystemClock.elapsedRealtime()
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityResumed(activity: Activity) {
                application.unregisterActivityLifecycleCallbacks(this)
                val millis = SystemClock.elapsedRealtime() - startedAt
                Logger.info("app start to ${activity.javaClass.simpleName}: $millis ms")
            }
        })
    }
}
