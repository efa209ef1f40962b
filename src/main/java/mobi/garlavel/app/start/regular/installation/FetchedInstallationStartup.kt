/*
 * Reads the first installation ID at startup and passes it to the InnerStatTracker as its
 * authenticator. AppInitStartup is its one dependency, and the Init built by the supplied lambda
 * does the work.
 */
package mobi.garlavel.app.start.regular.installation

import javax.inject.Inject
import android.content.Context
import app.installation.InstallationManager
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import mobi.garlavel.app.start.regular.AppInitStartup
import app.startup2.Component
import app.analytics4.InnerStatTracker
import initialization.Initializer
import kotlinx.coroutines.rx3.awaitFirst

class FetchedInstallationStartup(
    context: Context,
    init: () -> Init,
) : LazyMainProcessOnlyStartup(context, init) {

    override val dependencies: List<Class<out Component>> = listOf(AppInitStartup::class.java)

    class Init @Inject constructor(
        private val installation: InstallationManager,
        private val innerStat: InnerStatTracker,
    ) : Initializer {
        override suspend fun performInit() {
            // This suspends until the stream emits; if the stream completes empty, awaitFirst
            // throws and setAuthenticator is never called.
            val authenticationId = installation.installationIdStream.awaitFirst()
            innerStat.setAuthenticator(authenticationId)
        }
    }
}
