/*
 * Gives startup code deferred access to thirty-four initializer bindings. Members injection fills
 * one Provider field per binding, and a matching function hands back that Provider unchanged.
 * Because the Provider is stored rather than its value, injection builds no initializer; one is
 * made only when a caller invokes get(). Nine bindings share the type Initializer and are told
 * apart by @Named. Each of the rest is a nested type of a startup class, so its type alone picks
 * the binding.
 */
package chatlist

import mobi.garlavel.app.start.regular.StrictModeStartup
import initialization.Initializer
import javax.inject.Inject
import javax.inject.Named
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
 * Callers read a provider only through its xFactory() function; the fields are internal because
 * Dagger's members injection needs a non-private field to fill.
 */
class ChatListManager {
    /**
     * The field is lateinit, so reading it, or calling its factory function, before members
     * injection has run throws UninitializedPropertyAccessException. The same holds for every
     * field below.
     */
    @Inject
    internal lateinit var setupInstallationProvider: Provider<SetupInstallationStartup.SetupInit>

    @Inject
    internal lateinit var authSessionManagerProvider: Provider<AuthSessionManagerStartup.Init>

    /**
     * The field: use-site target puts the qualifier on the Java backing field, where Dagger's
     * members injection reads it. With the default target the annotation would land on the Kotlin
     * property, and Dagger would ask for an unqualified Initializer instead.
     */
    @Inject
    @field:Named("onAppCreated")
    internal lateinit var onAppCreatedProvider: Provider<Initializer>

    /**
     * This field is typed by a class nested in its startup, like most fields here, so no qualifier
     * is needed to pick its binding.
     */
    @Inject
    internal lateinit var commonManagersProvider: Provider<CommonManagersStartup.CommonManagersInit>

    @Inject
    internal lateinit var versionManagerProvider: Provider<VersionManagerStartup.Init>

    @Inject
    @field:Named("mediaCacheManager")
    internal lateinit var mediaCacheManagerProvider: Provider<Initializer>

    /**
     * Like the other eight Initializer fields, this one differs from its siblings only by its
     * name. Swapping two names would quietly swap which initializer each startup receives.
     */
    @Inject
    @field:Named("privacy")
    internal lateinit var privacyProvider: Provider<Initializer>

    @Inject
    internal lateinit var fetchedInstallationProvider: Provider<FetchedInstallationStartup.Init>

    @Inject
    @field:Named("region")
    internal lateinit var regionProvider: Provider<Initializer>

    @Inject
    internal lateinit var experimentsSwapProvider: Provider<ExperimentsSwapStartup.ExperimentsSwapInit>

    @Inject
    internal lateinit var featuresSwapProvider: Provider<FeaturesSwapStartup.FeaturesSwapInit>

    @Inject
    internal lateinit var featuresProvider: Provider<FeaturesStartup.FeaturesInit>

    @Inject
    internal lateinit var experimentsProvider: Provider<ExperimentsStartup.ExperimentsInit>

    @Inject
    internal lateinit var miteZaProductParamsProvider: Provider<MiteZaProductParamsStartup.Init>

    /**
     * The init type is nested in SplashStartup, while the field and its function are named after
     * the app controller.
     */
    @Inject
    internal lateinit var appControllerProvider: Provider<SplashStartup.AppControllerInit>

    @Inject
    internal lateinit var strictModeProvider: Provider<StrictModeStartup.StrictModeInit>

    @Inject
    @field:Named("anrWatchdog")
    internal lateinit var anrWatchdogProvider: Provider<Initializer>

    @Inject
    internal lateinit var afterExperimentsProvider: Provider<AfterExperimentsStartup.Init>

    /**
     * Unlike afterExperimentsProvider just above, this binding is a plain Initializer, so it needs
     * a name.
     */
    @Inject
    @field:Named("afterFeatures")
    internal lateinit var afterFeaturesProvider: Provider<Initializer>

    @Inject
    internal lateinit var webConfiguratorProvider: Provider<WebConfiguratorStartup.WebConfiguratorInit>

    @Inject
    internal lateinit var firstStartLifecycleProvider: Provider<FirstStartLifecycleStartup.FirstStartLifecycleInit>

    /**
     * The several types called Init are distinct classes, each nested in its own startup, so
     * sharing that simple name causes no clash.
     */
    @Inject
    internal lateinit var afterFirstStartLifecycleProvider: Provider<AfterFirstStartLifecycleStartup.Init>

    @Inject
    internal lateinit var stableLifecycleObserverProvider: Provider<StableLifecycleObserverStartup.LifecycleSubscriptionInit>

    @Inject
    internal lateinit var appsFlyerLoggerProvider: Provider<AppsFlyerLoggerStartup.Init>

    @Inject
    internal lateinit var googleInstallReferrerProvider: Provider<GoogleInstallReferrerStartup.Init>

    @Inject
    internal lateinit var facebookBiddingTokenProvider: Provider<FacebookBiddingTokenStartup.FacebookBiddingTokenInit>

    /**
     * This binding, together with the fetched and setup installation bindings, is one of the three
     * that come from the installation subpackage.
     */
    @Inject
    internal lateinit var acceptedInstallationProvider: Provider<AcceptedInstallationStartup.AcceptedInit>

    @Inject
    @field:Named("afterAcceptedInstallation")
    internal lateinit var afterAcceptedInstallationProvider: Provider<Initializer>

    @Inject
    internal lateinit var commonLifecycleObserversProvider: Provider<CommonLifecycleObserversStartup.Init>

    @Inject
    internal lateinit var bitmapsProvider: Provider<BitmapsStartup.Init>

    @Inject
    @field:Named("nativeCrashes")
    internal lateinit var nativeCrashesProvider: Provider<Initializer>

    @Inject
    internal lateinit var systemInfoWatcherProvider: Provider<SystemInfoWatcherStartup.SystemInfoWatcherInit>

    @Inject
    internal lateinit var webViewLockFileCleanerProvider: Provider<WebViewLockFileCleanerStartup.WebViewLockFileCleanerInit>

    @Inject
    @field:Named("apStartup")
    internal lateinit var apStartupProvider: Provider<Initializer>

    /**
     * Returns the Provider itself, not its value, so the startup that calls this decides when
     * get() runs. Whether repeated get() calls return one instance depends on how the binding is
     * scoped in the graph.
     */
    fun setupInstallationFactory(): Provider<SetupInstallationStartup.SetupInit> = setupInstallationProvider
    fun authSessionManagerFactory(): Provider<AuthSessionManagerStartup.Init> = authSessionManagerProvider
    /**
     * Callers need no qualifier here, because the name already chose the binding when the field
     * was injected.
     */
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
    fun strictModeFactory(): Provider<StrictModeStartup.StrictModeInit> = strictModeProvider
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
