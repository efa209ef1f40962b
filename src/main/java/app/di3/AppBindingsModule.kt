package app.di3

import appsflyer.AppsFlyerLogger
import providers.InstanceProvider
import notification.fullscreen.FullscreenNotificationIntentApplier
import app.core.QualityLevel
import app.notifications.intents.ContentPendingIntentFactory
import mobi.garlavel.notifications.handlers.featured.FeaturedPushHandler
import navigation.Navigator
import ads.positioning.FeedNativeAdsPositioningHelper
import ads.positioning.NativeAdsPositioningHelper
import ads.stream.AdsProviderStreamInteractor
import ads.stream.StreamInteractor
import com.miteza.webview.BanListResponse
import com.miteza.webview.FeedNativeAdViewBinder
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem
import mobi.garlavel.rest.content.Comment
import nativeadparams.FeedNativeAdParamsProvider
import nativeadparams.NativeAdParamsProvider
import android.app.KeyguardManager
import android.view.inputmethod.InputMethodManager
import app.badge.Interactor
import app.badge.LauncherBadgeUpdater
import audio.AudioController
import audio.AudioControllerImpl
import app.region.DefaultRegionPolicy
import app.region.RegionPolicy
import referrer.ReferrerPrefs
import referrer.ReferrerStorage
import app.push2.PushTokenRegistrar2
import explore.titles.TitleProvider
import chat.adapter.ReportMessageManager
import app.analytics.product.ProductParamsAnalyticsFacade
import javax.inject.Named
import android.content.Context
import app.privacy.consent.ConsentStateProvider
import app.privacy.deletion.DataDeletionApi
import app.email.EmailConfirmationService
import app.privacy.consent.PrivacyConsentStateProvider
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.media.AudioManager
import analytics.AnalyticsDataTransmitter
import app.auth.strings.SecretKeeper
import app.blocked2.BlockedUsersLoader
import app.chat.backend.UnreadMessagesUpdater
import app.installation.InstallationManager
import app.io.decoder.CacheLoader
import app.jobs2.AppStatusWorkScheduler
import app.jobs2.WorkJobScheduler
import app.settings.swap.AppSettingsManager
import builder.NotificationBuilder
import crashinfo.CrashLogsInfoController
import forceupdate.ForceUpdateCriterion
import innerstats.InnerStatsEventsSender
import javax.inject.Provider
import mobi.garlavel.rest.domain.ChangeDomainObserver
import mobi.garlavel.rest.retrofit.RestDecoratorFactory
import network.OkHttpClientFactory
import app.ban.BanErrorInterceptor
import app.ban.BanInfoExtractor
import app.ban.BanStore
import mobi.garlavel.rest.logging.ServerErrorBlockerInterceptor
import app.account.phone.PhoneViewModel
import privacysettings.PrivacyViewModel
import app.solrifen.AppealsLoader
import app.solrifen.AppealsViewModel
import app.solrifen.BannedCommentViewModel
import viewmodel.ViewModelKey
import notification.views.ExpandableNotificationFactory
import app.callbacks.DataListener
import app.explore.parser.DataParser
import app.explore.settings.ExploreSettings
import dagger.multibindings.IntoMap
import dagger.multibindings.StringKey
import mobi.garlavel.notifications.handlers.settings.SettingsPushHandler
import notifications.display.NotificationDispatcher
import customizers.NotificationCustomizersApplier
import mobi.garlavel.analytics.inner.messenger.MessengerStatTracker
import stats.StatsDispatcher
import ads.state.AdStateProvider
import app.database.DatabaseComponent
import com.common.app.MainApplication
import coroutines.CoroutinesDispatchersProvider
import dagger.Binds
import dagger.Module
import okhttp3.OkHttpClient
import dagger.multibindings.Multibinds
import app.telmevia.providers.FragmentBuilder
import notification.channel.ChannelSoundSetter
import notification.sound.ChannelSoundApplier
import initialization.Initializer
import app.startup3.AppInitializer
import app.analytics4.RetryIntervalPolicy
import anrwatch.AnrReporter
import app.mediacache.MediaCacheManager
import app.splash.RegionResolver
import analytics.AnalyticsLogger
import push.PushTracker
import app.info.UserAgentProvider
import app.info.DefaultUserAgentProvider
import debug.OverridableUserAgentProvider
import app.extra.elements.ExtraElementsLoader
import app.terms.session.AuthSessionFlag
import app.terms.session.UserUISessionStorage
import dagger.multibindings.IntoSet
import app.badges.GeoCountSource
import app.badges.MessagesCountSource
import app.badges.NewsCountSource
import counters.Counters2
import io.reactivex.rxjava3.core.Observable
import app.ads.cooldown.AdOnStartGate
import app.ads.cooldown.CooldownCriterion
import app.analytics.experiments.AppSettingsReporter
import ads.fullscreen.FullscreenAdGate
import meta.revenue.MetaAdImpressionManager
import paging.LoadRangeCalculator
import paging.DefaultLoadRangeCalculator
import content.di.DataModule
import appicon.onboarding.AppIconOnBoardingProvider
import dagger.Provides
import account.AccountUpdater
import adcreative.AdCreativeExtractor
import adnetwork.AdNetworkAdapter
import android.app.Application
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import app.privacy.PrivacyController
import debug.DebugPanelNotifier
import mobi.garlavel.privacy.firebase.AnalyticsTracker
import app.ads.viewcount.ViewCountExperiment
import app.ads.viewcount.ViewCountLimiter
import app.analytics4.AnalyticsEventSender
import app.analytics4.InnerAnalyticsHelper
import app.analytics4.InnerAnalyticsProvider
import app.boost2.BoostNotifier
import app.boost2.BoostUpsellEligibility
import app.boost3.BoostPostCriterion
import app.chat.blocked.ChatFeatures
import app.chat.criteria.ExperimentEnabledCriterion
import app.content.ShortsEligibility
import app.elements.criteria.SurveyElementCriterion
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.features.profile.NicknameColorProvider
import app.features.profile.PaidSubscriptionCriterion
import app.features.profile.PremiumPromoPolicy
import app.feed.HardcodeFeedState
import app.gallery.content.PlaybackTimeSettings
import app.geo.request.GeoCriterion
import app.geo.request.GeoEventsTracker
import app.lto.LimitedTimeOfferManager
import app.lto.OfferExperimentParams
import app.mainmenu.ExploreCriterion
import app.mainmenu.MainMenuItemFilter
import app.mainmenu.MainMenuNameDecorator
import app.mainmenu.MenuCriterion
import app.player.ExoPlayerAnalyticsTracker
import app.player.ExoPlayerFactory
import app.prefs.AppPreferences
import app.safemode.SafeModeChecker
import app.studio.publish.PublicationContentCache
import app.torvenia.TorveNiaConfig
import app.trial.TrialEntrypointCriterion
import app.trial.TrialEntrypointPresenter
import app.premium.PremiumFlag
import app.premium.PremiumOfferManager
import auth.AuthSessionManager
import cache.PrefsEditor
import co.telralio.toast.ToastManagerApi
import co.telralio.toast.ToastShowController
import com.google.gson.Gson
import interstitialconfig.MaxInterstitialConfig
import interstitialaction.ExperimentInterstitialActionCriterion
import interstitialaction.InterstitialActionCriterion
import javax.inject.Singleton
import app.registry.ComponentRegistry
import di.ComponentAccessor
import ads.feature.AdsFeatureState
import app.notifications.preferences.NotificationPreferencesRepository
import app.notifications.preferences.FunNotificationPreferencesRepository
import app.notifications.preferences.AnonNotificationPreferencesRepository
import viewmodel.ViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ads3.InteractorLocator
import app.prefetch.DownloadManager
import app.prefetch.ContentDownloadQueue
import app.prefetch.GlideDownloadManager
import app.download.DelegatingDownloadFetcher
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.app.settings.backend.BackendRequestProvider
import mobi.garlavel.app.settings.backend.RequestProvider
import mobi.garlavel.interstitial.backfill.InterstitialBackFillCriterion
import mobi.garlavel.notifications.channels.NotificationChannelRegistrar
import mobi.garlavel.privacy.firebase.AnalyticsVendorRepositoryImpl
import mobi.garlavel.rest.retrofit.Retrofit
import netstats.NetStatsProvider
import notificationsscreen.NotificationsScreenCriterion
import app.onboarding.criteria.BlockedSelraZoCriterion
import app.onboarding.features.InterstitialFeatureController
import app.onboarding.features.NotificationsScreenFeatureController
import app.onboarding.features.PriroRixFeatureController
import app.onboarding.features.TermsOfServiceFeatureController
import app.onboarding.features.UserClassifierFeatureController
import providers.FeatureControllersProvider
import app.startup.timing.TimeToStartLogger
import app.analytics.StartupAnalytics
import java.util.concurrent.TimeUnit
import prefs.store.PreferencesStore
import premium.subscription.SubscriptionProductRepository
import region.RegionManager
import resources.ResourceProvider
import shufflechannel.ShuffleChannelCriterion
import studio.brilarix.StudioLimitsHelper
import studioflags.StudioFlags
import app.navigation4.ActionsNavigator
import app.navigation4.ActionsNavigatorImpl
import app.navigation4.AuthNavigator
import app.navigation4.AuthNavigatorImpl
import app.navigation4.ChatNavigator
import app.navigation4.ChatNavigatorImpl
import app.navigation4.CommentNavigator
import app.navigation4.CommentNavigatorImpl
import app.navigation4.CommentReplyNavigator
import app.navigation4.CommentReplyNavigatorImpl
import app.navigation4.ContentNavigator
import app.navigation4.ContentNavigatorImpl
import app.navigation4.ContentNavigator2
import app.navigation4.ContentNavigatorImpl2
import app.navigation4.ProfileNavigator
import app.navigation4.ProfileNavigatorImpl
import app.navigation4.TagNavigator
import app.navigation4.TagNavigatorImpl
import ads.fullscreen.FullscreenAdManager
import android.app.ActivityManager
import notifications.NotificationCounterManager
import notifications.display.AbstractNotificationDisplayer
import notifications.display.ChatNotificationDisplayer
import mobi.garlavel.rest.domain.BackendDomains
import app.callbacks.DomainsHandler
import mobi.garlavel.rest.domain.BackendDomainsHandler
import mobi.garlavel.rest.domain.DomainProvider
import ad.config.NoOpSettingsListener
import settings.analytics.ListSnapshotListener
import notification.sound.param.NotificationSoundParamParser
import auth.AuthResultManager
import auth.AuthResults
import intro.IntroManager
import intro.SwipeIntroManager
import onboarding.IntroCallback
import garraria.GarraRiaGate
import garraria.GarraRiaShouldShowManager
import app.onboarding.OnboardingStorage
import app.messenger.socket.ChatSocketClient
import wamp.messages.RpcMessageFactory
import app.auth.logout.LogoutRepository
import co.`milavia`.auth.rest.OAuthApi
import co.`milavia`.bricks.nets.rest.RequestAdapter
import mobi.garlavel.rest.retrofit.GarlaVelOAuthRequest
import mobi.garlavel.rest.retrofit.GarlaVelPrivacyRequest
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Bindings of AppComponent that no given module holds: the application as the graph's Context,
 * the interfaces whose implementation the tree builds with @Inject, the DatabaseComponent that
 * DaoModule reads its DAOs from, and the classes AppComponent exposes that have neither an
 * @Inject constructor nor a provider in a given module.
 */
