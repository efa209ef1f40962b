/*
 * Declares a startup component whose init waits for the commits stream of the AppSettingsManager
 * named features to finish. The stream's items are dropped and only its end matters: performInit
 * resumes when the stream completes and throws if it errors.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Named
import javax.inject.Inject
import android.content.Context
import app.settings.swap.AppSettingsManager
import app.startup2.Component
import initialization.Initializer
import kotlinx.coroutines.rx3.await
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup

class FeaturesStartup(context: Context, init: () -> FeaturesInit) : LazyMainProcessOnlyStartup(context, init) {

    override val dependencies: List<Class<out Component>> = listOf(
        RegionStartup::class.java,
        AppInitStartup::class.java,
    )

    class FeaturesInit @Inject constructor(
        @Named("features") private val appSettingsManagerFacade: AppSettingsManager
    ) : Initializer {

        override suspend fun performInit() {
            appSettingsManagerFacade.commits.ignoreElements().await()
        }
    }
}
