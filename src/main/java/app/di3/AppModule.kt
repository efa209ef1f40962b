/*
 * Dagger module that supplies the app-wide object graph: interface-to-implementation bindings,
 * process-wide instances fetched from existing holders, and providers that read a feature,
 * experiment or device flag and return either a working implementation or an empty or no-op one.
 * Static providers in the companion object need no module instance, while most instance providers
 * delegate to protected create methods, which a subclass of this open module can override wherever
 * they are open. Provider and dagger.Lazy parameters defer building a dependency until it is asked
 * for, so the branch that is not chosen is never constructed. Only the @Singleton providers are
 * cached for the component; every other provider runs again on each injection, so its flag checks
 * are re-evaluated per request.
 */
package app.di3

import dagger.Module
import javax.inject.Named
import javax.inject.Singleton
import dagger.Provides
import app.activityresult.ActivityResultDispatcher
import app.ads.interstitial.InterstitialAdHolder
import app.ads.interstitial.InterstitialAdStore
import app.ads.interstitial.NoOpInterstitialAdHolder
import app.ad.admob.AdmobInterstitialConfig
import ads.events.AdsInfoListener
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import ui.resources.AndroidResourcesProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelStore
import app.ads.appopen.AppOpenAdHolder
import app.ads.appopen.NoOpAppOpenAdHolder
import app.ads.appopen.SimpleAppOpenAdHolder
import app.ad.appopen.AppOpenOnStartConfig
import attestation.AttestationRepository
import attestation.PlayIntegrityRepository
import auth.AuthSessionManager
import auth.SignInNotifier
import app.profile.AvatarUrlResolver
import ads.bidding6.BiddingEventListener
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.bitmap.BitmapPoolHolder
import app.clipboard.ClipboardManagerHolder
import app.clipboard.ClipboardProvider
import co.briroto.x.R
import com.common.app.MainApplication
import com.google.gson.Gson
import config.ConfigProvider
import config.ConfigProviderImpl
import config.EmptyConfigProvider
import app.connectivity.ConnectivityMonitor
import app.connectivity.NetworkMonitorFactory
import app.privacy.consent.TcfConsentHelper
import app.crashlogs.CrashLogsTracker
import app.menu.criteria.ExperimentFlagCriterion
import app.menu.criteria.ExperimentTimings
import app.menu.criteria.SafeModeContentCriterion
import javax.inject.Provider
import ads.state.AdStateProvider
import app.prefetch.ContentResourceSource
import app.prefetch.DownloadManager
import app.prefetch.GlideImageLoader
import app.prefetch.PrefetchOptions
import feed.extraelements2.EmptyExtraElementsRepository
import feed.extraelements2.ExtraElementsRepository
import feed.extraelements2.ExtraElementsRepositoryImpl
import app.gallery.tracking.ContentViewTracker
import featured.FeedFeaturedActivityControllerImpl
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.feed.HardcodeFeedState
import files.AndroidFilesManipulator
import files.FilesManipulator
import files.LegacyFilesManipulator
import app.geo.request.GeoCriterion
import app.installation.DeviceIdProvider
import app.installation.InstallationManager
import app.installation.InstallationRepository
import intents.IntentHelper
import app.ads.interstitial2.EmptyInterstitialAdHolder
import app.ads.interstitial2.InterstitialAdHolderImpl
import app.ads.interstitial2.InterstitialAdHolder as IronSourceInterstitialAdHolder
import app.interstitial.InterstitialOnStartConfig
import keys.SecretProvider
import keys.SecretProviderImpl
import app.content.loader.ContentLoader
import app.location.LocationPermissionChecker
import maps.MapsPrefsCache
import maxads.EmptyMaxInterstitialAdSaver
import maxads.MaxInterstitialAdSaver
import maxads.MaxInterstitialAdSaverImpl
import interstitialconfig.MaxInterstitialConfig
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.app.features.criterion.prefetch.DefaultFeedPrefetchConfig
import mobi.garlavel.app.features.criterion.prefetch.PrefetchConfig
import mobi.garlavel.app.features.criterion.prefetch.VerticalFeedPrefetchConfig
import mobi.garlavel.gallery_new.fixedPositionContent.AbExperiments
import mobi.garlavel.gallery_new.fixedPositionContent.FixedPositionContentLoader
import mobi.garlavel.gallery_new.fixedPositionContent.FixedPositionContentLoaderImpl
import mobi.garlavel.gallery_new.fixedPositionContent.NoOpFixedPositionContentLoader
import mobi.garlavel.rest.domain.DomainProvider
import mobi.garlavel.rest.gson.createGson
import mobi.garlavel.rest.logging.DWHCompressCriterion
import mobi.garlavel.rest.retrofit.Authenticator
import mobi.garlavel.rest.retrofit.Retrofit
import mobi.garlavel.rest.retrofit.ServerEndpoints
import app.mvi.store.MviStoreFactory
import app.onboarding.OnboardingGate
import providers.FeatureControllersProvider as OnboardingFeatureControllersProvider
import app.androidutil.AndroidVersion
import cache.PrefsEditor
import app.prefs.AppPreferences
import prefs.store.PreferencesStore
import app.shorts.ShortsVisibilityChecker
import app.privacy.PrivacyApplicableController
import app.privacy.PrivacyController
import app.privacy.PrivacyPrefsCache
import premium.subscription.SubscriptionProductRepository
import region.RegionManager
import app.settings.region.RegionPrefs
import app.registry.ComponentRegistry
import resources.ResourceProvider
import app.analytics4.AppFeaturesRetryPolicy
import retry.NoOpRetryIntervalPolicy
import app.analytics4.RetryIntervalPolicy
import app.safemode.SafeModeChecker
import app.auth.strings.StringProvider
import app.auth.strings.SecretKeeper
import ads3.EndpointConfig
import ads3.InteractorLocator
import smiles.FakeUserSmiledManager
import smiles.UserSmiledManager
import smiles.UserSmiledSessionManager
import app.startup4.AppStartupController
import app.store.StoreFactory
import safemode.StoreSafeModeCriterion
import app.features.profile.PaidSubscriptionCriterion
import app.elements.criteria.SurveyElementCriterion
import tags.EmptyProfileContentTagsRepository
import profiletags.ProfileContentTagsRepository
import tags.ProfileContentTagsRepositoryImpl
import app.toolbar.ToolbarHeightHolder
import app.toolbar.ToolbarHeightSource
import tracking.TrackingRepository
import tracking.TrackingRepositoryImpl
import mobi.garlavel.social.share.ShareController
import mobi.garlavel.social.share.ShareControllerImpl