@Module(includes = [DataModule::class, AppIconOnBoardingProvider::class])
abstract class AppBindingsModule {

    @Binds
    abstract fun bindContext(application: MainApplication): Context

    @Binds
    abstract fun bindApplication(application: MainApplication): Application

    @Binds
    abstract fun bindAdStateProvider(dispatchersProvider: CoroutinesDispatchersProvider): AdStateProvider

    @Binds
    abstract fun bindConsentStateProvider(provider: PrivacyConsentStateProvider): ConsentStateProvider

    @Binds
    abstract fun bindRequestProvider(provider: BackendRequestProvider): RequestProvider

    @Binds
    abstract fun bindInterstitialActionCriterion(criterion: ExperimentInterstitialActionCriterion): InterstitialActionCriterion

    @Binds
    abstract fun bindDomainsHandler(handler: BackendDomainsHandler): DomainsHandler

    // The screen navigators: AppFlowCoordinator delegates to these one-per-flow implementations
    // (the gallery opener and the menu navigator need the activity: ScreenFactory binds them).
    @Binds
    abstract fun bindActionsNavigator(navigator: ActionsNavigatorImpl): ActionsNavigator

    @Binds
    abstract fun bindAuthNavigator(navigator: AuthNavigatorImpl): AuthNavigator

