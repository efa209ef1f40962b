/*
 * Main-process startup step that runs after RegionStartup and AppInitStartup. Its init waits for
 * the commits stream of the experiments settings manager to finish.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Named
import javax.inject.Inject
import android.content.Context
import initialization.Initializer
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import app.settings.swap.AppSettingsManager
import app.startup2.Component
import kotlinx.coroutines.rx3.await

class ExperimentsStartup(
    context: Context,
    init: () -> ExperimentsInit
) : LazyMainProcessOnlyStartup(context, init) {

    private val startupDependencies: List<Class<out Component>> = listOf<Class<out Component>>(
        RegionStartup::class.java,
        AppInitStartup::class.java
    )

    override val dependencies: List<Class<out Component>>
        get() = startupDependencies

    class ExperimentsInit @Inject constructor(
        @Named("experiments") private val appSettingsManagerFacade: AppSettingsManager
    ) : Initializer {

        override suspend fun performInit() {
            // ignoreElements drops emitted values, and await suspends until the stream completes
            // or rethrows its error. A stream that never completes leaves this init suspended
            // indefinitely.
            appSettingsManagerFacade.commits.ignoreElements().await()
        }

    }

}
