package chatlist

import initialization.Initializer
import javax.inject.Inject
import javax.inject.Provider
import mobi.garlavel.app.start.regular.AfterExperimentsStartup
import mobi.garlavel.app.start.regular.AfterFirstStartLifecycleStartup
import mobi.garlavel.app.start.regular.AppsFlyerLoggerStartup
import mobi.garlavel.app.start.regular.AuthSessionManagerStartup
import mobi.garlavel.app.start.regular.BitmapsStartup
import mobi.garlavel.app.start.regular.CommonLifecycleObserversStartup
import mobi.garlavel.app.start.regular.CommonManagersStartup
import mobi.garlavel.app.start.regular.ExperimentsStartup
import mobi.garlavel.app.start.regular.ExperimentsSwapStartup
import mobi.garlavel.app.start.regular.FacebookBiddingTokenStartup
import mobi.garlavel.app.start.regular.FeaturesStartup
import mobi.garlavel.app.start.regular.FeaturesSwapStartup
import mobi.garlavel.app.start.regular.FirstStartLifecycleStartup
import mobi.garlavel.app.start.regular.GoogleInstallReferrerStartup
import mobi.garlavel.app.start.regular.MiteZaProductParamsStartup
import mobi.garlavel.app.start.regular.SplashStartup
import mobi.garlavel.app.start.regular.StableLifecycleObserverStartup
import mobi.garlavel.app.start.regular.SystemInfoWatcherStartup
import mobi.garlavel.app.start.regular.VersionManagerStartup
import mobi.garlavel.app.start.regular.WebConfiguratorStartup
import mobi.garlavel.app.start.regular.WebViewLockFileCleanerStartup
import mobi.garlavel.app.start.regular.installation.AcceptedInstallationStartup
import mobi.garlavel.app.start.regular.installation.FetchedInstallationStartup
import mobi.garlavel.app.start.regular.installation.SetupInstallationStartup

/**
 * Holds the providers of the startup tasks' initializers. AppStartupController builds its startups
 * before the DI graph exists, so each startup gets a lambda that asks this holder; DIStartup fills
 * the holder through AppComponent.inject once the graph is up, and the lambdas run only after that.
 */
class ChatListManager {
    @Inject
    lateinit var setupInstallationProvider: Provider<SetupInstallationStartup.SetupInit>

    @Inject
    lateinit var authSessionManagerProvider: Provider<AuthSessionManagerStartup.Init>

    @Inject
    lateinit var onAppCreatedProvider: Provider<Initializer>

    @Inject
    lateinit var commonManagersProvider: Provider<CommonManagersStartup.CommonManagersInit>

    @Inject
    lateinit var versionManagerProvider: Provider<VersionManagerStartup.Init>

    @Inject
    lateinit var mediaCacheManagerProvider: Provider<Initializer>

    @Inject
    lateinit var privacyProvider: Provider<Initializer>

    @Inject
    lateinit var fetchedInstallationProvider: Provider<FetchedInstallationStartup.Init>

    @Inject
    lateinit var regionProvider: Provider<Initializer>

    @Inject
    lateinit var experimentsSwapProvider: Provider<ExperimentsSwapStartup.ExperimentsSwapInit>

    @Inject
    lateinit var featuresSwapProvider: Provider<FeaturesSwapStartup.FeaturesSwapInit>

    @Inject
    lateinit var featuresProvider: Provider<FeaturesStartup.FeaturesInit>

    @Inject
    lateinit var experimentsProvider: Provider<ExperimentsStartup.ExperimentsInit>

    @Inject
    lateinit var miteZaProductParamsProvider: Provider<MiteZaProductParamsStartup.Init>

    @Inject
    lateinit var appControllerProvider: Provider<SplashStartup.AppControllerInit>

    @Inject
    lateinit var strictModeProvider: Provider<Initializer>

    @Inject
    lateinit var anrWatchdogProvider: Provider<Initializer>

    @Inject
    lateinit var afterExperimentsProvider: Provider<AfterExperimentsStartup.Init>

    @Inject
    lateinit var afterFeaturesProvider: Provider<Initializer>

    @Inject
    lateinit var webConfiguratorProvider: Provider<WebConfiguratorStartup.WebConfiguratorInit>

    @Inject
    lateinit var firstStartLifecycleProvider: Provider<FirstStartLifecycleStartup.FirstStartLifecycleInit>

    @Inject
    lateinit var afterFirstStartLifecycleProvider: Provider<AfterFirstStartLifecycleStartup.Init>

    @Inject
    lateinit var stableLifecycleObserverProvider: Provider<StableLifecycleObserverStartup.LifecycleSubscriptionInit>

    @Inject
    lateinit var appsFlyerLoggerProvider: Provider<AppsFlyerLoggerStartup.Init>

    @Inject
    lateinit var googleInstallReferrerProvider: Provider<GoogleInstallReferrerStartup.Init>

    @Inject
    lateinit var facebookBiddingTokenProvider: Provider<FacebookBiddingTokenStartup.FacebookBiddingTokenInit>