    @Binds
    abstract fun bindChatNavigator(navigator: ChatNavigatorImpl): ChatNavigator

    @Binds
    abstract fun bindCommentNavigator(navigator: CommentNavigatorImpl): CommentNavigator

    @Binds
    abstract fun bindCommentReplyNavigator(navigator: CommentReplyNavigatorImpl): CommentReplyNavigator

    @Binds
    abstract fun bindContentNavigator(navigator: ContentNavigatorImpl): ContentNavigator

    @Binds
    abstract fun bindContentNavigator2(navigator: ContentNavigatorImpl2): ContentNavigator2

    @Binds
    abstract fun bindProfileNavigator(navigator: ProfileNavigatorImpl): ProfileNavigator

    @Binds
    abstract fun bindTagNavigator(navigator: TagNavigatorImpl): TagNavigator

    @Binds
    abstract fun bindFullscreenAdGate(manager: FullscreenAdManager): FullscreenAdGate

    @Binds
    abstract fun bindNotificationDisplayer(displayer: ChatNotificationDisplayer): AbstractNotificationDisplayer

    @Binds
    abstract fun bindAudioController(controller: AudioControllerImpl): AudioController

    @Binds
    abstract fun bindRegionPolicy(policy: DefaultRegionPolicy): RegionPolicy

    @Binds
    abstract fun bindReferrerStorage(storage: ReferrerPrefs): ReferrerStorage

    /** The push token registrar is the graph's one TitleProvider (the push trackers read the token from it). */
    @Binds
    abstract fun bindPushTokenProvider(registrar: PushTokenRegistrar2): TitleProvider

    @Binds
    abstract fun bindAnalyticsLogger(sender: AnalyticsEventSender): AnalyticsLogger

    @Binds
    abstract fun bindPushTracker(sender: AnalyticsEventSender): PushTracker

    /** Sign-in's outcome: one outlet between the activity that asked and the auth screen (the controller is ScreenFactory's). */
    @Binds
    abstract fun bindAuthResultManager(results: AuthResults): AuthResultManager

    /** The swipe intro's state and its dismissal are one preference. */
    @Binds
    abstract fun bindIntroManager(manager: SwipeIntroManager): IntroManager

    @Binds
    abstract fun bindIntroCallback(manager: SwipeIntroManager): IntroCallback

    @Binds
    abstract fun bindGarraRiaGate(manager: GarraRiaShouldShowManager): GarraRiaGate

    /** The stores that live for one UI session; GalleryComponent tells them when one starts and ends. */
    @Binds
    @IntoSet
    abstract fun bindAuthSessionFlag(flag: AuthSessionFlag): ExtraElementsLoader

    @Binds
    @IntoSet
    abstract fun bindUserUISessionStorage(storage: UserUISessionStorage): ExtraElementsLoader

    /**
     * The content loader's three download paths (ContentResourceSource picks one per content): the
     * weighted queue by default, ExoPlayer's fetchers for video and Glide for images while their
     * criteria are on. The queue keeps its downloads, so there is one.
     */
    @Binds
    @Singleton
    abstract fun bindDefaultDownloadManager(queue: ContentDownloadQueue): DownloadManager

    @Binds
    @Named("exoPlayer")
    abstract fun bindExoPlayerDownloadManager(fetcher: DelegatingDownloadFetcher): DownloadManager

    @Binds
    @Named("glide")
    abstract fun bindGlideDownloadManager(manager: GlideDownloadManager): DownloadManager

    /** The fragment builders the screens' fragment factories can build from; no module adds one yet. */
    @Multibinds
    abstract fun fragmentBuilders(): Set<FragmentBuilder<*>>

    /**
     * The screens' view-model factory (AppealsFragment, the messenger's confirm and registration
     * screens): it builds a model from the providers mapped to its class; no module maps one yet.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Multibinds
    abstract fun viewModels(): Map<Class<out ViewModel>, ViewModel>

    // The feeds' native ads: their parameters, the stream of loaded ads and where the ads go, one
    // stream and one positioning helper for each placer (comments, gallery).
    @Binds
    abstract fun bindNativeAdParamsProvider(provider: FeedNativeAdParamsProvider): NativeAdParamsProvider

    @Binds
    abstract fun bindNativeAdsStreamInteractor(interactor: AdsProviderStreamInteractor): StreamInteractor

    @Binds
    abstract fun bindNativeAdViewBinder(binder: FeedNativeAdViewBinder): BanListResponse

    @Binds
    abstract fun bindCommentAdsPositioning(helper: FeedNativeAdsPositioningHelper<Comment>): NativeAdsPositioningHelper<Comment>

    @Binds
    abstract fun bindGalleryAdsPositioning(
        helper: FeedNativeAdsPositioningHelper<GalleryAdapterItem>
    ): NativeAdsPositioningHelper<GalleryAdapterItem>

    companion object {

        /** The tracker AdRevenueTracker reports to when built without one (its secondary constructor). */
        @Provides
        @JvmStatic
        fun provideAnalyticsTracker(): app.analytics.AnalyticsTracker = app.analytics.AnalyticsWrapper

        /**
         * The menu badge's counts (MenuBadgeInteractor): unread chats from the chat backend, unseen
         * news from the feeds' counters. Geo requests start at none; the geo screen pushes the
         * count it loads through MenuBadgeInteractor.updateCount.
         */
        @Provides
        @JvmStatic
        fun provideMessagesCountSource(updater: UnreadMessagesUpdater): MessagesCountSource =
            object : MessagesCountSource {
                override fun observeCount(): Observable<Int> = updater.observeUnreadCount()
            }

        @Provides
        @JvmStatic
        fun provideNewsCountSource(counters: Counters2): NewsCountSource =
            object : NewsCountSource {
                override fun observeCount(): Observable<Int> = counters.countersObservable.map { it.news }
            }

        @Provides
        @JvmStatic
        fun provideGeoCountSource(): GeoCountSource =
            object : GeoCountSource {
                override fun observeCount(): Observable<Int> = Observable.just(0)
            }

        /** One gate for the process: it keeps when the cooldown started; its clock stays the default one. */
        @Provides
        @JvmStatic
        @Singleton
        fun provideAdOnStartGate(
            criterion: CooldownCriterion,
            experimentsAnalytics: AppSettingsReporter,
            innerAnalytic: InnerAnalyticsProvider,
            adOnStartCooldownManager: FullscreenAdGate,
            @Named("experiments") experimentsManager: AppSettingsManager,
        ): AdOnStartGate = AdOnStartGate(
            criterion = criterion,
            experimentsAnalytics = experimentsAnalytics,
            innerAnalytic = innerAnalytic,
            adOnStartCooldownManager = adOnStartCooldownManager,
            experimentsManager = experimentsManager,
        )

