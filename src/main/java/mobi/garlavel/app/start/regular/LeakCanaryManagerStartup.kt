/*
 * Main-process-only startup that lists AppInitStartup as its dependency and calls onStart on the
 * tracker taken from the application's app component.
 */
package mobi.garlavel.app.start.regular

import com.common.app.MainApplication
import kotlinx.coroutines.withContext
import mobi.garlavel.app.start.commons.MainProcessOnlyStartup
import kotlinx.coroutines.Dispatchers
import app.startup2.Component

class LeakCanaryManagerStartup(private val application: MainApplication) : MainProcessOnlyStartup(application) {

    private val startupDependencies: List<Class<out Component>> = listOf(
        AppInitStartup::class.java
    )

    override val dependencies: List<Class<out Component>>
        get() = startupDependencies

    /**
     * Runs after AppInitStartup in the context from Dispatchers.c(). It suspends until initialize()
     * returns.
     */
    override suspend fun performInitialize() {
        // The tracker call is moved onto the main thread, whatever context performInitialize
        // itself runs in.
        withContext(Dispatchers.Main) {
            application.appComponent.getTracker().onStart()
        }
    }
}