    @Inject
    lateinit var acceptedInstallationProvider: Provider<AcceptedInstallationStartup.AcceptedInit>

    @Inject
    lateinit var afterAcceptedInstallationProvider: Provider<Initializer>

    @Inject
    lateinit var commonLifecycleObserversProvider: Provider<CommonLifecycleObserversStartup.Init>

    @Inject
    lateinit var bitmapsProvider: Provider<BitmapsStartup.Init>

    @Inject
    lateinit var nativeCrashesProvider: Provider<Initializer>

    @Inject
    lateinit var systemInfoWatcherProvider: Provider<SystemInfoWatcherStartup.SystemInfoWatcherInit>

    @Inject
    lateinit var webViewLockFileCleanerProvider: Provider<WebViewLockFileCleanerStartup.WebViewLockFileCleanerInit>

    @Inject
    lateinit var apStartupProvider: Provider<Initializer>

    fun setupInstallationFactory(): Provider<SetupInstallationStartup.SetupInit> = setupInstallationProvider
    fun authSessionManagerFactory(): Provider<AuthSessionManagerStartup.Init> = authSessionManagerProvider
    fun onAppCreatedFactory(): Provider<Initializer> = onAppCreatedProvider
    fun commonManagersFactory(): Provider<CommonManagersStartup.CommonManagersInit> = commonManagersProvider
    fun versionManagerFactory(): Provider<VersionManagerStartup.Init> = versionManagerProvider
    fun mediaCacheManagerFactory(): Provider<Initializer> = mediaCacheManagerProvider
    fun privacyFactory(): Provider<Initializer> = privacyProvider
    fun fetchedInstallationFactory(): Provider<FetchedInstallationStartup.Init> = fetchedInstallationProvider
    fun regionFactory(): Provider<Initializer> = regionProvider
    fun experimentsSwapFactory(): Provider<ExperimentsSwapStartup.ExperimentsSwapInit> = experimentsSwapProvider
    fun featuresSwapFactory(): Provider<FeaturesSwapStartup.FeaturesSwapInit> = featuresSwapProvider
    fun featuresFactory(): Provider<FeaturesStartup.FeaturesInit> = featuresProvider
    fun experimentsFactory(): Provider<ExperimentsStartup.ExperimentsInit> = experimentsProvider
    fun miteZaProductParamsFactory(): Provider<MiteZaProductParamsStartup.Init> = miteZaProductParamsProvider
    fun appControllerFactory(): Provider<SplashStartup.AppControllerInit> = appControllerProvider
    fun strictModeFactory(): Provider<Initializer> = strictModeProvider
    fun anrWatchdogFactory(): Provider<Initializer> = anrWatchdogProvider
    fun afterExperimentsFactory(): Provider<AfterExperimentsStartup.Init> = afterExperimentsProvider
    fun afterFeaturesFactory(): Provider<Initializer> = afterFeaturesProvider
    fun webConfiguratorFactory(): Provider<WebConfiguratorStartup.WebConfiguratorInit> = webConfiguratorProvider
    fun firstStartLifecycleFactory(): Provider<FirstStartLifecycleStartup.FirstStartLifecycleInit> = firstStartLifecycleProvider
    fun afterFirstStartLifecycleFactory(): Provider<AfterFirstStartLifecycleStartup.Init> = afterFirstStartLifecycleProvider
    fun stableLifecycleObserverFactory(): Provider<StableLifecycleObserverStartup.LifecycleSubscriptionInit> = stableLifecycleObserverProvider
    fun appsFlyerLoggerFactory(): Provider<AppsFlyerLoggerStartup.Init> = appsFlyerLoggerProvider
    fun googleInstallReferrerFactory(): Provider<GoogleInstallReferrerStartup.Init> = googleInstallReferrerProvider
    fun facebookBiddingTokenFactory(): Provider<FacebookBiddingTokenStartup.FacebookBiddingTokenInit> = facebookBiddingTokenProvider
    fun acceptedInstallationFactory(): Provider<AcceptedInstallationStartup.AcceptedInit> = acceptedInstallationProvider
    fun afterAcceptedInstallationFactory(): Provider<Initializer> = afterAcceptedInstallationProvider
    fun commonLifecycleObserversFactory(): Provider<CommonLifecycleObserversStartup.Init> = commonLifecycleObserversProvider
    fun bitmapsFactory(): Provider<BitmapsStartup.Init> = bitmapsProvider
    fun nativeCrashesFactory(): Provider<Initializer> = nativeCrashesProvider
    fun systemInfoWatcherFactory(): Provider<SystemInfoWatcherStartup.SystemInfoWatcherInit> = systemInfoWatcherProvider
    fun webViewLockFileCleanerFactory(): Provider<WebViewLockFileCleanerStartup.WebViewLockFileCleanerInit> = webViewLockFileCleanerProvider
    fun apStartupFactory(): Provider<Initializer> = apStartupProvider
}