        /** Built with its default Meta app-events logger. */
        @Provides
        @JvmStatic
        fun provideMetaAdImpressionManager(
            experimentsHelper: ExperimentSettings,
            context: Context,
            prefs: Provider<AppPreferences>,
        ): MetaAdImpressionManager = MetaAdImpressionManager(experimentsHelper, context, prefs)

        @Provides
        @JvmStatic
        fun provideLoadRangeCalculator(): LoadRangeCalculator = DefaultLoadRangeCalculator()

        /**
         * The startups' work that has no Init class of its own (ChatListManager hands each to its
         * startup by name): the ANR watchdog, the native-crash check and the partner-company file
         * (the job scheduler's works), the consent state, the region and the media cache's size.
         */
        @Provides
        @JvmStatic
        @Named("anrWatchdog")
        fun provideAnrWatchdogInit(anrReporter: AnrReporter): Initializer = object : Initializer {
            override suspend fun performInit() = anrReporter.start()
        }

        @Provides
        @JvmStatic
        @Named("nativeCrashes")
        fun provideNativeCrashesInit(scheduler: AppStatusWorkScheduler): Initializer = object : Initializer {
            // reset() enqueues CheckNativeCrashesWork (kept if one is pending).
            override suspend fun performInit() = scheduler.reset()
        }

        @Provides
        @JvmStatic
        @Named("apStartup")
        fun provideApStartupInit(scheduler: AppStatusWorkScheduler): Initializer = object : Initializer {
            // cancel() enqueues LoadFileAPWork, which loads the partner-company file.
            override suspend fun performInit() = scheduler.cancel()
        }

        @Provides
        @JvmStatic
        @Named("privacy")
        fun providePrivacyInit(privacyController: PrivacyController): Initializer = object : Initializer {
            override suspend fun performInit() = privacyController.startUpdate()
        }

        @Provides
        @JvmStatic
        @Named("region")
        fun provideRegionInit(regionResolver: RegionResolver): Initializer = object : Initializer {
            override suspend fun performInit() = regionResolver.resolveRegion()
        }

        @Provides
        @JvmStatic
        @Named("mediaCacheManager")
        fun provideMediaCacheManagerInit(mediaCacheManager: MediaCacheManager): Initializer = object : Initializer {
            override suspend fun performInit() = mediaCacheManager.updateMaxCacheSize()
        }

        /**
         * As soon as the graph exists: the REST groups get their instances (the startups after this
         * one call the server), and building the app controller registers its activity
         * callbacks (the installation check that restarts a screen opened before the app is ready)
         * and starts the startup tracker; the installation setup and the lifecycle observer wait for it.
         */
        @Provides
        @JvmStatic
        @Named("onAppCreated")
        fun provideOnAppCreatedInit(
            applicationController: Provider<AppInitializer>,
            restRequest: Provider<GarlaVelRestRequest>,
            restRequestRx: Provider<GarlaVelRestRequestRx>,
            privacyRequest: Provider<GarlaVelPrivacyRequest>
        ): Initializer = object : Initializer {
            override suspend fun performInit() {
                restRequest.get().init()
                restRequestRx.get().init()
                privacyRequest.get().init()
                applicationController.get()
            }
        }

        /** Once the features are fetched, the inner stats' dispatch intervals are read again from them. */
        @Provides
        @JvmStatic
        @Named("afterFeatures")
        fun provideAfterFeaturesInit(retryIntervalPolicy: RetryIntervalPolicy): Initializer = object : Initializer {
            override suspend fun performInit() = retryIntervalPolicy.refreshIntervals()
        }

        /** Once the installation is accepted, every emitted installation id reloads the settings with defaults. */
        @Provides
        @JvmStatic
        @Named("afterAcceptedInstallation")
        fun provideAfterAcceptedInstallationInit(applicationController: AppInitializer): Initializer = object : Initializer {
            override suspend fun performInit() = applicationController.requestUpdates()
        }

        /** One per request: the databases themselves are shared through DatabasesProvider. */
        @Provides
        @JvmStatic
        fun provideDatabaseComponent(context: Context): DatabaseComponent = DatabaseComponent(context)

        /** The system services that the connectivity monitor and the ad modules take. */
        @Provides
        @JvmStatic
        fun provideConnectivityManager(context: Context): ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        @Provides
        @JvmStatic
        fun provideActivityManager(context: Context): ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        @Provides
        @JvmStatic
        fun provideKeyguardManager(context: Context): KeyguardManager =
            context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

        @Provides
        @JvmStatic
        fun provideInputMethodManager(context: Context): InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        /** Built with their default collaborators (a singleton API object each), as their callers do. */
        @Provides
        @JvmStatic
        fun provideReportMessageManager(): ReportMessageManager = ReportMessageManager()

        @Provides
        @JvmStatic
        fun provideProductParamsAnalyticsFacade(): ProductParamsAnalyticsFacade = ProductParamsAnalyticsFacade()

        /** The launcher badge handlers InteractorChain asks in turn; the tree has the Samsung launcher's. */
        @Provides
        @JvmStatic
        fun provideBadgeInteractors(context: Context): List<Interactor> = listOf(LauncherBadgeUpdater(context))

        @Provides
        @JvmStatic
        fun provideTelephonyManager(context: Context): TelephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        /**
         * The hosts the app's links come from, as regex text that DeepLinkPatterns splices into its
         * templates: the flavor's trusted hosts (its config escapes their dots for this).
         */
        @Provides
        @JvmStatic
        @Named("deepLinkHosts")
        fun provideDeepLinkHosts(): List<String> = InteractorLocator.getInteractor().supportedLanguages

        /** The interstitial back-fill feature's current state, as its initializer registered it (ComponentRegistry). */
        @Provides
        @JvmStatic
        fun provideInterstitialBackFillFeatureApi(): AdsFeatureState = ComponentRegistry.backFillFeature.backFillService

        /** The consent (CMP) screens' component, as the privacy feature registered it (ComponentRegistry). */
        @Provides
        @JvmStatic
        fun provideScreensComponent(): ComponentAccessor = ComponentRegistry.privacyFeature.getComponent()

