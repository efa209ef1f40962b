/*
 * Assembles every startup component of the app into one dependency-ordered graph and runs it
 * through a single StartupController on the computation executor. Components come in groups:
 * forerunners, a DI step given the forerunners' keys as dependencies, lazy startups, an init step
 * given the lazy keys, deferred startups, a splash step given the deferred keys, and main-process
 * startups. The controller's started and completed flows are logged from construction onward.
 * Callers then use start() to launch the graph, and the track methods to suspend on a group, time
 * it or report forerunners that are still running.
 */
package app.startup4

import app.analytics.AnalyticsWrapper
import app.executors.AppExecutors
import app.logging.PrivacyLogger
import app.providers.AppDependencies
import app.startup.timing.StartupStage
import app.startup.timing.StartupTimerRegistry
import app.startup2.Component
import app.startup2.StartupController
import chatlist.ChatListManager
import com.common.app.MainApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging3.CompositeCrashReporter
import mobi.garlavel.app.start.forerunners.CacheStartup
import mobi.garlavel.app.start.forerunners.DatabaseStartup
import mobi.garlavel.app.start.forerunners.FirebaseStartup
import mobi.garlavel.app.start.forerunners.PrefsStartup
import mobi.garlavel.app.start.forerunners.RxStartup
import mobi.garlavel.app.start.forerunners.WebViewStartup
import mobi.garlavel.app.start.regular.ANRWatchdogManagerStartup
import mobi.garlavel.app.start.regular.APStartup
import mobi.garlavel.app.start.regular.AfterAcceptedInstallationStartup
import mobi.garlavel.app.start.regular.AfterExperimentsStartup
import mobi.garlavel.app.start.regular.AfterFeaturesStartup
import mobi.garlavel.app.start.regular.AfterFirstStartLifecycleStartup
import mobi.garlavel.app.start.regular.AppInitStartup
import mobi.garlavel.app.start.regular.AppsFlyerLoggerStartup
import mobi.garlavel.app.start.regular.AuthSessionManagerStartup
import mobi.garlavel.app.start.regular.BitmapsStartup
import mobi.garlavel.app.start.regular.CommonLifecycleObserversStartup
import mobi.garlavel.app.start.regular.CommonManagersStartup
import mobi.garlavel.app.start.regular.DIStartup
import mobi.garlavel.app.start.regular.ExperimentsStartup
import mobi.garlavel.app.start.regular.ExperimentsSwapStartup
import mobi.garlavel.app.start.regular.FacebookBiddingTokenStartup
import mobi.garlavel.app.start.regular.FeaturesStartup
import mobi.garlavel.app.start.regular.FeaturesSwapStartup
import mobi.garlavel.app.start.regular.FirstStartLifecycleStartup
import mobi.garlavel.app.start.regular.MiteZaProductParamsStartup
import mobi.garlavel.app.start.regular.GoogleInstallReferrerStartup
import mobi.garlavel.app.start.regular.LeakCanaryManagerStartup
import mobi.garlavel.app.start.regular.MediaCacheManagerStartup
import mobi.garlavel.app.start.regular.NativeCrashesStartup
import mobi.garlavel.app.start.regular.OnAppCreatedStartup
import mobi.garlavel.app.start.regular.PrivacyStartup
import mobi.garlavel.app.start.regular.RegionStartup
import mobi.garlavel.app.start.regular.SplashStartup
import mobi.garlavel.app.start.regular.StableLifecycleObserverStartup
import mobi.garlavel.app.start.regular.StrictModeStartup
import mobi.garlavel.app.start.regular.SystemInfoWatcherStartup
import mobi.garlavel.app.start.regular.VersionManagerStartup
import mobi.garlavel.app.start.regular.WebConfiguratorStartup
import mobi.garlavel.app.start.regular.WebViewLockFileCleanerStartup
import mobi.garlavel.app.start.regular.installation.AcceptedInstallationStartup
import mobi.garlavel.app.start.regular.installation.FetchedInstallationStartup
import mobi.garlavel.app.start.regular.installation.SetupInstallationStartup
import kotlin.time.Duration.Companion.seconds

/**
 * Doing the work in property initializers means the whole graph exists once the constructor
 * returns, before start() or any track method can be called.
 */