@Module
open class AppModule {

    companion object {

        /**
         * The BillingIdsProvider binding is a SubscriptionProductRepository built around the
         * experiment settings; being unscoped, each injection site gets a new repository.
         */
        @JvmStatic
        @Provides
        fun provideExperimentsSource(experimentsHelper: ExperimentSettings): BillingIdsProvider {
            return SubscriptionProductRepository(experimentsHelper)
        }

        /**
         * The manager is reached through the registry's Google billing feature each time it is
         * injected, so that feature must be available from ComponentRegistry before the first
         * BillingManager is requested.
         */
        @JvmStatic
        @Provides
        fun provideAdsProvider(): BillingManager {
            return ComponentRegistry.googleBillingFeature.getBilling().getBillingManager()
        }

        /**
         * Wraps the injected Context in a ClipboardManagerHolder; a new holder is made for each
         * injection.
         */
        @JvmStatic
        @Provides
        fun provideFileStore(context: Context): ClipboardProvider {
            return ClipboardManagerHolder(context)
        }

        /**
         * The survey flag is read at injection time: enabled yields ConfigProviderImpl, disabled
         * yields EmptyConfigProvider, and an injected instance keeps that choice even if the flag
         * changes later.
         */
        @JvmStatic
        @Provides
        fun provideSurveyController(surveyCriterion: SurveyElementCriterion): ConfigProvider {
            return if (surveyCriterion.isEnabled) ConfigProviderImpl() else EmptyConfigProvider()
        }

        /**
         * Calls the owner provider below so that the Lifecycle binding and the LifecycleOwner
         * binding describe the same process lifecycle.
         */
        @JvmStatic
        @Provides
        fun provideProcessLifecycle(): Lifecycle {
            return provideProcessLifecycleOwner().lifecycle
        }

        /**
         * ProcessLifecycleOwner.get() returns the single owner for the whole process, so this
         * binding is shared even though it is unscoped.
         */
        @Provides
        fun provideProcessLifecycleOwner(): LifecycleOwner {
            return ProcessLifecycleOwner.get()
        }

        /**
         * Resources are read through an AndroidResourcesProvider built over the injected Context.
         */
        @JvmStatic
        @Provides
        fun provideContextHelper(context: Context): ResourceProvider {
            return AndroidResourcesProvider(context)
        }

        /**
         * Each injection gets its own MviStoreFactory.
         */
        @JvmStatic
        @Provides
        fun provideCommentsCounter(): StoreFactory {
            return MviStoreFactory()
        }
    }