        /** The volume the featured feed's request meta reports (FeaturedRequestMetaProvider). */
        @Provides
        @JvmStatic
        fun provideAudioManager(context: Context): AudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // AppComponent's entry points that neither an @Inject constructor nor a given module builds: each
        // is made from its constructor; the ones holding state are one per app.
        @Provides
        @Singleton
        @JvmStatic
        fun provideCounters2(scheduler: AppStatusWorkScheduler): Counters2 = Counters2(scheduler::retry)

        /**
         * The menu's and the feed toolbars' counters over the same Counters2, reloaded from the
         * backend's counters as often as the settings' delayed unread check runs.
         */
        @Provides
        @Singleton
        @JvmStatic
        fun provideNotificationCounterManager(counters: Counters2, api: Provider<Retrofit.FunRestInterface>, featureSettings: FeatureSettings): NotificationCounterManager =
            NotificationCounterManager(
                counters,
                { api.get().getCounters(null).map { it.data } },
                TimeUnit.MINUTES.toMillis(featureSettings.backgroundUnreadDelayJobParams.delayTimeInMin)
            )

        @Provides
        @JvmStatic
        fun provideBoostUpsellEligibility(appExperimentsHelper: ExperimentSettings, appFeaturesHelper: FeatureSettings, boostPostUpsellCriterion: BoostPostCriterion): BoostUpsellEligibility = BoostUpsellEligibility(appExperimentsHelper, appFeaturesHelper, boostPostUpsellCriterion)

        @Provides
        @JvmStatic
        fun provideSurveyElementCriterion(experimentsHelper: ExperimentSettings, prefs: AppPreferences): SurveyElementCriterion = SurveyElementCriterion(experimentsHelper, prefs)

        @Provides
        @Singleton
        @JvmStatic
        fun providePublicationContentCache(): PublicationContentCache = PublicationContentCache()

        @Provides
        @JvmStatic
        fun providePremiumPromoPolicy(experimentsHelper: ExperimentSettings, authSessionManager: AuthSessionManager, paidSubscriptionCriterion: PaidSubscriptionCriterion, prefs: PrefsEditor, limitedTimeOfferManager: LimitedTimeOfferManager, trialManager: TrialEntrypointPresenter): PremiumPromoPolicy = PremiumPromoPolicy(experimentsHelper, authSessionManager, paidSubscriptionCriterion, prefs, limitedTimeOfferManager, trialManager)

        @Provides
        @JvmStatic
        fun provideNotificationsScreenCriterion(experimentSettings: ExperimentSettings): NotificationsScreenCriterion = NotificationsScreenCriterion(experimentSettings)

        @Provides
        @JvmStatic
        fun provideBlockedSelraZoCriterion(experimentSettings: ExperimentSettings): BlockedSelraZoCriterion = BlockedSelraZoCriterion(experimentSettings.blockedSelraZoExperiment)

        /** The onboarding steps, in the order OnboardingPresenter handles them. */
        @Provides
        @JvmStatic
        fun provideFeatureControllersProvider(
            notificationsScreen: NotificationsScreenFeatureController,
            priroRix: PriroRixFeatureController,
            userClassifier: UserClassifierFeatureController,
            termsOfService: TermsOfServiceFeatureController,
            interstitial: InterstitialFeatureController
        ): FeatureControllersProvider =
            FeatureControllersProvider(listOf(notificationsScreen, priroRix, userClassifier, termsOfService, interstitial))

        /** The splash's timers and analytics on their default clock and tracker. */
        @Provides
        @JvmStatic
        fun provideTimeToStartLogger(): TimeToStartLogger = TimeToStartLogger()

        @Provides
        @JvmStatic
        fun provideStartupAnalytics(): StartupAnalytics = StartupAnalytics()

        /** The splash tells the attribution logger of an app opened by a link. */
        @Provides
        @JvmStatic
        fun provideNavigator(logger: AppsFlyerLogger): Navigator = logger

        @Provides
        @JvmStatic
        fun provideAccountUpdater(authSessionManager: AuthSessionManager, coroutinesDispatchersProvider: AdStateProvider, api: Retrofit): AccountUpdater = AccountUpdater(authSessionManager, coroutinesDispatchersProvider, api)

        @Provides
        @JvmStatic
        fun provideOfferExperimentParams(experimentsHelper: ExperimentSettings, paidSubscriptionCriterion: PaidSubscriptionCriterion): OfferExperimentParams = OfferExperimentParams(experimentsHelper, paidSubscriptionCriterion)

        @Provides
        @JvmStatic
        fun provideTorveNiaConfig(experimentsHelper: ExperimentSettings, prefs: AppPreferences): TorveNiaConfig = TorveNiaConfig(experimentsHelper, prefs)

        @Provides
        @JvmStatic
        fun provideAnalyticsVendorRepositoryImpl(prefs: PreferencesStore): AnalyticsVendorRepositoryImpl = AnalyticsVendorRepositoryImpl(prefs)

        @Provides
        @JvmStatic
        fun provideShuffleChannelCriterion(experimentSettings: ExperimentSettings): ShuffleChannelCriterion = ShuffleChannelCriterion(experimentSettings)

        @Provides
        @JvmStatic
        fun provideSubscriptionProductRepository(experimentsHelper: ExperimentSettings): SubscriptionProductRepository = SubscriptionProductRepository(experimentsHelper)

        @Provides
        @Singleton
        @JvmStatic
        fun provideExperimentSettings(): ExperimentSettings = ExperimentSettings()

        @Provides
        @JvmStatic
        fun provideChatFeatures(appExperimentsHelper: ExperimentSettings): ChatFeatures = ChatFeatures(appExperimentsHelper)

        @Provides
        @Singleton
        @JvmStatic
        fun provideAuthSessionManager(application: Application, dispatchersProvider: AdStateProvider): AuthSessionManager = AuthSessionManager(application, dispatchersProvider)

        @Provides
        @JvmStatic
        fun provideBoostPostCriterion(appExperimentsHelper: ExperimentSettings, prefs: PrefsEditor): BoostPostCriterion = BoostPostCriterion(appExperimentsHelper, prefs)

        @Provides
        @JvmStatic
        fun provideExoPlayerFactory(context: Context, exoPlayerAnalyticsTrackerImpl: ExoPlayerAnalyticsTracker, scrollVideoTimeCodeCriterion: PlaybackTimeSettings): ExoPlayerFactory = ExoPlayerFactory(context, exoPlayerAnalyticsTrackerImpl, scrollVideoTimeCodeCriterion)

