/*
 * Starts the installation manager at startup through the SetupInit built by the supplied lambda.
 * It depends on OnAppCreatedStartup, while the accepted and fetched installation startups depend
 * on AppInitStartup.
 */
package mobi.garlavel.app.start.regular.installation

import javax.inject.Inject
import android.content.Context
import app.installation.InstallationManager
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import mobi.garlavel.app.start.regular.OnAppCreatedStartup
import app.startup2.Component
import initialization.Initializer

class SetupInstallationStartup(
    context: Context,
    init: () -> SetupInit,
) : LazyMainProcessOnlyStartup(context, init) {

    override val dependencies: List<Class<out Component>> = listOf(OnAppCreatedStartup::class.java)
    /**
     * Of the three installation startups, only this one sets priority; the other two keep the base
     * class value.
     */
    override val priority: Int = 1

    class SetupInit @Inject constructor(private val installation: InstallationManager) : Initializer {
        override suspend fun performInit() {
            installation.start()
        }
    }
}