    /**
     * Delegates to createSafeModeCriterion, which is protected but not open, so subclasses cannot
     * replace this criterion; provideSafeModeController and provideSafeModeAuthController consume
     * what it returns.
     */
    @Provides
    fun provideSafeModeCriterion(garlaVelAppFeaturesHelper: FeatureSettings): StoreSafeModeCriterion {
        return createSafeModeCriterion(garlaVelAppFeaturesHelper)
    }

    /**
     * Exposes the implementation, which Dagger builds from its own constructor, under the
     * ContentViewTracker interface.
     */
    @Provides
    fun provideFeedFeaturedActivityController(feedFeaturedActivityControllerImpl: FeedFeaturedActivityControllerImpl): ContentViewTracker {
        return feedFeaturedActivityControllerImpl
    }

    /**
     * Exposes ShareControllerImpl under the ShareController interface; its dependencies come from
     * its own constructor.
     */
    @Provides
    fun provideShareController(shareControllerImpl: ShareControllerImpl): ShareController {
        return shareControllerImpl
    }

    /**
     * Storage access depends on the OS level: Android 10 (Q) or newer gets AndroidFilesManipulator
     * built on the Context, while Android 9 or older gets LegacyFilesManipulator without one.
     */
    @Provides
    fun provideStorageHelper(context: Context): FilesManipulator {
        return if (AndroidVersion.isQOrHigher()) AndroidFilesManipulator(context) else LegacyFilesManipulator()
    }

    /**
     * Every dependency except the criterion is wrapped in Provider, so nothing behind those
     * providers is created unless the experiment is on; the criterion also supplies the variant
     * handed to the loader.
     */
    @Provides
    protected open fun provideFixedPositionContentLoader(criterion: AbExperiments,
                                                         api: Provider<Retrofit>,
                                                         dispatchersProvider: Provider<AdStateProvider>,
                                                         prefs: Provider<AppPreferences>,
                                                         gson: Provider<Gson>,
                                                         paidSubscriptionCriterion: Provider<PaidSubscriptionCriterion>,
                                                         authSessionManager: Provider<AuthSessionManager>): FixedPositionContentLoader {
        return if (criterion.isEnabled()) {
            // Each get() here builds or fetches its dependency at this point, in argument order,
            // after the experiment check has passed.
            FixedPositionContentLoaderImpl(criterion.getVariant(),
                api.get(),
                dispatchersProvider.get(),
                prefs.get(),
                gson.get(),
                paidSubscriptionCriterion.get(),
                authSessionManager.get())
        } else {
            // With the experiment off, the no-op loader is returned and Retrofit, prefs, Gson and
            // the session manager are never resolved for it.
            NoOpFixedPositionContentLoader()
        }
    }