        @Provides
        @Singleton
        @JvmStatic
        fun provideLimitedTimeOfferManager(limitedTimeOfferCriterion: OfferExperimentParams, prefs: AppPreferences, authSessionManager: AuthSessionManager, dispatchersProvider: AdStateProvider): LimitedTimeOfferManager = LimitedTimeOfferManager(limitedTimeOfferCriterion, prefs, authSessionManager, dispatchersProvider)

        @Provides
        @JvmStatic
        fun provideNicknameColorProvider(paidSubscriptionCriterion: PaidSubscriptionCriterion, authSessionManager: AuthSessionManager, resourcesProvider: ResourceProvider, shortsCriterion: ShortsCriterion): NicknameColorProvider = NicknameColorProvider(paidSubscriptionCriterion, authSessionManager, resourcesProvider, shortsCriterion)

        @Provides
        @JvmStatic
        fun providePaidSubscriptionCriterion(experimentsHelper: ExperimentSettings, hardcodeFeedController: HardcodeFeedState): PaidSubscriptionCriterion = PaidSubscriptionCriterion(experimentsHelper, hardcodeFeedController)

        @Provides
        @JvmStatic
        fun provideStudioLimitsHelper(experimentsHelper: ExperimentSettings, featuresHelper: FeatureSettings, regionManager: RegionManager): StudioLimitsHelper = StudioLimitsHelper(experimentsHelper, featuresHelper, regionManager)

        @Provides
        @JvmStatic
        fun provideTrialEntrypointPresenter(trialEntrypointCriterion: TrialEntrypointCriterion, resourcesProvider: ResourceProvider): TrialEntrypointPresenter = TrialEntrypointPresenter(trialEntrypointCriterion, resourcesProvider)

        @Provides
        @JvmStatic
        fun providePremiumFlag(paidSubscriptionCriterion: PaidSubscriptionCriterion, authSessionManager: AuthSessionManager): PremiumFlag = PremiumFlag(paidSubscriptionCriterion, authSessionManager)

        @Provides
        @JvmStatic
        fun providePremiumOfferManager(resourcesProvider: ResourceProvider): PremiumOfferManager = PremiumOfferManager(resourcesProvider)

        @Provides
        @Singleton
        @JvmStatic
        fun provideNetStatsProvider(): NetStatsProvider = NetStatsProvider()

        @Provides
        @JvmStatic
        fun provideExperimentEnabledCriterion(appExperimentsHelper: ExperimentSettings): ExperimentEnabledCriterion = ExperimentEnabledCriterion(appExperimentsHelper)

        @Provides
        @JvmStatic
        fun provideViewCountExperiment(experimentsHelper: ExperimentSettings): ViewCountExperiment = ViewCountExperiment(experimentsHelper)

        @Provides
        @JvmStatic
        fun provideInterstitialBackFillCriterion(experimentsHelper: ExperimentSettings, maxInterstitialOnStartConfig: MaxInterstitialConfig, gson: Gson): InterstitialBackFillCriterion = InterstitialBackFillCriterion(experimentsHelper, maxInterstitialOnStartConfig, gson)

        @Provides
        @Singleton
        @JvmStatic
        fun provideToastShowController(coroutinesDispatchersProvider: AdStateProvider, toastManagerApi: ToastManagerApi): ToastShowController = ToastShowController(coroutinesDispatchersProvider, toastManagerApi)

        @Provides
        @Singleton
        @JvmStatic
        fun provideStudioFlags(): StudioFlags = StudioFlags()

        @Provides
        @JvmStatic
        fun provideAdCreativeExtractor(prefs: AppPreferences): AdCreativeExtractor = AdCreativeExtractor(prefs)

        @Provides
        @JvmStatic
        fun provideAdNetworkAdapter(): AdNetworkAdapter = AdNetworkAdapter()

        @Provides
        @JvmStatic
        fun provideGeoEventsTracker(innerTracker: AnalyticsEventSender): GeoEventsTracker = GeoEventsTracker(innerTracker)

        @Provides
        @JvmStatic
        fun provideShortsEligibility(paidSubscriptionCriterion: PaidSubscriptionCriterion, authSessionManager: AuthSessionManager, shortsCriterion: ShortsCriterion): ShortsEligibility = ShortsEligibility(paidSubscriptionCriterion, authSessionManager, shortsCriterion)

        @Provides
        @JvmStatic
        fun provideMainMenuItemFilter(exploreCriterion: ExploreCriterion, newChatCriterion: ChatFeatures, chatEnabledCriterion: ExperimentEnabledCriterion, geoCriterion: GeoCriterion, hideCollectiveCriterion: SafeModeChecker, hardcodeFeedController: HardcodeFeedState, mainMenuNameDecorator: MainMenuNameDecorator, menuCriterion: MenuCriterion, shuffleChannelCriterion: ShuffleChannelCriterion, paidSubscriptionCriterion: PaidSubscriptionCriterion, authSessionManager: AuthSessionManager, torveNiaCriterion: TorveNiaConfig, shortsCriterion: ShortsCriterion, limitedTimeOfferManager: LimitedTimeOfferManager, trialManager: TrialEntrypointPresenter): MainMenuItemFilter = MainMenuItemFilter(exploreCriterion, newChatCriterion, chatEnabledCriterion, geoCriterion, hideCollectiveCriterion, hardcodeFeedController, mainMenuNameDecorator, menuCriterion, shuffleChannelCriterion, paidSubscriptionCriterion, authSessionManager, torveNiaCriterion, shortsCriterion, limitedTimeOfferManager, trialManager)

        @Provides
        @JvmStatic
        fun provideViewCountLimiter(criterion: ViewCountExperiment, prefs: AppPreferences): ViewCountLimiter = ViewCountLimiter(criterion, prefs)

        @Provides
        @Singleton
        @JvmStatic
        fun provideFeatureSettings(): FeatureSettings = FeatureSettings()

        @Provides
        @JvmStatic
        fun provideExploreSettings(featureSettings: FeatureSettings): ExploreSettings = featureSettings.explore

        @Provides
        @JvmStatic
        fun provideMenuCriterion(experimentSettings: ExperimentSettings): MenuCriterion = MenuCriterion(experimentSettings.newMenuExperiment)

        @Provides
        @Singleton
        @JvmStatic
        fun provideInnerAnalyticsHelper(): InnerAnalyticsHelper = InnerAnalyticsHelper()

