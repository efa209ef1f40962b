/*
 * Defines the root of the Dagger graph, a @Singleton component built through Factory.create with
 * the application and a ProcessLifecycleTracker bound as instances. It hands app-wide objects out
 * through provision properties and getters, fills @Inject members of objects it does not
 * construct, such as MainApplication and the listed services, receivers and work classes, and
 * opens the per-activity graph through createActivityComponent. Several types are exposed twice
 * under different names, for example ConfigProvider as dataProvider and as configProvider(). Both
 * members of such a pair resolve to the same binding.
 */
package mobi.garlavel.di.component

import app.profile.ProfileMenuFlags
import app.ads3.AdTrackingState
import android.content.Context
import chatlist.ChatListManager
import adcreative.AdCreativeExtractor
import app.process.ProcessLifecycleTracker
import app.bitmap.BitmapPoolHolder
import app.boost2.BoostNotifier
import app.boost2.BoostUpsellEligibility
import app.boost3.BoostPostCriterion
import app.chat.backend.UnreadMessagesUpdater
import app.chat.criteria.ExperimentEnabledCriterion
import app.experiments2.ExperimentSettings
import app.actionsheet.criteria.FeatureConfig
import app.actionsheet.criteria.PinCriterion
import app.actionsheet.criteria.RepublishCriterion
import app.actionsheet.criteria.SaveCriterion
import app.chat.blocked.ChatFeatures
import app.experiments2.FeatureSettings
import app.geo.request.GeoCriterion
import app.geo.request.GeoEventsTracker
import app.lto.LimitedTimeOfferManager
import app.lto.OfferExperimentParams
import app.mainmenu.MenuCriterion
import app.mainmenu.MainMenuItemFilter
import netstats.NetStatsProvider
import app.player.ExoPlayerFactory
import app.prefs.AppPreferences
import app.privacy.PrivacyController
import studioflags.StudioFlags
import app.toolbar.ToolbarHeightSource
import app.torvenia.TorveNiaConfig
import app.ads.viewcount.ViewCountExperiment
import app.ads.viewcount.ViewCountLimiter
import app.activityresult.ActivityResultDispatcher
import app.analytics4.InnerAnalyticsProvider
import app.content.ShortsEligibility
import app.store.StoreFactory
import app.trial.TrialEntrypointPresenter
import app.premium.PremiumFlag
import app.premium.PremiumOfferManager
import app.features.profile.NicknameColorProvider
import app.features.profile.PaidSubscriptionCriterion
import app.features.profile.PremiumPromoPolicy
import app.studio.publish.PublicationContentCache
import app.connectivity.ConnectivityMonitor
import app.elements.criteria.SurveyElementCriterion
import account.AccountUpdater
import ads.state.AdStateProvider
import app.billing.BillingIdsProvider
import app.notifications.push.NotificationsEnabledChecker
import coroutines.CoroutinesDispatchersProvider
import auth.AuthSessionManager
import co.telralio.toast.ToastShowController
import com.common.app.MainApplication
import com.common.app.icon.interactors.AppIconInteractor
import com.common.forceupdate.PackageUpdateBroadcastReceiver
import com.common.google.gcm.FcmService
import com.common.notifications.NotificationClosedReceiver
import com.common.notifications.handlers.thumb.LoadThumbNotificationService
import com.common.social.share.video.model.service.SaveContentService
import com.common.studio.publish.PublishGifService
import com.common.studio.publish.PublishService
import com.common.studio.publish.PublishVideoService
import com.google.gson.Gson
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.attestation.AttestationWork
import mobi.garlavel.debugpanel.NotificationWork
import mobi.garlavel.interstitial.backfill.InterstitialBackFillCriterion
import mobi.garlavel.jobs.work.CheckNativeCrashesWork
import mobi.garlavel.jobs.work.GAIDUpdateWork
import mobi.garlavel.jobs.work.LoadFileAPWork
import mobi.garlavel.jobs.work.PushRegisterWork
import mobi.garlavel.jobs.work.SendTimezoneWork
import mobi.garlavel.jobs.work.UnreadContentWork
import mobi.garlavel.jobs.work.dynamicicon.works.DynamicUpdateIconWork
import mobi.garlavel.jobs.work.status.AppStatusWork
import mobi.garlavel.notifications.handlers.thumb.LoadThumbNotificationWork
import mobi.garlavel.privacy.firebase.AnalyticsVendorRepositoryImpl
import mobi.garlavel.rest.retrofit.Authenticator
import mobi.garlavel.rest.retrofit.Retrofit
import mobi.garlavel.util.workmanager.BaseWork
import counters.Counters2
import resources.ResourceProvider
import studio.brilarix.StudioLimitsHelper
import promo2.ContentAdsCriterion
import shufflechannel.ShuffleChannelCriterion
import config.ConfigProvider
import notificationsscreen.NotificationsScreenCriterion
import prefs.store.PreferencesStore
import adnetwork.AdNetworkAdapter
import premium.subscription.SubscriptionProductRepository
import app.di3.ScreenFactory
import app.di3.AdsModule
import app.di3.AppBindingsModule
import app.di3.AppModule
import app.di3.DaoModule
import app.di3.PerformanceMonitorModule
import app.di3.PlaceholderModule
import app.di3.RouterModule
import app.settings.di.AppSettingsModule
import app.debugpanel.DebugPanelModule
import dagger.BindsInstance
import dagger.Component
import di.ComponentAccessor
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, AppBindingsModule::class, DaoModule::class, AdsModule::class, PerformanceMonitorModule::class, PlaceholderModule::class, RouterModule::class, AppSettingsModule::class, DebugPanelModule::class])
interface AppComponent {
    /**
     * This is the same ConfigProvider binding as configProvider() below; Kotlin turns the property
     * into a getDataProvider() getter, which Dagger implements.
     */
    val dataProvider: ConfigProvider

