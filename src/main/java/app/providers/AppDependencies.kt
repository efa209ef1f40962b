/*
 * Builds a few app-wide objects from one Application and hands them out. Each is created by its
 * private create method only on the first call to its getter, then reused. The getters and
 * isSupported are open, so a subclass can replace any of them.
 */
package app.providers

import android.app.Application
import app.fragment.injection.DiComponentFactory
import app.gif.isUnknownDevice
import app.prefs.AppPreferences
import app.process.ProcessLifecycleTracker
import app.startup.PrefsStartupStep
import app.startup.StartupStep

open class AppDependencies(private val application: Application) {

    /**
     * Kotlin's default lazy mode is synchronized, so two threads calling a getter at once still
     * share one instance.
     */
    private val storage = lazy { createStorage() }
    private val httpClient = lazy { createHttpClient() }
    private val tracker = lazy { createTracker() }

    open fun getHttpClient(): DiComponentFactory {
        return httpClient.value
    }

    open fun getTracker(): StartupStep {
        return tracker.value
    }

    open fun getStorage(): ProcessLifecycleTracker {
        return storage.value
    }

    /**
     * Returns the application's isUnknownDevice value unchanged.
     */
    open fun isSupported(): Boolean {
        return application.isUnknownDevice
    }

    private fun createStorage(): ProcessLifecycleTracker {
        return ProcessLifecycleTracker(application)
    }

    private fun createHttpClient(): DiComponentFactory {
        return DiComponentFactory()
    }

    /**
     * AppPreferences.getInstance() runs at the first getTracker call, not when this object is
     * built.
     */
    private fun createTracker(): PrefsStartupStep {
        return PrefsStartupStep(
            AppPreferences.getInstance(),
            application
        )
    }
}