        @Provides
        @JvmStatic
        fun provideInnerAnalyticsProvider(eventsTracker: dagger.Lazy<AnalyticsEventSender>, analyticsHelper: dagger.Lazy<InnerAnalyticsHelper>): InnerAnalyticsProvider = InnerAnalyticsProvider(eventsTracker, analyticsHelper)

        @Provides
        @JvmStatic
        fun provideNotificationManagerCompat(context: Context): NotificationManagerCompat = NotificationManagerCompat.from(context)

        /** The video upload's notification manager, read when it posts its progress (PublishVideoService). */
        @Provides
        @JvmStatic
        fun provideNotificationManagerInstance(context: Context): InstanceProvider<NotificationManagerCompat> =
            InstanceProvider { NotificationManagerCompat.from(context) }

        @Provides
        @JvmStatic
        fun provideBoostNotifier(context: Context, channelRegistrar: NotificationChannelRegistrar, notificationManager: dagger.Lazy<NotificationManagerCompat>): BoostNotifier = BoostNotifier(context, channelRegistrar, notificationManager)

        /** The debug panels' notifications follow the process lifecycle (AppModule's process Lifecycle). */
        @Provides
        @JvmStatic
        fun provideDebugPanelNotifier(application: Application, processLifecycle: Lifecycle, notificationManager: dagger.Lazy<NotificationManagerCompat>, channelRegistrar: NotificationChannelRegistrar): DebugPanelNotifier = DebugPanelNotifier(application, processLifecycle, notificationManager, channelRegistrar)

        /** The User-Agent as this debug-panel build has it: the debug panel's REST module can override it (one per app). */
        @Provides
        @Singleton
        @JvmStatic
        fun provideUserAgentProvider(regionManager: RegionManager): UserAgentProvider = OverridableUserAgentProvider(DefaultUserAgentProvider(regionManager))

        /** Firebase consent kept with the privacy state's GDPR answer, started by CommonManagersStartup. */
        @Provides
        @JvmStatic
        fun provideFirebaseConsentTracker(privacyController: PrivacyController): AnalyticsTracker = AnalyticsTracker(privacyController)
        /** One REST root for the app: its adapters are rebuilt inside it on installation id, settings and domain changes. */
        @Provides
        @Singleton
        @JvmStatic
        fun provideRetrofit(@Named("experiments") appSettingsManager: AppSettingsManager, restDecoratorFactory: Provider<RestDecoratorFactory>, authSessionManager: Provider<AuthSessionManager>, okHttpClientFactory: Provider<OkHttpClientFactory>, secretKeeper: Provider<SecretKeeper>, changeDomainObserver: Provider<ChangeDomainObserver>, installationManager: InstallationManager): Retrofit = Retrofit(appSettingsManager, restDecoratorFactory, authSessionManager, okHttpClientFactory, secretKeeper, changeDomainObserver, installationManager)

        /** The current round's adapter: read through a Provider, since Retrofit rebuilds it. */
        @Provides
        @JvmStatic
        fun provideFunRestInterface(retrofit: Retrofit): Retrofit.FunRestInterface = retrofit.rest.value

        /** The data deletion request screen's calls, on the current REST adapter. */
        @Provides
        @JvmStatic
        fun provideEmailConfirmationService(api: Retrofit.FunRestInterface): EmailConfirmationService = DataDeletionApi(api)

        @Provides
        @JvmStatic
        fun provideDwhInterface(retrofit: Retrofit): Retrofit.DWHInterface = retrofit.dwh.value

        /** The clients' error blocker hands a ban refusal (forbidden_for_banned) to the ban popup through the one BanStore. */
        @Provides
        @Singleton
        @JvmStatic
        fun provideOkHttpClientFactory(banStore: BanStore, gson: dagger.Lazy<Gson>): OkHttpClientFactory =
            OkHttpClientFactory(listOf(ServerErrorBlockerInterceptor(setOf(BanErrorInterceptor(BanInfoExtractor { gson.get() }, banStore)), gson)))

        /** The appeals screen's list, loaded and cancelled through the current REST adapter. */
        @Provides
        @IntoMap
        @ViewModelKey(AppealsViewModel::class)
        @JvmStatic
        fun provideAppealsViewModel(context: Context, rest: Provider<Retrofit.FunRestInterface>, gson: dagger.Lazy<Gson>): ViewModel =
            AppealsViewModel(AppealsLoader(context, rest, gson))

        @Provides
        @IntoMap
        @ViewModelKey(PhoneViewModel::class)
        @JvmStatic
        fun providePhoneViewModel(): ViewModel = PhoneViewModel()

        @Provides
        @IntoMap
        @ViewModelKey(PrivacyViewModel::class)
        @JvmStatic
        fun providePrivacyViewModel(): ViewModel = PrivacyViewModel()

        @Provides
        @IntoMap
        @ViewModelKey(BannedCommentViewModel::class)
        @JvmStatic
        fun provideBannedCommentViewModel(): ViewModel = BannedCommentViewModel()

        /**
         * The plain client (default timeouts, no cache) for the media cache's data source; CacheLoader's
         * blocking loads and its file processor (a GIF post's file) go through it too.
         */
        @Provides
        @JvmStatic
        @Singleton
        fun provideOkHttpClient(factory: OkHttpClientFactory): OkHttpClient = factory.create().also(CacheLoader::init)

        @Provides
        @Singleton
        @JvmStatic
        fun provideSecretKeeper(): SecretKeeper = SecretKeeper()

        @Provides
        @Singleton
        @JvmStatic
        fun provideChangeDomainObserver(): ChangeDomainObserver = ChangeDomainObserver()

        /** The menu badge and the profile share one count: the server's unread chats, asked once the REST root is ready. */
        @Provides
        @Singleton
        @JvmStatic
        fun provideUnreadMessagesUpdater(retrofit: Retrofit): UnreadMessagesUpdater = UnreadMessagesUpdater(
            retrofit.isReadyRx().flatMap { retrofit.rest.value.chatUnreadsRx }.map { it.data?.unreads ?: 0 }
        )

        @Provides
        @JvmStatic
        fun provideForceUpdateCriterion(featureSettings: FeatureSettings): ForceUpdateCriterion = ForceUpdateCriterion(featureSettings)

        /** A new loader per screen: it asks for the first page as soon as it exists. */
        @Provides
        @JvmStatic
        fun provideBlockedUsersLoader(funRestInterface: Provider<Retrofit.FunRestInterface>, authSessionManager: AuthSessionManager): BlockedUsersLoader = BlockedUsersLoader(funRestInterface, authSessionManager)

