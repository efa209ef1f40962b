/*
 * Runs application start-up from create. It first installs debug logging, then runs a sequence
 * timed under the FULL stage. Outside the current package's process, only the forerunner step is
 * recorded. Otherwise, storage starts, forerunner and application init are recorded, the ready
 * signal is emitted unless the device is flagged unknown, and the component registry is
 * initialized. The resume and level callbacks forward low-memory and trim events to the
 * dispatcher, also only in that process.
 */
package app.core

import app.debug.DebugLogConfig
import app.gif.isUnknownDevice
import app.memory.MemoryEventsDispatcher
import app.providers.AppDependencies
import app.registry.ComponentRegistry
import app.startup.timing.StartupStage
import app.startup.timing.StartupTimerRegistry
import app.startup3.ViewPresenter
import app.startup4.AppStartupController
import app.startup4.ReadySignal
import com.common.app.MainApplication

open class AppStartupInitializer(
    private val application: MainApplication,
    private val serviceLocator: AppDependencies,
    private val startupController: AppStartupController
) : ViewPresenter() {

    override fun create() {
        super.create()
        DebugLogConfig.install(application)
        runStartupSequence()
    }

    override fun onResumeAction() {
        if (ProcessChecker.isCurrentPackage(application)) {
            getCacheProvider().dispatchLowMemory()
        }
    }

    override fun onLevelChanged(level: Int) {
        if (ProcessChecker.isCurrentPackage(application)) {
            getCacheProvider().dispatchTrimMemory(level)
        }
    }

    private fun getCacheProvider(): MemoryEventsDispatcher {
        return application.memoryEventsNotifier.get()
    }

    protected open fun runStartupSequence() {
        StartupTimerRegistry.startAll()

        val startupStage = StartupStage.FULL

        StartupTimerRegistry.start(startupStage)

        startupController.start()

        // Even on this early exit the FULL timer is stopped, so the stage started above is always
        // closed.
        if (!ProcessChecker.isCurrentPackage(application)) {
            startupController.trackForerunnersInit()
            StartupTimerRegistry.stop(startupStage)
            return
        }

        serviceLocator.getStorage().start()

        startupController.trackForerunnersInit()
        startupController.trackApplicationInit()

        if (!application.isUnknownDevice) {
            ReadySignal.emit()
        }

        ComponentRegistry.initialize()

        StartupTimerRegistry.stop(startupStage)
    }
}