    /**
     * Resolves to the same PreferencesStore binding as preferencesStore().
     */
    val coreProvider: PreferencesStore

    /**
     * Counters2 is also exposed as counters; both members return the same binding.
     */
    val navigationProvider: Counters2

    /**
     * Same ContentAdsCriterion binding as contentAdsCriterion.
     */
    val syncProvider: ContentAdsCriterion

    /**
     * Same BoostUpsellEligibility binding as boostAvailability().
     */
    val adProvider: BoostUpsellEligibility

    /**
     * Same SurveyElementCriterion binding as shareInfo().
     */
    val locationProvider: SurveyElementCriterion

    val statusProvider: PublicationContentCache

    val settingsProvider: PremiumPromoPolicy

    /**
     * Same ToolbarHeightSource binding as toolbarHeightSource().
     */
    val cacheProvider: ToolbarHeightSource

    val debugProvider: NotificationsScreenCriterion

    val featureProvider: AccountUpdater

    val offerProvider: OfferExperimentParams

    val secondaryStoreProvider: BoostNotifier

    /**
     * Same TorveNiaConfig binding as urlProvider().
     */
    val playerProvider: TorveNiaConfig

    val analyticsVendorRepository: AnalyticsVendorRepositoryImpl

    val themeProvider: ShuffleChannelCriterion

    val sessionProvider: SubscriptionProductRepository

    val messageProvider: ExperimentSettings

    val storeProvider: ChatFeatures

    val authSessionManager: AuthSessionManager

    val boostPostUpsellCriterion: BoostPostCriterion

    val connectivityMonitor: ConnectivityMonitor

    /**
     * The factory binds MainApplication, not Context, so one of the listed modules must supply
     * this Context binding.
     */
    val context: Context

    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider

    val exoPlayerFactory: ExoPlayerFactory

    val geoCriterion: GeoCriterion

    val gson: Gson

    val innerAnalytic: InnerAnalyticsProvider

    val limitedTimeOfferManager: LimitedTimeOfferManager

    val menuCriterion: MenuCriterion

    val nicknameColorManager: NicknameColorProvider

    val paidSubscriptionCriterion: PaidSubscriptionCriterion

    val prefs: AppPreferences

    val privacyController: PrivacyController

    val resourcesProvider: ResourceProvider

    val retrofit: Retrofit

    val rxActivityResultManager: ActivityResultDispatcher

    val shortsCriterion: ShortsCriterion

    val storeFactory: StoreFactory

    val studioCriterion: StudioLimitsHelper

    val trialManager: TrialEntrypointPresenter

    /**
     * A plain getter also works as a provision method. Dagger looks at the zero-argument signature
     * and the return type, not at the name.
     */
    fun getPremiumFlag(): PremiumFlag

    fun getPremiumOfferManager(): PremiumOfferManager

    val unreadCountMessagesUpdater: UnreadMessagesUpdater

    val netStatsProvider: NetStatsProvider

    fun createActivityComponent(activityModule: ScreenFactory): ActivityComponent