class AppStartupController(
    application: MainApplication,
    appServiceLocator: AppDependencies,
) {

    /**
     * Most startups below receive a lambda that reads a factory from this holder, so no factory is
     * touched while this class is being constructed, only when a startup invokes its lambda.
     * DIStartup gets the same instance as its injectables holder.
     */
    private val serviceProvider = ChatListManager()

    /*
    *   Forerunners
    * */
    private val forerunners = listOf(
        DatabaseStartup(application),
        CacheStartup(application),
        FirebaseStartup(application),
        PrefsStartup(application),
        RxStartup(application),
        WebViewStartup(application),
    )

    /**
     * Receives the keys of all forerunners as its dependencies, so the controller can order it
     * after them.
     */
    private val diStartup = DIStartup(
        dependencies = forerunners.map { it.key },
        application = application,
        appServiceLocator = appServiceLocator,
        startupsInjectablesHolder = serviceProvider,
    )

    /*
    *   Lazy
    * */

    private val lazyStartups = listOf(
        SetupInstallationStartup(application) { serviceProvider.setupInstallationFactory().get() },
        AuthSessionManagerStartup(application) { serviceProvider.authSessionManagerFactory().get() },
        OnAppCreatedStartup(application) { serviceProvider.onAppCreatedFactory().get() },
        CommonManagersStartup(application) { serviceProvider.commonManagersFactory().get() },
        VersionManagerStartup(application) { serviceProvider.versionManagerFactory().get() },
    )

    /*
    * App init startup
    * */

    private val appInitStartup = AppInitStartup(
        context = application,
        dependencies = lazyStartups.map { it.key },
    )

    /*
    * Deferred
    * */

    private val deferredStartups = listOf(
        MediaCacheManagerStartup(application) { serviceProvider.mediaCacheManagerFactory().get() },
        PrivacyStartup(application) { serviceProvider.privacyFactory().get() },
        FetchedInstallationStartup(application) { serviceProvider.fetchedInstallationFactory().get() },
        RegionStartup(application) { serviceProvider.regionFactory().get() },
        ExperimentsSwapStartup(application) { serviceProvider.experimentsSwapFactory().get() },
        FeaturesSwapStartup(application) { serviceProvider.featuresSwapFactory().get() },
        FeaturesStartup(application) { serviceProvider.featuresFactory().get() },
        ExperimentsStartup(application) { serviceProvider.experimentsFactory().get() },
        MiteZaProductParamsStartup(application) { serviceProvider.miteZaProductParamsFactory().get() },
    )

    /*
   * Splash
   * */

    private val splashStartup = SplashStartup(
        context = application,
        dependencies = deferredStartups.map { it.key },
    ) { serviceProvider.appControllerFactory().get() }

    /*
    * MainProcessOnlyStartups
    * */

    private val mainProcessStartups = listOf(
        StrictModeStartup(application) { serviceProvider.strictModeFactory().get() },
        ANRWatchdogManagerStartup(application) { serviceProvider.anrWatchdogFactory().get() },
        AfterExperimentsStartup(application) { serviceProvider.afterExperimentsFactory().get() },
        AfterFeaturesStartup(application) { serviceProvider.afterFeaturesFactory().get() },
        WebConfiguratorStartup(application) { serviceProvider.webConfiguratorFactory().get() },
        FirstStartLifecycleStartup(application) { serviceProvider.firstStartLifecycleFactory().get() },
        AfterFirstStartLifecycleStartup(application) { serviceProvider.afterFirstStartLifecycleFactory().get() },
        StableLifecycleObserverStartup(application) { serviceProvider.stableLifecycleObserverFactory().get() },
        AppsFlyerLoggerStartup(application) { serviceProvider.appsFlyerLoggerFactory().get() },
        GoogleInstallReferrerStartup(application) { serviceProvider.googleInstallReferrerFactory().get() },
        FacebookBiddingTokenStartup(application) { serviceProvider.facebookBiddingTokenFactory().get() },
        AcceptedInstallationStartup(application) { serviceProvider.acceptedInstallationFactory().get() },
        AfterAcceptedInstallationStartup(application) { serviceProvider.afterAcceptedInstallationFactory().get() },
        CommonLifecycleObserversStartup(application) { serviceProvider.commonLifecycleObserversFactory().get() },
        BitmapsStartup(application) { serviceProvider.bitmapsFactory().get() },
        NativeCrashesStartup(application) { serviceProvider.nativeCrashesFactory().get() },
        SystemInfoWatcherStartup(application) { serviceProvider.systemInfoWatcherFactory().get() },
        WebViewLockFileCleanerStartup(application) { serviceProvider.webViewLockFileCleanerFactory().get() },
        LeakCanaryManagerStartup(application),
        APStartup(application) { serviceProvider.apStartupFactory().get() },
    )

    /**
     * All seven groups are concatenated into one list. Ordering between components comes from the
     * dependency keys passed to DIStartup, AppInitStartup and SplashStartup rather than from list
     * position alone. The computation executor is wrapped as a coroutine dispatcher for the
     * controller's work.
     */
    private val startupManager = StartupController(
        (forerunners +
                diStartup +
                lazyStartups +
                appInitStartup +
                deferredStartups +
                splashStartup +
                mainProcessStartups),
        dispatcher = AppExecutors.getComputation().asCoroutineDispatcher()
    )

    /**
     * Property initializers run before this block in declaration order, so startupManager already
     * exists here. Both collectors are launched in GlobalScope, so they are not tied to the
     * lifetime of this object.
     */
    init {
        // Logs the simple class name of each component as the controller reports it started, e.g.
        // "DatabaseStartup started".
        startupManager
            .startedFlow
            .onEach { startupComponent ->
                PrivacyLogger.tag(TAG)
                    .info("${startupComponent::class.simpleName} started")
            }.launchIn(GlobalScope)

        // Counterpart to the started log. A component with a start entry but no matching finish
        // entry was still running.
        startupManager
            .completedFlow
            .onEach { startupComponent ->
                PrivacyLogger.tag(TAG)
                    .info("${startupComponent::class.simpleName} finished")
            }.launchIn(GlobalScope)
    }

    /**
     * Suspends inside the controller's waitFor for the given component classes. An empty list is
     * passed through unchanged.
     */
    suspend fun startStartups(startups: List<Class<out Component>>) {
        startupManager.waitFor(startups)
    }

    /**
     * Returns the classes the controller currently reports as in progress. reportTimedOutStartups
     * uses it as a snapshot taken at the two-second mark.
     */
    suspend fun processingStartups(): Collection<Class<out Component>> {
        return startupManager.getProcessingStartups()
    }

    /**
     * Delegates to the controller. The flow subscriptions from init are already in place by the
     * time this can be called.
     */
    fun start() {
        startupManager.start()
    }

    companion object {
        /**
         * Shared log tag for both started and finished messages.
         */
        private const val TAG = "AppInit"

    }

    /**
     * Returns immediately. The launched coroutine times the MODULES stage from before it waits on
     * the lazy group until startStartups returns, so the stop call is skipped if that wait throws.
     */
    fun trackApplicationInit() {
        GlobalScope.launch {
            StartupTimerRegistry.start(StartupStage.MODULES)
            val startups = lazyStartups.map { it.key }
            startStartups(startups)
            StartupTimerRegistry.stop(StartupStage.MODULES)
        }
    }

    /**
     * Runs a watchdog against the forerunner wait. If every forerunner finishes within two
     * seconds, the watchdog is cancelled during its delay and reports nothing. If, say,
     * CacheStartup is still processing at two seconds, it is reported once, and the wait continues
     * regardless.
     */
    fun trackForerunnersInit() {
        // Launched first so its two-second delay starts no later than the wait below.
        val errorTracker = GlobalScope.launch {
            delay(2.seconds)
            reportTimedOutStartups(processingStartups())
        }
        // Cancelling the watchdog after it has already reported has no effect. Each call to this
        // method starts its own pair of coroutines.
        GlobalScope.launch {
            val startups = forerunners.map { it.key }
            startStartups(startups)
            errorTracker.cancel()
        }
    }

    /**
     * Only forerunner classes are reported. Other components still in progress at the snapshot,
     * such as DIStartup, are filtered out by comparing against each forerunner's key.
     */
    private fun reportTimedOutStartups(processingStartups: Collection<Class<out Component>>) {
        processingStartups
            .filter { startupClass ->
                forerunners.any { forerunner ->
                    forerunner.key == startupClass
                }
            }.forEach { forerunner ->
                val simpleName = forerunner.simpleName
                // The same "Warmer_Timeout_<SimpleName>" string is used as the exception message
                // and the analytics event name, e.g. "Warmer_Timeout_PrefsStartup". The exception
                // is recorded, never thrown.
                WarmTimeoutException("Warmer_Timeout_$simpleName")
                    .apply {
                        // Prepends a synthetic frame with class "WarmError" and the forerunner's
                        // simple name as its method, so the top frame differs per forerunner. The
                        // rest is the trace captured when the exception was constructed inside
                        // this method.
                        stackTrace = arrayOf(StackTraceElement("WarmError", simpleName, "WarmError", 0))
                            .plus(stackTrace)
                    }.let(CompositeCrashReporter::recordException)
                AnalyticsWrapper.trackEvent("Warmer_Timeout_$simpleName")
            }
    }

    /**
     * Exists only to carry the timeout message into CompositeCrashReporter, and is private to this
     * class.
     */
    private class WarmTimeoutException(message: String) : Exception(message)
}
