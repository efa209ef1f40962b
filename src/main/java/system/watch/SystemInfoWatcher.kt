/*
 * Collects the enabled system monitors on the first start call and ties them to the lifecycle,
 * starting them on each resume and stopping them on each pause; later start calls return early,
 * and with nothing enabled no lifecycle observer is added.
 */
package system.watch

import javax.inject.Inject
import android.annotation.SuppressLint
import androidx.collection.ArraySet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.gif.LifecycleObservers

class SystemInfoWatcher @Inject constructor(
    private val lifecycle: Lifecycle,
    private val criteria: SystemWatcherCriteria,
    private val provider: SystemInfoProvider
) {
    private var started = false
    /**
     * ArraySet keeps a module only once even if the provider hands back the same instance.
     */
    private val modules = ArraySet<SystemInfoModule>()
    private val lifecycleCallbacks = LifecycleCallbacks(this)

    private fun addModule(moduleType: SystemInfoProvider.WatcherType) {
        modules.add(provider.watcherFor(moduleType))
    }

    private fun addEnabledModules() {
        if (criteria.isBatteryEnabled()) addModule(SystemInfoProvider.WatcherType.BATTERY)
        if (criteria.isLowMemoryEnabled()) addModule(SystemInfoProvider.WatcherType.LOW_MEMORY)
        if (criteria.isFrameRateEnabled()) addModule(SystemInfoProvider.WatcherType.FRAME_RATE)
        if (criteria.isPlayerEnabled()) addModule(SystemInfoProvider.WatcherType.PLAYER)
    }

    private fun startModules() {
        modules.forEach { it.start() }
    }

    private fun stopModules() {
        modules.forEach { it.stop() }
    }

    @SuppressLint("CheckResult")
    fun start() {
        if (started) return

        started = true
        addEnabledModules()
        // With no modules the callbacks would only loop over an empty set, so registration is
        // skipped.
        if (modules.isNotEmpty()) {
            LifecycleObservers.addObserver(lifecycle, lifecycleCallbacks)
        }
    }

    /**
     * Nested class, so it reaches the watcher's private start and stop methods through the
     * reference it holds.
     */
    private class LifecycleCallbacks(private val watcher: SystemInfoWatcher) :
        DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            watcher.startModules()
        }

        override fun onPause(owner: LifecycleOwner) {
            watcher.stopModules()
        }
    }
}