    /**
     * The consent (CMP) screens' component as the privacy feature registered it: ScreenFactory's
     * registered screen, the one screen of the activity its other builders leave out, comes from here.
     */
    fun screensComponent(): ComponentAccessor

    val experimentEnabledCriterion: ExperimentEnabledCriterion

    val timerProvider: ViewCountExperiment

    /**
     * Same InterstitialBackFillCriterion binding as interstitialBackFillCriterion().
     */
    val backFillCriterion: InterstitialBackFillCriterion

    /**
     * Same ToastShowController binding as toastShowController.
     */
    val toastManager: ToastShowController

    val deviceInfoProvider: StudioFlags

    val imageLoader: BitmapPoolHolder

    val notificationPrefs: AdCreativeExtractor

    val mediaCache: AdNetworkAdapter

    val appCriterion: GeoEventsTracker

    val authenticator: Authenticator

    val taskProvider: ShortsEligibility

    val unreadCountProvider: MainMenuItemFilter

    val boostProvider: ViewCountLimiter

    val campaignProvider: FeatureSettings

    /**
     * Entry points the app/menu4 feature initializers read when they hand the app's objects to
     * the features (menu part).
     */
    val counters: Counters2

    val billingIdsProvider: BillingIdsProvider

    val toastShowController: ToastShowController

    val contentAdsCriterion: ContentAdsCriterion

    /**
     * Dagger generates the body of this method. Repeated calls return a new
     * NotificationsEnabledChecker each time unless its binding is scoped.
     */
    fun notificationsController(): NotificationsEnabledChecker

    fun configProvider(): ConfigProvider

    fun preferencesStore(): PreferencesStore

    fun toolbarHeightSource(): ToolbarHeightSource

    /** The action sheet's switches (GalleryActionsInitializer). */
    fun republishCriterion(): RepublishCriterion

    fun saveCriterion(): SaveCriterion

    fun pinCriterion(): PinCriterion

    fun featureConfig(): FeatureConfig

    fun interstitialBackFillCriterion(): InterstitialBackFillCriterion

    /** The survey the survey web view opens. */
    fun shareInfo(): SurveyElementCriterion

    /** The games' page the content web view opens. */
    fun urlProvider(): TorveNiaConfig

    /** Whether boost can be bought now (the gallery action sheet's boost entry). */
    fun boostAvailability(): BoostUpsellEligibility

    /** The profile menu's switches (Studio's dependencies hand them out). */
    fun profileMenuFlags(): ProfileMenuFlags

    /** The user's ad-tracking choice: TrackingPolicy counts tracking off while ads tracking is limited. */
    fun trackingSettings(): AdTrackingState

    /**
     * The factory is the only way to build this component. Both of its arguments become bindings,
     * so any class in the graph can inject MainApplication or ProcessLifecycleTracker by type.
     */
    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance application: MainApplication,
            @BindsInstance uiAppLifecycleOwner: ProcessLifecycleTracker
        ): AppComponent
    }

    fun inject(receiver: PackageUpdateBroadcastReceiver)

    /**
     * Must run before MainApplication reads any injected field, since Dagger sets those fields
     * only during this call.
     */
    fun inject(application: MainApplication)

    fun inject(job: GAIDUpdateWork)

    fun inject(loadThumbNotificationWork: LoadThumbNotificationWork)

    fun inject(holder: ChatListManager)

    fun inject(appStatusWork: AppStatusWork)

    fun inject(publishGifService: PublishGifService)

    fun inject(timezoneWork: SendTimezoneWork)

    fun inject(work: AttestationWork)

    fun inject(pushRegisterJob: PushRegisterWork)

    fun inject(notificationWork: NotificationWork)

    fun inject(publishVideoService: PublishVideoService)

    fun inject(dynamicUpdateIconWork: DynamicUpdateIconWork)

    fun inject(receiver: AppIconInteractor.AppIconResultReceiver)

    fun inject(publishService: PublishService)

    fun inject(checkNativeCrashesJob: CheckNativeCrashesWork)

    /**
     * The parameter name has no effect; the LoadFileAPWork type alone selects this injector.
     */
    fun inject(timezoneWork: LoadFileAPWork)

    fun inject(saveContentService: SaveContentService)

    fun inject(unreadContentJob: UnreadContentWork)

    fun inject(fcmService: FcmService)

    fun inject(baseJob: BaseWork)

    fun inject(receiver: NotificationClosedReceiver)

    fun inject(loadThumbNotificationService: LoadThumbNotificationService)
}