        /**
         * The push settings screen's preferences: a signed-in user's are kept with the account, a
         * guest's with the installation (the backend's anonymous preferences).
         */
        @Provides
        @JvmStatic
        fun provideNotificationPreferencesRepository(
            authSessionManager: AuthSessionManager,
            funRestInterface: Provider<Retrofit.FunRestInterface>,
        ): NotificationPreferencesRepository =
            if (authSessionManager.isLoggedIn()) FunNotificationPreferencesRepository(funRestInterface)
            else AnonNotificationPreferencesRepository()

        /** One queue, shared by WorkJobScheduler that fills it and AppStatusWork that empties it. */
        @Provides
        @Singleton
        @JvmStatic
        fun provideAnalyticsDataTransmitter(): AnalyticsDataTransmitter = AnalyticsDataTransmitter()

        @Provides
        @Singleton
        @JvmStatic
        fun provideAppStatusWorkScheduler(context: Context, analyticsDataTransmitter: AnalyticsDataTransmitter, installation: InstallationManager, appFeaturesHelper: FeatureSettings): AppStatusWorkScheduler = WorkJobScheduler(context, analyticsDataTransmitter, installation, appFeaturesHelper)

        @Provides
        @JvmStatic
        fun provideInnerStatsEventsSender(dwh: Retrofit.DWHInterface, gson: Gson): InnerStatsEventsSender = InnerStatsEventsSender(dwh, gson)

        /** The crash slots live in their own preferences file, so the next run's crash report can read them. */
        @Provides
        @Singleton
        @JvmStatic
        fun provideCrashLogsInfoController(context: Context): CrashLogsInfoController =
            CrashLogsInfoController(context.getSharedPreferences(CRASH_LOGS_PREFS, Context.MODE_PRIVATE))

        /** The expandable factory resolves both layouts itself (picture, or chat appearance), so it builds every push. */
        @Provides
        @JvmStatic
        fun provideNotificationBuilder(factory: ExpandableNotificationFactory): NotificationBuilder = factory

        /** A settings push (type "190", whose tap ContentNotificationIntentFactory fills as a settings push) is shown with its post. */
        @Provides
        @IntoMap
        @StringKey("190")
        @JvmStatic
        fun provideSettingsPushHandler(dataParser: DataParser, gson: Gson, notificationDispatcher: NotificationDispatcher): DataListener =
            SettingsPushHandler(dataParser, gson, notificationDispatcher)

        /** A featured push (type "11"), which may ask to be shown full screen. */
        @Provides
        @IntoMap
        @StringKey("11")
        @JvmStatic
        fun provideFeaturedPushHandler(dataParser: DataParser, gson: Gson, notificationDispatcher: NotificationDispatcher): DataListener =
            FeaturedPushHandler(dataParser, gson, notificationDispatcher)

        /** The full-screen intent of a push that asks for one is the one customizer of the pushes. */
        @Provides
        @JvmStatic
        fun provideNotificationCustomizersApplier(
            contentPendingIntentFactory: dagger.Lazy<ContentPendingIntentFactory>,
            qualityLevel: dagger.Lazy<QualityLevel>,
        ): NotificationCustomizersApplier =
            NotificationCustomizersApplier(listOf(FullscreenNotificationIntentApplier(contentPendingIntentFactory, qualityLevel)))

        @Provides
        @JvmStatic
        fun provideMessengerStatTracker(statsDispatcher: StatsDispatcher, analyticsProvider: InnerAnalyticsProvider): MessengerStatTracker = MessengerStatTracker(statsDispatcher, analyticsProvider)

        /** The backend's account calls of sign-in and logout, under the API endpoint of the backend setting. */
        @Provides
        @JvmStatic
        fun provideOAuthApi(okHttpClientFactory: OkHttpClientFactory, domainProvider: DomainProvider, gson: Gson): OAuthApi =
            RequestAdapter.Builder()
                .setConverterFactory(GsonConverterFactory.create(gson))
                .setRequestExecutor(okHttpClientFactory.createDefaultClient())
                .setEndpoint(domainProvider.apiEndpoint())
                .setAcceptHeader("application/json")
                .build()
                .create(OAuthApi::class.java)

        @Provides
        @JvmStatic
        fun provideGarlaVelOAuthRequest(api: OAuthApi): GarlaVelOAuthRequest = GarlaVelOAuthRequest(api)

        @Provides
        @JvmStatic
        fun provideLogoutRepository(context: Context, gson: Gson, authSessionManager: AuthSessionManager, oAuthRequest: GarlaVelOAuthRequest): LogoutRepository =
            LogoutRepository(context, gson, authSessionManager, oAuthRequest)

        /** The menu onboarding is handed a storage that nothing reads yet, so it holds nothing. */
        @Provides
        @JvmStatic
        fun provideOnboardingStorage(): OnboardingStorage = object : OnboardingStorage {}

        /**
         * One chat socket for the app (ChatConnectionManager opens and closes it): the chat setting's
         * address, the session's token read at each connect and the HELLO of the chat's RPC factory.
         */
        @Provides
        @Singleton
        @JvmStatic
        fun provideChatSocketClient(httpClient: OkHttpClient, authSessionManager: AuthSessionManager, rpcMessageFactory: RpcMessageFactory): ChatSocketClient =
            ChatSocketClient(httpClient, BackendDomains()::chatEndpoint, { authSessionManager.requireSession().token }, rpcMessageFactory::createHelloMessage)

        // Interfaces with one implementation in the tree.
        @Provides
        @JvmStatic
        fun provideDomainProvider(): DomainProvider = BackendDomains()

        @Provides
        @JvmStatic
        fun provideListSnapshotListener(): ListSnapshotListener = NoOpSettingsListener()

        /** Sound resources of pushes are resolved in the app's own package. */
        @Provides
        @JvmStatic
        fun provideNotificationSoundParamParser(context: Context): NotificationSoundParamParser = NotificationSoundParamParser(context.packageName)

        /** What a notification channel gets set up with: the push's sound. */
        @Provides
        @JvmStatic
        fun provideChannelCustomizers(parser: NotificationSoundParamParser): List<@JvmWildcard ChannelSoundSetter> =
            listOf(ChannelSoundApplier(parser))

        private const val CRASH_LOGS_PREFS = "crash_logs_info"
    }
}