    @Provides
    fun provideDownloadManager(defaultDownloadManager: DownloadManager,
                               @Named("exoPlayer") exoPlayerDownloadManager: dagger.Lazy<DownloadManager>,
                               @Named("glide") glideDownloadManager: dagger.Lazy<DownloadManager>,
                               exoPlayerCacheCriterion: ExperimentTimings,
                               glideCacheCriterion: ExperimentFlagCriterion,
                               factory: PrefetchOptions


    ): ContentLoader {
        // Arguments keep the parameter order, so the two criteria and the prefetch options reach
        // ContentResourceSource exactly as injected.
        return ContentResourceSource(
            defaultDownloadManager,
            exoPlayerDownloadManager,
            glideDownloadManager,
            exoPlayerCacheCriterion,
            glideCacheCriterion,
            factory,

            )
    }

    /**
     * Delegates to createMapsController; the maps prefs cache and the location checker stay lazy,
     * so neither is built until GeoCriterion asks for it.
     */
    @Provides
    fun provideMapsRepository(mapsPrefsCache: dagger.Lazy<MapsPrefsCache>,
                              context: Context,
                              appFeaturesHelper: FeatureSettings,
                              locationManager: dagger.Lazy<LocationPermissionChecker>,
                              shortsCriterion: ShortsCriterion): GeoCriterion {
        return createMapsController(mapsPrefsCache,
            context,
            appFeaturesHelper,
            locationManager,
            shortsCriterion)
    }

    /**
     * Unscoped, so every injection site gets a fresh Gson from createGson.
     */
    @Provides
    fun provideGson(): Gson {
        return createGson()
    }

    /**
     * HardcodeFeedState is a Kotlin object, so every injection receives the same instance.
     */
    @Provides
    fun provideDefaultFeedController(): HardcodeFeedState {
        return HardcodeFeedState
    }

    /**
     * The StoreSafeModeCriterion passed in is the one produced by provideSafeModeCriterion in this
     * module, and the pair is handed to createSafeModeController.
     */
    @Provides
    fun provideSafeModeController(garlaVelAppFeaturesHelper: FeatureSettings,
                                  storeSafeModeCriterion: StoreSafeModeCriterion): SafeModeChecker {
        return createSafeModeController(garlaVelAppFeaturesHelper, storeSafeModeCriterion)
    }

    /**
     * Returns the startup component held by the MainApplication instance, so MainApplication
     * itself must be bound in the graph.
     */
    @Provides
    fun provideAppSettings(application: MainApplication): AppStartupController {
        return application.startupComponent
    }

    /** One per app: the stats sender's retries, the app controller's reset and the after-features refresh share it. */
    @Provides
    @Singleton
    fun provideConditionalRepository(real: Provider<AppFeaturesRetryPolicy>,
                                     appFeaturesHelper: FeatureSettings): RetryIntervalPolicy {
        // Being @Singleton, the flag is read only on the first request: if analytics stats are
        // enabled at that moment, the real AppFeaturesRetryPolicy is built and kept for the
        // component's life; otherwise NoOpRetryIntervalPolicy is kept, even if the flag turns on
        // later.
        return if (appFeaturesHelper.analyticsStatsParams.isEnabled) {
            real.get()!!
        } else NoOpRetryIntervalPolicy()
    }

    /**
     * One InstallationManager per component; the device id provider stays lazy, and the privacy
     * controller is the singleton from providePrivacyController, so installation and region
     * handling share the same privacy state.
     */
    @Provides
    @Singleton
    fun provideInstallationInfo(
        installationRepository: InstallationRepository,
        deviceIdProvider: dagger.Lazy<DeviceIdProvider>,
        privacyController: PrivacyController
    ): InstallationManager {
        return createInstallationController(installationRepository,
            deviceIdProvider,
            privacyController)
    }

