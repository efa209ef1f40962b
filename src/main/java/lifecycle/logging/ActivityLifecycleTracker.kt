/*
 * Installs one shared ActivityLifecycleLogger per process; later install calls return early
 * because of the initialized flag, so no callbacks are registered twice.
 */
package lifecycle.logging

import android.app.Application

object ActivityLifecycleTracker {

    private var callbacks: ActivityLifecycleLogger? = null

    @JvmStatic
    fun install(application: Application) {
        if (callbacks == null) {
            callbacks = ActivityLifecycleLogger()
        }

        if (callbacks!!.isInitialized) {
            return
        }

        callbacks!!.initialize()
        application.registerActivityLifecycleCallbacks(callbacks)
    }
}
