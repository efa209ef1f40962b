/*
 * Declares a startup component whose init suspends on the SuspendDelay bound under the name
 * experiments, for the medium splash delay. The init object is built only through the lambda
 * handed to LazyMainProcessOnlyStartup.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Named
import javax.inject.Inject
import android.content.Context
import app.settings.swap.SuspendDelay
import app.splash.SplashDelays
import app.startup2.Component
import initialization.Initializer
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup

class ExperimentsSwapStartup(context: Context, init: () -> ExperimentsSwapInit) :
    LazyMainProcessOnlyStartup(context, init) {

    override val dependencies: List<Class<out Component>> = listOf(
        RegionStartup::class.java,
        AppInitStartup::class.java,
    )

    class ExperimentsSwapInit @Inject constructor(
        @Named("experiments") private val appSettingsSwapper: SuspendDelay,
        private val splashTimeoutProvider: SplashDelays
    ) : Initializer {
        override suspend fun performInit() {
            // The delay length is read from SplashDelays on each call, not captured when the init
            // is constructed.
            appSettingsSwapper.delay(splashTimeoutProvider.mediumDelayMillis)
        }
    }
}
