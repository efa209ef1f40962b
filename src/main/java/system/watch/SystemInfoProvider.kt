/*
 * Resolves a WatcherType to its injected provider and returns that monitor as a SystemInfoModule,
 * letting SystemInfoWatcher build only the monitors it enables.
 */
package system.watch

import javax.inject.Inject
import javax.inject.Provider
import app.battery.BatteryMonitor as BatteryWatcher
import app.framerate.FrameRateMonitor as FrameRateWatcher
import app.memory.MemoryMonitor
import player.tracking.PlaybackTracker

class SystemInfoProvider @Inject internal constructor(
    private val batteryWatcher: Provider<BatteryWatcher>,
    private val frameRateWatcher: Provider<FrameRateWatcher>,
    private val playerWatcher: Provider<PlaybackTracker>,
    private val lowMemoryWatcher: Provider<MemoryMonitor>
) {
    enum class WatcherType {
        BATTERY,
        FRAME_RATE,
        PLAYER,
        LOW_MEMORY
    }

    fun watcherFor(type: WatcherType): SystemInfoModule {
        val provider = when (type) {
            WatcherType.BATTERY -> batteryWatcher
            WatcherType.LOW_MEMORY -> lowMemoryWatcher
            WatcherType.FRAME_RATE -> frameRateWatcher
            WatcherType.PLAYER -> playerWatcher
        }

        // Instances come from Provider.get only on request, so types SystemInfoWatcher skips are
        // not created here; whether repeat calls share one instance depends on each binding's
        // scope.
        return provider.get()
    }
}