    /**
     * Hands out IntentHelper's shared instance rather than constructing one.
     */
    @Provides
    fun provideAnalyticsTracker(): IntentHelper {
        return IntentHelper.getInstance()
    }

    @Provides
    @Named("provideInterstitialAdsSource")
    fun provideInterstitialAdsSource(adsInfoWatcher: CrashLogsTracker): BiddingEventListener {
        return AdsInfoListener(adsInfoWatcher, BiddingEventListener.BiddingType.INTERSTITIAL)
    }

    /**
     * isAdEnabled picks between InterstitialAdHolderImpl and EmptyInterstitialAdHolder at
     * injection time.
     */
    @Provides
    fun provideIronSourceInterstitialAdapter(ironSourceInterstitialSeparatedActivityConfig: InterstitialOnStartConfig): IronSourceInterstitialAdHolder {
        return if (ironSourceInterstitialSeparatedActivityConfig.isAdEnabled) {
            InterstitialAdHolderImpl()
        } else {
            EmptyInterstitialAdHolder()
        }
    }

    /**
     * Reads the boolean resource through the injected Context, so the value reflects the resources
     * that Context resolves when the binding is injected.
     */
    @Provides
    @Named("isPortraitMode")
    fun isPortraitMode(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.isPortrait)
    }

    /**
     * Same as the portrait flag, read from the isTablet boolean resource.
     */
    @Provides
    @Named("isTabletMode")
    fun isTabletMode(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.isTablet)
    }

    /**
     * The StringProvider is whatever InteractorLocator.service holds when this binding is
     * injected.
     */
    @Provides
    fun provideAuthService(): StringProvider {
        return InteractorLocator.service
    }

    /**
     * isEnabled() on the MAX config chooses between MaxInterstitialAdSaverImpl and
     * EmptyMaxInterstitialAdSaver.
     */
    @Provides
    fun provideMaxInterstitialAdapter(maxInterstitialSeparatedActivityConfig: MaxInterstitialConfig): MaxInterstitialAdSaver {
        return if (maxInterstitialSeparatedActivityConfig.isEnabled()) {
            MaxInterstitialAdSaverImpl()
        } else {
            EmptyMaxInterstitialAdSaver()
        }
    }

    /**
     * Same as the interstitial listener, but tagged NATIVE and requested with the
     * provideNativeAdsSource name.
     */
    @Provides
    @Named("provideNativeAdsSource")
    fun provideNativeAdsSource(adsInfoWatcher: CrashLogsTracker): BiddingEventListener {
        return AdsInfoListener(adsInfoWatcher, BiddingEventListener.BiddingType.NATIVE)
    }

    /**
     * Routes through createOnboardingController so a subclass can supply its own gate.
     */
    @Provides
    fun provideOnboardingFeatureController(onboardingFeatureControllersProvider: OnboardingFeatureControllersProvider): OnboardingGate {
        return createOnboardingController(onboardingFeatureControllersProvider)
    }

    /**
     * When shorts are hidden, VerticalFeedPrefetchConfig is chosen; when they are shown,
     * DefaultFeedPrefetchConfig is. Both are built from the same feature settings.
     */
    @Provides
    fun providePrefetchConfig(feedCriterion: ShortsVisibilityChecker,
                              appFeaturesHelper: FeatureSettings): PrefetchConfig {
        if (feedCriterion.isShortsHidden()) {
            return VerticalFeedPrefetchConfig(appFeaturesHelper)
        }
        return DefaultFeedPrefetchConfig(appFeaturesHelper)
    }

    /**
     * Hands out the instance from AppPreferences.getInstance() rather than constructing one.
     */
    @Provides
    fun providePreferences(): AppPreferences {
        return AppPreferences.getInstance()
    }

    /**
     * The PrefsEditor binding is also answered by AppPreferences.getInstance(), so AppPreferences
     * is what serves as the PrefsEditor.
     */
    @Provides
    fun provideLegacyPreferences(): PrefsEditor {
        return AppPreferences.getInstance()
    }

    @Provides
    @Singleton
    fun providePrivacyController(
        prefs: AppPreferences,
        hardcodeFeedController: HardcodeFeedState
    ): PrivacyController {
        // One per app, so that every holder sees the same privacy state: a PrivacyApplicableController
        // and PrivacyPrefsCache of its own, with the shared TcfConsentHelper.
        return PrivacyController(
            PrivacyApplicableController(),
            TcfConsentHelper,
            PrivacyPrefsCache(prefs),
            hardcodeFeedController
        )
    }

    /**
     * Default factory behind provideSecretProvider; an override can return another SecretProvider
     * from the same three inputs.
     */
    protected open fun createSecretProvider(application: Application,
                                            secretKeeper: SecretKeeper,
                                            installationRepository: InstallationRepository): SecretProvider {
        return SecretProviderImpl(application, secretKeeper, installationRepository)
    }

    /**
     * When isSafeModeEnabled() is true, the real tags repository is built; otherwise the empty one
     * is returned.
     */
    @Provides
    fun provideTagsInFeedController(tagsInFeedCriterion: SafeModeContentCriterion): ProfileContentTagsRepository {
        if (tagsInFeedCriterion.isSafeModeEnabled()) {
            return ProfileContentTagsRepositoryImpl()
        }
        return EmptyProfileContentTagsRepository()
    }

    /**
     * Default factory behind provideDwhCompressCriterion; an override can return a differently
     * configured criterion.
     */
    protected open fun createDwhCompressCriterion(appFeaturesHelper: FeatureSettings): DWHCompressCriterion {
        return DWHCompressCriterion(appFeaturesHelper)
    }

    /**
     * One RegionManager per component, built by createConsentController with the singleton
     * PrivacyController and the region prefs.
     */
    @Provides
    @Singleton
    fun provideConsentController(privacyController: PrivacyController,
                                 repository: RegionPrefs): RegionManager {
        return createConsentController(privacyController, repository)
    }

    /**
     * Default factory behind provideMapsRepository; the Lazy arguments are passed on still
     * unresolved.
     */
    protected open fun createMapsController(mapsPrefsCache: dagger.Lazy<MapsPrefsCache>,
                                            context: Context,
                                            appFeaturesHelper: FeatureSettings,
                                            locationManager: dagger.Lazy<LocationPermissionChecker>,
                                            shortsCriterion: ShortsCriterion): GeoCriterion {
        return GeoCriterion(mapsPrefsCache,
            context,
            appFeaturesHelper,
            locationManager,
            shortsCriterion)
    }

    /**
     * Default factory behind provideSafeModeController.
     */
    protected open fun createSafeModeController(garlaVelAppFeaturesHelper: FeatureSettings,
                                                storeSafeModeCriterion: StoreSafeModeCriterion): SafeModeChecker {
        return SafeModeChecker(garlaVelAppFeaturesHelper, storeSafeModeCriterion)
    }

    /**
     * A single ActivityResultDispatcher per component, so every class that injects it talks to the
     * same dispatcher.
     */
    @Provides
    @Singleton
    fun provideLocationCriterion(): ActivityResultDispatcher {
        return ActivityResultDispatcher()
    }

    /**
     * Default factory behind the singleton provideInstallationInfo, so an override is also called
     * once per component.
     */
    protected open fun createInstallationController(
        installationRepository: InstallationRepository,
        deviceIdProvider: dagger.Lazy<DeviceIdProvider>,
        privacyController: PrivacyController
    ): InstallationManager {
        return InstallationManager(installationRepository, deviceIdProvider, privacyController)
    }

    /**
     * Unscoped, so each injection site gets its own empty ViewModelStore and nothing in it is
     * shared.
     */
    @Provides
    fun provideViewModelStore(): ViewModelStore {
        return ViewModelStore()
    }

    /**
     * Default factory behind provideOnboardingFeatureController.
     */
    protected open fun createOnboardingController(onboardingFeatureControllersProvider: OnboardingFeatureControllersProvider): OnboardingGate {
        return OnboardingGate(onboardingFeatureControllersProvider)
    }

    /**
     * Default factory: endpoints come from an EndpointConfig over the prefs and the domain
     * provider.
     */
    protected open fun createServerEndpoints(prefs: AppPreferences,
                                             domainProvider: DomainProvider): ServerEndpoints {
        return EndpointConfig(prefs, domainProvider)
    }

    /**
     * Delegates to the createServerEndpoints hook so that a subclass override takes effect here.
     */
    @Provides
    fun provideServerEndpoints(prefs: AppPreferences, domainProvider: DomainProvider): ServerEndpoints {
        return createServerEndpoints(prefs, domainProvider)
    }

    protected open fun createConsentController(privacyController: PrivacyController,
                                               repository: RegionPrefs): RegionManager {
        return RegionManager()
    }

    /**
     * Not open, unlike the other create methods, so every subclass builds the criterion this way.
     */
    protected fun createSafeModeCriterion(garlaVelAppFeaturesHelper: FeatureSettings): StoreSafeModeCriterion {
        return StoreSafeModeCriterion(garlaVelAppFeaturesHelper)
    }

    /**
     * Qualified ContentLoader binding that loads through Glide with the Application context;
     * unqualified ContentLoader requests get ContentResourceSource instead.
     */
    @Provides
    @Named("provideDownloadStorage")
    fun provideDownloadStorage(application: Application): ContentLoader {
        return GlideImageLoader(application)
    }

    /**
     * Default factory behind provideAuthSession.
     */
    protected open fun createAppAuthSession(application: Application): SignInNotifier {
        return SignInNotifier(application)
    }

    /**
     * Unscoped, so each injection site gets its own ToolbarHeightHolder.
     */
    @Provides
    fun provideAdsRepository(): ToolbarHeightSource {
        return ToolbarHeightHolder()
    }

    /**
     * isAdAllowed chooses SimpleAppOpenAdHolder or NoOpAppOpenAdHolder at injection time.
     */
    @Provides
    fun provideAppOpenAdsController(appOpenSeparatedActivityConfig: AppOpenOnStartConfig): AppOpenAdHolder {
        return if (appOpenSeparatedActivityConfig.isAdAllowed) SimpleAppOpenAdHolder() else NoOpAppOpenAdHolder()
    }

    /**
     * Each injection gets a new TrackingRepositoryImpl.
     */
    @Provides
    fun provideTrackingRepository(): TrackingRepository {
        return TrackingRepositoryImpl()
    }

    /**
     * isEnabled() on the AdMob config chooses InterstitialAdStore or NoOpInterstitialAdHolder.
     */
    @Provides
    fun provideAdmobInterstitialAdapter(
        admobInterstitialSeparatedActivityConfig: AdmobInterstitialConfig
    ): InterstitialAdHolder {
        return if (admobInterstitialSeparatedActivityConfig.isEnabled()) InterstitialAdStore() else NoOpInterstitialAdHolder()
    }

    /**
     * Both managers sit behind Provider, so only the one picked by the ask-to-smile periodicity
     * flag is built: enabled gives the session manager, disabled gives the fake one.
     */
    @Provides
    fun provideSmileSessionManager(
        userSmiledSessionManagerLazy: Provider<UserSmiledSessionManager>,
        fakeUserSmiledManagerLazy: Provider<FakeUserSmiledManager>,
        appExperimentsHelper: ExperimentSettings
    ): UserSmiledManager {
        return if (appExperimentsHelper.askToSmilePeriodicity.isEnabled) {
            userSmiledSessionManagerLazy.get()
        } else {
            fakeUserSmiledManagerLazy.get()
        }
    }

    /**
     * Delegates to createSecretProvider so that a subclass override takes effect here.
     */
    @Provides
    fun provideSecretProvider(application: Application,
                              secretKeeper: SecretKeeper,
                              installationRepository: InstallationRepository): SecretProvider {
        return createSecretProvider(application, secretKeeper, installationRepository)
    }

    /**
     * Delegates to createAppAuthSession so that a subclass override takes effect here.
     */
    @Provides
    fun provideAuthSession(application: Application): SignInNotifier {
        return createAppAuthSession(application)
    }

    /**
     * Exposes the injected PlayIntegrityRepository under the AttestationRepository interface.
     */
    @Provides
    fun providePlayIntegrityRepository(playIntegrityRepository: PlayIntegrityRepository): AttestationRepository {
        return playIntegrityRepository
    }

    /**
     * Unscoped, so each injection builds a new Authenticator from the installation's secure id,
     * the session returned by requireSession() and the secret keeper as they stand at that moment;
     * the InstallationManager is the singleton from provideInstallationInfo.
     */
    @Provides
    fun provideAuthenticator(
        installation: InstallationManager,
        authSessionManager: AuthSessionManager,
        secretKeeper: SecretKeeper
    ): Authenticator {
        return Authenticator(installation.secureId!!, authSessionManager.requireSession(), secretKeeper)
    }

    /**
     * Combines the session manager with the safe-mode criterion from provideSafeModeCriterion.
     */
    @Provides
    fun provideSafeModeAuthController(
        authSessionManager: AuthSessionManager,
        safeModeCriterion: StoreSafeModeCriterion
    ): AvatarUrlResolver {
        return AvatarUrlResolver(authSessionManager, safeModeCriterion)
    }

    /**
     * Same as the other listeners, tagged BANNER and requested with the provideBannerAdsSource
     * name.
     */
    @Provides
    @Named("provideBannerAdsSource")
    fun provideBannerAdsSource(adsInfoWatcher: CrashLogsTracker): BiddingEventListener {
        return AdsInfoListener(adsInfoWatcher, BiddingEventListener.BiddingType.BANNER)
    }

    /**
     * BitmapPoolHolder is a Kotlin object, so all injections share it.
     */
    @Provides
    fun provideBitmapPoolHolder(): BitmapPoolHolder {
        return BitmapPoolHolder
    }

    /**
     * NetworkMonitorFactory picks the monitor; the TelephonyManager is passed still lazy, so it is
     * resolved only if the factory or monitor calls get().
     */
    @Provides
    fun provideConnectivityMonitor(context: Context,
                                   connectivityManager: ConnectivityManager,
                                   telephonyManager: dagger.Lazy<TelephonyManager>): ConnectivityMonitor {
        return NetworkMonitorFactory.create(context, connectivityManager, telephonyManager)
    }

    /**
     * Delegates to createDwhCompressCriterion so that a subclass override takes effect here.
     */
    @Provides
    fun provideDwhCompressCriterion(appFeaturesHelper: FeatureSettings): DWHCompressCriterion {
        return createDwhCompressCriterion(appFeaturesHelper)
    }

    /**
     * Returns the instance from PreferencesStore.requireInstance(), so that store must be set up
     * before this binding is first injected.
     */
    @Provides
    fun providePreferencesStore(): PreferencesStore {
        return PreferencesStore.requireInstance()
    }

    /**
     * The real repository stays behind Provider and is built only when it is returned. Traced:
     * shorts hidden and extras disabled returns the empty repository; shorts hidden and extras
     * enabled, or shorts shown with either setting, returns the real one.
     */
    @Provides
    fun provideExtraElementsRepository(verticalFeedCriterion: ShortsVisibilityChecker,
                                       realExtraElementsRepository: Provider<ExtraElementsRepositoryImpl>): ExtraElementsRepository {
        // The vertical feed gets no extra elements unless the app settings turn them on
        if (verticalFeedCriterion.isShortsHidden() && !InteractorLocator.getInteractor().isExtraElementsEnabled()) {
            return EmptyExtraElementsRepository()
        }
        return realExtraElementsRepository.get()
    }

}
