/*
 * Declares a startup step whose dependency list is chosen by the caller, and whose work marks the
 * application controller ready. The companion holds a ready-made list of ten startup classes for
 * callers that want the default ordering. The init object is not built here: a factory lambda is
 * handed to LazyMainProcessOnlyStartup.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import android.content.Context
import app.startup2.Component
import app.startup3.AppInitializer
import initialization.Initializer
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import mobi.garlavel.app.start.regular.installation.FetchedInstallationStartup

/**
 * Dependencies are a constructor parameter here, so whoever builds this step decides what runs
 * before it; passing getDependencies() gives the default set.
 */
class SplashStartup(
    override val dependencies: List<Class<out Component>>,
    context: Context,
    init: () -> AppControllerInit
) : LazyMainProcessOnlyStartup(context, init) {

    companion object {
        /**
         * The same list instance is returned on every getDependencies() call.
         */
        private val DefaultDependencies: List<Class<out Component>> = listOf(
            CommonManagersStartup::class.java,
            MediaCacheManagerStartup::class.java,
            PrivacyStartup::class.java,
            FetchedInstallationStartup::class.java,
            RegionStartup::class.java,
            ExperimentsSwapStartup::class.java,
            FeaturesSwapStartup::class.java,
            FeaturesStartup::class.java,
            ExperimentsStartup::class.java,
            MiteZaProductParamsStartup::class.java
        )

        fun getDependencies(): List<Class<out Component>> {
            return DefaultDependencies
        }
    }

    override val priority = 1

    class AppControllerInit @Inject constructor(private val applicationController: AppInitializer) : Initializer {
        override suspend fun performInit() {
            // Completing this call is the whole of this startup's work.
            applicationController.markReady()
        }
    }
}
