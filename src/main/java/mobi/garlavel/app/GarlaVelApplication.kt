/*
 * Serves as the application entry point that builds the dependency graph and forwards process
 * lifecycle callbacks to an app component. Property initializers run in declaration order before
 * the init block, so coreComponent and appLifecycle exist before injection and the assertion
 * handlers are set up. The app component is created in onCreate and released in onTerminate. The
 * memory callbacks pass through to it while it is present. The class also supplies the WorkManager
 * configuration.
 */
package mobi.garlavel.app

import android.os.Build
import androidx.work.Configuration
import application.AppComponent
import applifecycle.AppLifecycle
import assertions.Assert
import app.logging.SoftAssert
import bootstrap.Bootstrap
import components.MemoryWatcher
import core.CoreComponent
import crashes.CrashReporter
import executors.WorkExecutors
import injector.Injector
import logging.AppLog
import memory.MemoryEventsNotifier
import mobi.garlavel.os.BaseApplication
import provision.Holder
import startup.StartupTasks
import time.TimeUtils
import javax.inject.Inject

open class GarlaVelApplication : BaseApplication(), Configuration.Provider {

    /**
     * Overrides of the create methods run during this base constructor, before any subclass
     * property is set.
     */
    open val coreComponent: CoreComponent = createCoreComponent()

    /**
     * Must stay below coreComponent, which createAppLifecycle reads.
     */
    open val appLifecycle: AppLifecycle = createAppLifecycle()

    /**
     * Null before onCreate and after onTerminate, so every forwarded call uses the safe-call
     * operator.
     */
    protected open var appComponent: AppComponent? = null

    @Inject
    lateinit var memoryWatcher: Holder<MemoryWatcher>

    @Inject
    lateinit var memoryEventsNotifier: Holder<MemoryEventsNotifier>

    init {
        initDependencyInjection()
        installErrorHandlers()
    }

    protected open fun createCoreComponent(): CoreComponent {
        return CoreComponent(this)
    }

    protected open fun createAppLifecycle(): AppLifecycle {
        return AppLifecycle(this, coreComponent)
    }

    protected open fun createAppComponent(): AppComponent {
        return AppComponent(this, coreComponent, appLifecycle)
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .u(WorkExecutors.executor())
            .v(3)
            .build()

    protected open fun installErrorHandlers() {
        Assert.setHandler { throwable: AssertionError -> GarlaVelApplication.reportAssertion(throwable) }
        SoftAssert.setHandler { throwable: AssertionError -> GarlaVelApplication.reportSoftAssertion(throwable) }
    }

    override fun onCreate() {
        // instance is set first, so the code below can already reach it.
        instance = this
        appComponent = createAppComponent()
        // Attached before super.onCreate and notified after it. Startup tasks run last.
        appComponent?.attach()
        super.onCreate()
        appComponent?.onCreated()
        StartupTasks.run(this)
    }

    override fun onLowMemory() {
        appComponent?.onLowMemory()
        super.onLowMemory()
    }

    override fun onTerminate() {
        appComponent?.onTerminate()
        appComponent?.detach()
        // After this, later memory callbacks skip the component.
        appComponent = null
        super.onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        appComponent?.onTrimMemory(level)
        super.onTrimMemory(level)
    }

    protected open fun initDependencyInjection() {
        Injector.initialize(this, coreComponent.graph())
    }

    companion object {
        /**
         * Reading this before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var instance: GarlaVelApplication

        /**
         * Runs once when the class is initialised, before any instance is constructed.
         * Bootstrap.prepare runs after the API 27 check.
         */
        init {
            // On API 27 this call may throw an AssertionError; it is reported as a soft assertion.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                try {
                    TimeUtils.format(System.currentTimeMillis())
                } catch (error: AssertionError) {
                    SoftAssert.fail(error)
                }
            }
            Bootstrap.prepare()
        }

        private fun reportAssertion(throwable: AssertionError) {
            AppLog.tag("Assert").error(throwable, "")
            CrashReporter.report(throwable)
        }

        /**
         * Differs from reportAssertion only in the log tag and in using warning rather than error.
         * Both also go to the crash reporter.
         */
        private fun reportSoftAssertion(throwable: AssertionError) {
            AppLog.tag("SoftAssert").warning(throwable, "")
            CrashReporter.report(throwable)
        }
    }
}
