/*
 * Application subclass that builds the dependency and startup components during construction,
 * routes assertion failures to logging and crash reporting, and forwards lifecycle and memory
 * callbacks to a startup task created in onCreate. Construction order matters: appComponent is
 * built first, and startupComponent is built from it. The init block then reads appComponent's
 * HTTP client for crash reporting. It also serves as WorkManager's configuration provider, running
 * work on the disk executor.
 */
package com.common.app

import android.os.Build
import androidx.work.Configuration
import assertions.Logger
import app.logging.SoftAssertions
import app.startup4.AppStartupController
import dagger.Lazy
import app.startup3.AppInitializer
import logging3.CompositeCrashReporter
import app.debug.DebugLogConfig
import app.providers.AppDependencies
import app.executors.AppExecutors
import app.fragment.injection.Injector
import logs.PrivacyLogger
import app.memory.MemoryEventsDispatcher
import mobi.garlavel.os.SafeStartApplication
import app.core.AppStartupInitializer
import javax.inject.Inject
import app.gif.DateFormats
import lifecycle.logging.ActivityLifecycleTracker

open class MainApplication : SafeStartApplication(), Configuration.Provider {

    companion object {
        /**
         * Set at the start of onCreate; because it is lateinit, reading it before then throws.
         */
        lateinit var instance: MainApplication

        /**
         * Runs once when the class is loaded, before any instance is constructed, so the debug
         * trees are planted before any application logging.
         */
        init {
            // On API 27 this call may throw an AssertionError, which is reported as a soft assertion
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                try {
                    DateFormats.formatZone(System.currentTimeMillis())
                } catch (e: AssertionError) {
                    SoftAssertions.failWithException(e)
                }
            }
            DebugLogConfig.plantTrees()
        }
    }

    /**
     * These are initialized from the constructor in declaration order, so an override of
     * createAppComponent or createStartupComponent runs before a subclass's own fields are set.
     * startupComponent relies on appComponent already existing.
     */
    open val appComponent: AppDependencies = createAppComponent()
    open val startupComponent: AppStartupController = createStartupComponent()

    @Inject
    lateinit var memoryEventsNotifier: Lazy<MemoryEventsDispatcher>
    @Inject
    lateinit var secondaryNotifier: Lazy<AppInitializer>

    /**
     * Null until onCreate and again after onTerminate; every callback reaches it through a safe
     * call, so events outside that window are ignored.
     */
    protected open var startupTask: AppStartupInitializer? = null

    init {
        initCrashReporting()
        registerAssertionHandlers()
    }

    protected open fun createAppComponent(): AppDependencies = AppDependencies(this)

    protected open fun createStartupComponent(): AppStartupController = AppStartupController(this, appComponent)

    protected open fun createStartupTask(): AppStartupInitializer = AppStartupInitializer(this, appComponent, startupComponent)

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setExecutor(AppExecutors.getDisk())
            .setMinimumLoggingLevel(3)
            .build()

    protected open fun registerAssertionHandlers() {
        // Routes hard and soft assertion failures to logging and crash reporting
        Logger.setAssertionHandler { logAssertion(it) }
        SoftAssertions.setHandler { logSoftAssertion(it) }
    }

    override fun onCreate() {
        instance = this
        // attach runs before super.onCreate and create runs after it, so the task brackets the
        // base class's own startup.
        startupTask = createStartupTask()
        startupTask?.attach()
        super.onCreate()
        startupTask?.create()
        ActivityLifecycleTracker.install(this)
    }

    override fun onLowMemory() {
        startupTask?.resume()
        super.onLowMemory()
    }

    /**
     * Tears down in the reverse order of onCreate, destroy then detach. It then clears the field
     * so later memory callbacks do nothing.
     */
    override fun onTerminate() {
        startupTask?.destroy()
        startupTask?.detach()
        startupTask = null
        super.onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        startupTask?.setLevel(level)
        super.onTrimMemory(level)
    }

    protected open fun initCrashReporting() {
        Injector.init(this, appComponent.getHttpClient())
    }

    private fun logAssertion(assertionError: AssertionError) {
        PrivacyLogger.tag("Assert").error(assertionError, "")
        CompositeCrashReporter.recordException(assertionError)
    }

    private fun logSoftAssertion(throwable: AssertionError) {
        PrivacyLogger.tag("SoftAssert").warn(throwable, "")
        CompositeCrashReporter.recordException(throwable)
    }
}
