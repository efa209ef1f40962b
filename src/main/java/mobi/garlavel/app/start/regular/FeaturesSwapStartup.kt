/*
 * Declares a startup component that suspends on the SuspendDelay bound under the name features,
 * for the medium splash delay. It mirrors the experiments swap startup and declares the same two
 * dependencies.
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

class FeaturesSwapStartup(context: Context, init: () -> FeaturesSwapInit) :
    LazyMainProcessOnlyStartup(context, init) {

    override val dependencies: List<Class<out Component>> = listOf(
        RegionStartup::class.java,
        AppInitStartup::class.java,
    )

    class FeaturesSwapInit @Inject constructor(
        @Named("features") private val swapper: SuspendDelay,
        private val splashTimeoutProvider: SplashDelays
    ) : Initializer {
        override suspend fun performInit() {
            // The delay length comes from SplashDelays.mediumDelayMillis on each call, so changing
            // that value changes how long this init holds.
            swapper.delay(splashTimeoutProvider.mediumDelayMillis)
        }
    }
}
