/*
 * Waits at startup until the installation manager's secure ID stream gives its first value, after
 * AppInitStartup; the AcceptedInit built by the supplied lambda does the waiting.
 */
package mobi.garlavel.app.start.regular.installation

import javax.inject.Inject
import android.content.Context
import app.installation.InstallationManager
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import mobi.garlavel.app.start.regular.AppInitStartup
import app.startup2.Component
import initialization.Initializer
import kotlinx.coroutines.rx3.awaitFirst

class AcceptedInstallationStartup(
    context: Context,
    init: () -> AcceptedInit,
) : LazyMainProcessOnlyStartup(context, init) {

    override val dependencies: List<Class<out Component>> = listOf(AppInitStartup::class.java)

    class AcceptedInit @Inject constructor(private val installation: InstallationManager) : Initializer {
        override suspend fun performInit() {
            // The emitted ID is dropped, since only the wait matters; awaitFirst throws
            // NoSuchElementException if the stream completes without emitting.
            installation.secureIdStream.awaitFirst()
        }
    }
}
