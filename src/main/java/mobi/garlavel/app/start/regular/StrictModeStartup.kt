/*
 * Runs Bootstrapper.onCreate as a startup step after AppInitStartup, with the init object built on
 * demand by the given factory.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import app.startup4.Bootstrapper
import com.common.app.MainApplication
import initialization.Initializer
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup

/**
 * The factory is typed as any Initializer, not only StrictModeInit.
 */
class StrictModeStartup(
    application: MainApplication,
    init: () -> Initializer
) : LazyMainProcessOnlyStartup(application, init) {

    override val dependencies = listOf(
        AppInitStartup::class.java
    )

    class StrictModeInit @Inject constructor(private val strictModeManager: Bootstrapper) : Initializer {
        override suspend fun performInit() {
            strictModeManager.onCreate()
        }
    }
}
