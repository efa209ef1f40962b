/*
 * Declares a main-process startup step that depends on OnAppCreatedStartup and
 * SetupInstallationStartup and passes a factory for CommonManagersInit to
 * LazyMainProcessOnlyStartup. The init's performInit starts seven managers concurrently and
 * suspends until every one of them has finished.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import android.content.Context
import app.ads3.AdTrackingState
import anrwatch.AnrReporter
import privacy.consent.ConsentPresenter
import app.privacy.consent.ConsentStateProvider
import initialization.Initializer
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import consent2.ConsentHandler
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import mobi.garlavel.app.start.regular.installation.SetupInstallationStartup
import mobi.garlavel.privacy.firebase.AnalyticsTracker
import kotlinx.coroutines.Dispatchers
import app.splash.RegionResolver
import app.startup2.Component

class CommonManagersStartup(
    context: Context,
    init: () -> CommonManagersInit
) : LazyMainProcessOnlyStartup(context, init) {

    /**
     * Kept in one field so the dependencies getter returns the same list instance on every read
     * instead of building a new one each time.
     */
    private val startupDependencies: List<Class<out Component>> = listOf<Class<out Component>>(
        OnAppCreatedStartup::class.java,
        SetupInstallationStartup::class.java
    )

    override val dependencies: List<Class<out Component>>
        get() = startupDependencies

    class CommonManagersInit @Inject constructor(
        private val exceptionHandler: AnrReporter,
        private val gdprConsentController: ConsentStateProvider,
        private val ccpaConsentWatcher: ConsentPresenter,
        private val lgpdConsentWatcher: ConsentHandler,
        private val firebaseConsentWatcher: AnalyticsTracker,
        private val adLimitTrackingController: AdTrackingState,
        private val getRegionController: RegionResolver
    ) : Initializer {

        override suspend fun performInit() {
            // coroutineScope suspends until every launched child completes. If one child throws,
            // the remaining children are cancelled and the exception propagates out of
            // performInit. The order of the launch calls therefore does not fix the order in which
            // the managers run or finish.
            coroutineScope {
                launch { exceptionHandler.start() }
                // Only this task runs on the context from Dispatchers.b(). The other tasks inherit the
                // caller's context.
                launch(Dispatchers.IO) { gdprConsentController.init() }
                launch { ccpaConsentWatcher.start() }
                launch { lgpdConsentWatcher.observeConsent() }
                launch { firebaseConsentWatcher.sync() }
                launch { adLimitTrackingController.refreshLimitAdTracking() }
                launch { getRegionController.resolveRegion() }
            }
        }

    }

}
