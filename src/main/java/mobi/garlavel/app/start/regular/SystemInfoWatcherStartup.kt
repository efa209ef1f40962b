/*
 * Starts the system info watcher as a startup step after AfterExperimentsStartup and
 * AfterFeaturesStartup.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import android.content.Context
import initialization.Initializer
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import system.watch.SystemInfoWatcher

class SystemInfoWatcherStartup(
    context: Context,
    init: () -> SystemInfoWatcherInit
) : LazyMainProcessOnlyStartup(context, init) {

    override val dependencies = listOf(
        AfterExperimentsStartup::class.java,
        AfterFeaturesStartup::class.java
    )

    class SystemInfoWatcherInit @Inject constructor(private val systemInfoWatcher: SystemInfoWatcher) : Initializer {
        override suspend fun performInit() {
            // performInit ends when start() returns; anything the watcher keeps doing afterwards
            // is outside this step.
            systemInfoWatcher.start()
        }
    }
}
