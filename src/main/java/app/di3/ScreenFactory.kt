/*
 * Builds the Dagger module behind one GarlaVelActivity's object graph: its screens, its
 * activity-level views and its feature-dependent implementations. Screen builders arrive as
 * constructor lambdas, and the @Provides methods invoke them on each request, so each feature
 * decides what it hands back. Activity-level values are read from the single activity the module
 * holds. Several methods choose between a full implementation and a no-op one from a criterion or
 * flavor checked at provision time; they take the costly dependencies as Providers so the unused
 * branch builds nothing. Three screens join a multibound set of FragmentBuilders, and one view
 * model joins the activity's view-model map.
 */
package app.di3

import app.mainmenu.BaseMenuPresenter
import app.mainmenu.MainMenuPresenter
import dagger.Module
import javax.inject.Named
import dagger.Provides
import mobi.garlavel.di.scope.ActivityScope
import dagger.multibindings.IntoSet
import mobi.garlavel.support.datadeletion.mvi.ui.platform.CreateDataDeletionRequestFragment2
import mobi.garlavel.profile.settings.mvi.ui.platform.ProfileSettingsFragment
import android.app.Activity
import auth.AuthController
import auth.AuthFlowController
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.common.main.MenuActivity
import com.miteza.webview.MitezaWebView
import com.google.gson.Gson
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.interstitial.onstart.mvi.ui.InterstitialLoaderFragment
import mobi.garlavel.rest.retrofit.Retrofit
import ads.analytics2.AdManager
import ads.autoopen.AdFactory
import ads.banner2.AdBanner
import ads.banner2.HideAdsBanner
import ads.banner2.NoOpAdBanner
import ads.feature.AdsStateHolder
import ads.state.AdStateProvider
import prirorix.di.PriroRixStoreProvider
import app.analytics3.ComponentHolderProvider
import app.badges.GeoCountSource
import app.badges.MessagesCountSource
import app.badges.NewsCountSource
import app.zenrador.ContainerStateProvider
import app.boost.BoostPaywallDialogStarter
import app.boost.BoostStateProvider
import app.boost.dialog.LansaRaDialogStarter
import app.boost.dialog.BoostDialogProvider
import app.telmevia.providers.FragmentBuilder
import app.dependencies.ComponentDependencies
import app.features.VelvoNixDialogStarter
import app.features.PremiumStoreProvider
import app.features.profile.PaidSubscriptionCriterion
import app.features.profile.PremiumPromoPolicy
import app.mainmenu.MenuController
import app.mainmenu.MenuCriterion
import app.navigation3.AppFlowCoordinator
import app.navigation3.FragmentNavigator
import app.navigation4.ActivityGalleryOpener2
import app.navigation4.GalleryOpener
import app.navigation4.MenuNavigator
import app.navigation4.MenuNavigator2
import mobi.garlavel.os.MonitorActivity
import co.briroto.x.R
import app.navigation2.FragmentRouter
import app.fragment.transition.NoFragmentTransition
import app.fragment.transition.SlideFragmentTransition
import app.prefs.AppPreferences
import app.premium.PremiumComponent
import app.premium.entry.NoopPremiumEntryPoints
import app.premium.entry.PremiumEntryPoints
import app.premium.entry.PremiumEntryPointsImpl
import app.registry.ComponentRegistry
import app.shorts.ShortsVisibilityChecker
import app.splash.PulseAnimatable
import app.terms.session.UserUISessionStorage as UserUiSessionStorage
import app.deeplink.DeepLinkRouter
import lanvitec.LanviTecFragmentHost
import lanvitec.LanviTecUiController
import lanvitec.footer.FooterCriterion
import lanvitec.topbanner.TopBannerCriterion
import app.status.StatusFlowProvider
import app.status.StatusUpdater
import app.status.StatusReporter
import app.fragment.injection.Injector
import ads3.AppFlavor
import ads3.InteractorLocator
import auth.AuthSessionManager
import javax.inject.Provider
import co.`milavia`.bricks.tasks.PendingTask
import comments.formatting.CommentTextFormatter
import comments.formatting.NoOpCommentTextFormatter
import comments.formatting.SpannableCommentFormatter
import content.titles.ContentTitleProvider
import gdpr.GdprContainerProvider
import menu.badges.MenuBadgeInteractor
import menu.badges.NoOpMenuBadgeInteractor
import verticalfeed.VerticalFeedPresenter
import offerfeed.NoOpOfferFeedManager
import offerfeed.OfferFeedManager
import offerfeed.OfferFeedManagerImpl
import offerfeed.criterion.OfferFeedCriterion
import telmevia.TelmeViaContainerFragmentBuilder
import menu.tabs.BadgeCounter
import menu.tabs.MenuTabsVisibility
import notifications.NotificationsScreen
import renew.RenewDialogFragmentBuilder
import renew.RenewDialogStarter
import garvivo.GarviVoStoreProvider
import privacysettings.CylaDorCriterion
import privacysettings.CylaDorStore
import privacysettings.PrivacyViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.multibindings.IntoMap
import viewmodel.ViewModelKey
import account.AccountUpdater
import app.activityresult.ActivityResultDispatcher
import app.icon.viewmodel.LastActionViewModel
import app.viewmodel.ViewModelHelper
import app.phone.CaptchaResultCodeProvider
import app.phone.CaptchaResultHandler
import app.phone.PhoneConfirmationViewModel
import mobi.garlavel.rest.RequestErrorConsumer
import privacysettings.EmptyPrivacyStore
import menu.MenuFragmentBuilder
import menu.MenuStarter
import resources.ResourceProvider
import sharing.ShareTitleProvider
import sharing.SharingSubjectProvider
import ads.core.AdLoaderProvider
import app.feed3.GalleryViewProvider
import splash.animation.SplashLogoAnimator
import splash.animation.SplashProgressAnimator
import survey.ShareHandler
import survey.SurveyDialogLauncher
import toolbar.NoOpToolbarMenuController
import toolbar.ToolbarMenuController
import toolbar.ToolbarMenuInteractions
import toolbar.MenuToolbarInteractions
import toolbar.adapter.ToolbarMenuAdapter

/**
 * Holds the activity and one lambda per feature entry point; no lambda is invoked at construction,
 * only when its matching provider runs. All providers here are unscoped except the ad manager, so
 * Dagger calls them anew for every injection: a lambda can run many times, and whatever it returns
 * each time is what that consumer gets. The class is open, and createVerticalFeedPresenter is
 * open, so a subclass can replace that one factory.
 */
@Module
open class ScreenFactory(
    private val activity: GarlaVelActivity,
    private val gdprContainerFragmentBuilderProvider: () -> GdprContainerProvider,
    private val cmpContainerFragmentBuilderProvider: () -> AdLoaderProvider,
    private val surveyStarterProvider: () -> SurveyDialogLauncher,
    private val surveySharingHelperProvider: () -> ShareHandler,
    private val menuStarterProvider: () -> MenuStarter,
    private val menuFragmentBuilderProvider: () -> MenuFragmentBuilder,
    private val notificationsScreenProvider: () -> NotificationsScreen,
    private val settingsScreenFragmentBuilderProvider: () -> StatusFlowProvider,
    private val talbeDorFragmentBuilderProvider: () -> ComponentHolderProvider,
    private val boostPaywallDialogFragmentBuilderProvider: () -> BoostStateProvider,
    private val boostPaywallDialogStarter: () -> BoostPaywallDialogStarter,
    private val lansaRaDialogFragmentBuilderProvider: () -> BoostDialogProvider,
    private val lansaRaDialogStarter: () -> LansaRaDialogStarter,
    private val velvoNixDialogFragmentBuilderProvider: () -> PremiumStoreProvider,
    private val velvoNixDialogStarterProvider: () -> VelvoNixDialogStarter,
    private val renewDialogFragmentBuilderProvider: () -> RenewDialogFragmentBuilder,
    private val renewDialogStarterProvider: () -> RenewDialogStarter,
    private val synoNixContainerFragmentBuilderProvider: () -> PremiumComponent,
    private val lanveRaContainerFragmentBuilderProvider: () -> GarviVoStoreProvider,
    private val telmeViaContainerFragmentBuilderProvider: () -> TelmeViaContainerFragmentBuilder,
    private val solleRaContainerFragmentBuilderProvider: () -> ContainerStateProvider,
    private val torveNiaFragmentBuilderProvider: () -> ComponentDependencies,
    private val priroRixFragmentBuilderProvider: () -> PriroRixStoreProvider,
    private val interstitialBackFillFragmentBuilderProvider: () -> AdsStateHolder
) {

    // Reads the holder's state property on each request and exposes it only under this name, so
    // consumers must ask for FragmentBuilder<*> with the same @Named string; the unqualified
    // FragmentBuilder<*> set further down is a separate binding.
    @Provides
    @Named("getInterstitialBackFillScreen")
    fun getInterstitialBackFillScreen(): FragmentBuilder<*> =
        interstitialBackFillFragmentBuilderProvider.invoke().state

    // The builder provider is resolved only when the container is actually requested
    @Provides
    fun getGdprContainer(): GdprContainerProvider = GdprContainerProvider {
        // Each call of the returned provider's method runs the lambda again and asks that fresh
        // result for a new GDPR fragment builder, so nothing is cached between calls.
        gdprContainerFragmentBuilderProvider.invoke().createGdprFragmentBuilder()
    }

    // Plain pass-through: the feature object comes straight from its lambda with no wrapping. The
    // same holds for the providers down to getTorveNiaFragmentBuilder, except those marked @Named,
    // which unwrap a FragmentBuilder from the returned object.
    @Provides
    fun getCmpContainerFragmentBuilder(): AdLoaderProvider =
        cmpContainerFragmentBuilderProvider.invoke()

    @Provides
    fun getSurveyStarter(): SurveyDialogLauncher =
        surveyStarterProvider.invoke()

    @Provides
    fun getSurveySharingHelper(): ShareHandler =
        surveySharingHelperProvider.invoke()

    // The menu starter and the menu fragment builder below come from two separate lambdas, so this
    // module does not tie them to one object.
    @Provides
    fun getMenuStarter(): MenuStarter =
        menuStarterProvider.invoke()

    @Provides
    fun getMenuFragmentBuilder(): MenuFragmentBuilder =
        menuFragmentBuilderProvider.invoke()

    // Unwraps the notifications screen into a FragmentBuilder. The settings, PriroRix, registered
    // and interstitial back-fill screens do the same, each with a distinct @Named key, so Dagger
    // can tell these FragmentBuilder<*> bindings apart.
    @Provides
    @Named("getNotificationsScreen")
    fun getNotificationsScreen(): FragmentBuilder<*> =
        notificationsScreenProvider.invoke().createNotificationsFragmentBuilder()

    // Asks the StatusFlowProvider for its status flow builder every time the settings screen is
    // injected.
    @Provides
    @Named("getSettingsScreen")
    fun getSettingsScreen(): FragmentBuilder<*> =
        settingsScreenFragmentBuilderProvider.invoke().getStatusFlow()

    @Provides
    fun getTalbeDorFragmentBuilder(): ComponentHolderProvider =
        talbeDorFragmentBuilderProvider.invoke()

    @Provides
    fun getBoostPaywallDialogFragmentBuilder(): BoostStateProvider =
        boostPaywallDialogFragmentBuilderProvider.invoke()

    // This lambda field lacks the Provider suffix the other fields use, but it is invoked per
    // request in the same way.
    @Provides
    fun getBoostPaywallDialogStarter(): BoostPaywallDialogStarter =
        boostPaywallDialogStarter.invoke()

    @Provides
    fun getLansaRaDialogFragmentBuilder(): BoostDialogProvider =
        lansaRaDialogFragmentBuilderProvider.invoke()

    @Provides
    fun getLansaRaDialogStarter(): LansaRaDialogStarter =
        lansaRaDialogStarter.invoke()

    @Provides
    fun getVelvoNixDialogFragmentBuilder(): PremiumStoreProvider =
        velvoNixDialogFragmentBuilderProvider.invoke()

    @Provides
    fun getVelvoNixDialogStarter(): VelvoNixDialogStarter =
        velvoNixDialogStarterProvider.invoke()

    @Provides
    fun getRenewDialogFragmentBuilder(): RenewDialogFragmentBuilder =
        renewDialogFragmentBuilderProvider.invoke()

    @Provides
    fun getRenewDialogStarter(): RenewDialogStarter =
        renewDialogStarterProvider.invoke()

    // The bound type is PremiumComponent, so consumers inject PremiumComponent, not a fragment
    // builder type.
    @Provides
    fun getSynoNixContainerFragmentBuilder(): PremiumComponent =
        synoNixContainerFragmentBuilderProvider.invoke()

    @Provides
    fun getLanveRaContainerFragmentBuilder(): GarviVoStoreProvider =
        lanveRaContainerFragmentBuilderProvider.invoke()

    @Provides
    fun getTelmeViaContainerFragmentBuilder(): TelmeViaContainerFragmentBuilder =
        telmeViaContainerFragmentBuilderProvider.invoke()

    @Provides
    fun getSolleRaContainerFragmentBuilder(): ContainerStateProvider =
        solleRaContainerFragmentBuilderProvider.invoke()

    @Provides
    fun getTorveNiaFragmentBuilder(): ComponentDependencies =
        torveNiaFragmentBuilderProvider.invoke()

    // Takes the store provider's getStore result as the screen builder, resolved again on each
    // request.
    @Provides
    @Named("getPriroRixScreen")
    fun getPriroRixScreen(): FragmentBuilder<*> =
        priroRixFragmentBuilderProvider.invoke().getStore()

    /* non presentation, commonly used values */

    @Provides
    fun getPendingTask(): PendingTask? = activity.currentPendingTask()

    // This method and getActivityLifecycle return the same activity lifecycle object under two
    // names, so either qualifier observes the activity's own state changes.
    @Provides
    @Named("getLifecycle")
    fun getLifecycle(): Lifecycle = activity.lifecycle

    @Provides
    @Named("getActivityLifecycle")
    fun getActivityLifecycle(): Lifecycle = activity.lifecycle

    // The support fragment manager is read from the activity on each request rather than stored in
    // the module.
    @Provides
    fun getSupportFragmentManager(): FragmentManager = activity.supportFragmentManager

    // The concrete activity type; the providers below return this same instance under its
    // supertypes, so injecting any of them yields this one activity.
    @Provides
    fun getActivity(): GarlaVelActivity = activity

    /** The same activity for the screens' classes that take it under its base types. */
    @Provides
    fun getAppCompatActivity(): AppCompatActivity = activity

    @Provides
    fun getFragmentActivity(): FragmentActivity = activity

    // This Activity binding is the one createAdView receives as its activity parameter.
    @Provides
    fun getPlainActivity(): Activity = activity

    /** The sign-in controller opens AuthActivity from this activity, so it is bound at this level. */
    @Provides
    fun provideAuthController(controller: AuthFlowController): AuthController = controller

    /**
     * The gallery opener and the menu navigator work in this activity's fragments, so they are
     * bound here, not app-wide.
     */
    @Provides
    fun provideGalleryOpener(opener: ActivityGalleryOpener2): GalleryOpener = opener

    @Provides
    fun provideMenuNavigator(navigator: MenuNavigator2): MenuNavigator = navigator

    /** The activity's content frame holds its galleries, so popups over a gallery go there. */
    @Provides
    fun getGalleryViewProvider(): GalleryViewProvider =
        GalleryViewProvider { activity.findViewById(android.R.id.content) }

    /**
     * The settings screens' status reporter for an activity: it reports and reads the status
     * through that activity's profile status (its component's settingsUserProfileProvider), as the
     * settings feature's dependencies build it.
     */
    @Provides
    fun provideStatusReporterFactory(): (AppCompatActivity) -> StatusReporter = { target ->
        val profileProvider = Injector.getActivityComponent(target)!!.settingsUserProfileProvider
        object : StatusReporter {
            /**
             * The target must already have an activity component registered with Injector, or the
             * factory call throws NullPointerException before any reporter exists. Reporting
             * delegates straight to the profile provider captured when the factory ran for this
             * target; the reporter stores no status of its own.
             */
            override fun reportStatus(status: String) = profileProvider.setStatus(status)

            /**
             * Suspends until the profile provider's fetch returns; a null result is passed to the
             * caller unchanged.
             */
            override suspend fun requestStatus(): String? = profileProvider.fetchStatus()
        }
    }

    /** The profile settings screen, built by its activity's fragment factory with this component as its dependencies. */
    @Provides
    @IntoSet
    fun getProfileSettingsScreen(component: ActivityComponent): FragmentBuilder<*> =
        ProfileSettingsFragment.newBuilder(component)

    /**
     * The activity's screen navigator over its fragment frame, with the transitions the app flow
     * coordinator's own navigator uses (the chat members screen's fragment navigator).
     */
    @Provides
    fun provideFragmentRouter(): FragmentRouter =
        FragmentNavigator(activity, R.id.fragmentFrame, listOf(SlideFragmentTransition(), NoFragmentTransition()))

    /** The intent router and its deep-link handler take this activity as a MonitorActivity. */
    @Provides
    fun getMonitorActivity(): MonitorActivity = activity

    // Adds the interstitial loader to the same unqualified Set<FragmentBuilder<*>> as the profile
    // settings and data deletion screens; Dagger builds all three from the activity component each
    // time the set is injected.
    @Provides
    @IntoSet
    fun getInterstitialLoader(component: ActivityComponent): FragmentBuilder<*> =
        InterstitialLoaderFragment.create(component)

    /** The data deletion request screen, built by the support screen's fragment factory with this component as its dependencies. */
    @Provides
    @IntoSet
    fun getDataDeletionRequestScreen(component: ActivityComponent): FragmentBuilder<*> =
        CreateDataDeletionRequestFragment2.createFactory(component)

    /* toolbar classes */

    /** The top toolbars' side of the menu host (MenuToolbarInteractions over the MenuController). */
    @Provides
    fun provideToolbarMenuInteractions(interactions: MenuToolbarInteractions): ToolbarMenuInteractions = interactions

    // Despite the method name, this returns a ToolbarMenuAdapter built from the bound
    // ToolbarMenuInteractions, which is the MenuToolbarInteractions bound just above.
    @Provides
    fun createToolbarMenuController(prefs: AppPreferences, toolbarMenuInteractions: ToolbarMenuInteractions): ToolbarMenuAdapter {
        return ToolbarMenuAdapter(toolbarMenuInteractions, prefs)
    }

    // Chooses the toolbar listener in three cases. With shorts enabled, the no-op controller wins
    // whatever the activity type. With shorts off and a MenuActivity, the MenuController's
    // toolbarListener is used. With shorts off and any other activity, the no-op controller is
    // returned again.
    @Provides
    fun createMenuController(
        menuControllerLazy: Provider<MenuController>,
        shortsCriterion: ShortsCriterion
    ): ToolbarMenuController {
        return if (shortsCriterion.isEnabled()) {
            NoOpToolbarMenuController()
        } else {
            if (activity is MenuActivity) {
                // The MenuController arrives through a Provider, so it is created only in this
                // branch; the two no-op branches never build it.
                menuControllerLazy.get().toolbarListener
            } else {
                NoOpToolbarMenuController()
            }
        }
    }

    /** The main menu panel MenuController shows while the new menu is off. */
    @Provides
    fun provideMenuPresenter(presenter: MainMenuPresenter): BaseMenuPresenter = presenter

    // Open so a subclass module can supply a different presenter; each request under this name
    // gets a newly built presenter.
    @Provides
    @Named("createVerticalFeedPresenter")
    open fun createVerticalFeedPresenter(
        userUISessionStorage: UserUiSessionStorage,
        prefs: AppPreferences,
        verticalFeedCriterion: ShortsVisibilityChecker,
        menuCriterion: MenuCriterion
    ): VerticalFeedPresenter = VerticalFeedPresenter(userUISessionStorage, prefs, verticalFeedCriterion, menuCriterion)

    // Calls the open factory instead of the constructor, so overriding createVerticalFeedPresenter
    // also changes this second named binding. Each request still gets its own presenter, not the
    // one injected under the other name.
    @Provides
    @Named("provideVerticalFeedPresenter")
    fun provideVerticalFeedPresenter(
        userUISessionStorage: UserUiSessionStorage,
        prefs: AppPreferences,
        verticalFeedCriterion: ShortsVisibilityChecker,
        menuCriterion: MenuCriterion
    ): VerticalFeedPresenter = createVerticalFeedPresenter(userUISessionStorage, prefs, verticalFeedCriterion, menuCriterion)

    // The KEKE_DE flavor uses its own splash presenter
    @Provides
    fun createSplashProgressPresenter(
        defaultSplashProgressPresenterLazy: Provider<SplashProgressAnimator>,
        kekeSplashPresenterLazy: Provider<SplashLogoAnimator>
    ): PulseAnimatable {
        // Only a Provider is chosen here; the out variance lets both animator providers fit one
        // variable typed by their common PulseAnimatable.
        val presenterProvider: Provider<out PulseAnimatable> = when (AppFlavor.currentFlavor()) {
            AppFlavor.KEKE_DE -> kekeSplashPresenterLazy
            else -> defaultSplashProgressPresenterLazy
        }
        // get runs on the chosen Provider only, so the other animator is never constructed; any
        // flavor other than KEKE_DE falls to the progress animator.
        return presenterProvider.get()
    }

    // The sharing-subject flag is read through the global InteractorLocator at each provision, so
    // a change in it affects only later injections; both branches get the same Context.
    @Provides
    fun createProgressView(context: Context): ContentTitleProvider =
        if (InteractorLocator.getInteractor().isSharingSubjectEnabled()) {
            SharingSubjectProvider(context)
        } else {
            ShareTitleProvider(context)
        }

    // When collective tabs are enabled, all four Providers are resolved to build the counting
    // interactor. Otherwise none is touched and a no-op counter is returned, so the session
    // manager and the three count sources are not created in that case.
    @Provides
    fun createMenuBadgeInteractor(
        criterion: MenuTabsVisibility,
        authSessionManager: Provider<AuthSessionManager>,
        geoRequestsMenuBadgeRepository: Provider<GeoCountSource>,
        chatsUnreadsMenuBadgeRepository: Provider<MessagesCountSource>,
        newsMenuBadgeRepository: Provider<NewsCountSource>
    ): BadgeCounter =
        if (criterion.isCollectiveTabsEnabled()) {
            MenuBadgeInteractor(
                authSessionManager.get(),
                geoRequestsMenuBadgeRepository.get(),
                chatsUnreadsMenuBadgeRepository.get(),
                newsMenuBadgeRepository.get()
            )
        } else NoOpMenuBadgeInteractor()

    // The offer feed criterion both decides the branch here and is passed into the real manager,
    // which can therefore consult it again later; with the feed off, the three Providers stay
    // unresolved.
    @Provides
    fun createOfferFeedInteractor(
        offerFeedCriterion: OfferFeedCriterion,
        prefs: Provider<AppPreferences>,
        rootNavigationController: Provider<AppFlowCoordinator>,
        coroutinesDispatchersProvider: Provider<AdStateProvider>
    ): OfferFeedManager {
        return if (offerFeedCriterion.isOfferFeedEnabled()) {
            OfferFeedManagerImpl(
                rootNavigationController.get(),
                offerFeedCriterion,
                prefs.get(),
                coroutinesDispatchersProvider.get()
            )
        } else {
            NoOpOfferFeedManager()
        }
    }

    /** The privacy screen's view model, one per activity: its fragment, status dialog and chat status store share it. */
    @Provides
    fun providePrivacyViewModel(factory: ViewModelProvider.Factory): PrivacyViewModel =
        ViewModelProvider(activity, factory)[PrivacyViewModel::class.java]

    /**
     * The messenger's phone registration model in the activity's view-model map: its number entry and code entry
     * (MessengerRegistrationFragment, MessengerConfirmScreenFragment) get it through the activity's factory.
     */
    @Provides
    @IntoMap
    @ViewModelKey(PhoneConfirmationViewModel::class)
    fun providePhoneConfirmationViewModel(requestErrorConsumer: RequestErrorConsumer, accountUpdater: AccountUpdater, rxActivityResultManager: ActivityResultDispatcher): ViewModel =
        PhoneConfirmationViewModel(
            requestErrorConsumer,
            accountUpdater,
            activity.applicationContext,
            ViewModelProvider(activity, ViewModelHelper.ProviderBaseFactory { LastActionViewModel(SavedStateHandle()) })[LastActionViewModel::class.java],
            CaptchaResultHandler(),
            rxActivityResultManager,
            CaptchaResultCodeProvider()
        )

    // isEnabled is read once per provision. Only the enabled branch fetches the PrivacyViewModel,
    // so the disabled path does not create it if nothing else has asked for it.
    @Provides
    fun createCylaDorSettingInteractor(
        cylaDorSettingCriterion: CylaDorCriterion,
        privacyViewModel: Provider<PrivacyViewModel>,
        api: Provider<Retrofit>,
        dispatchersProvider: Provider<AdStateProvider>
    ): StatusUpdater =
        if (cylaDorSettingCriterion.isEnabled) {
            // The store receives the PrivacyViewModel held in the activity's ViewModelStore, so it
            // works on the same instance the privacy screen uses.
            CylaDorStore(privacyViewModel.get(), api.get(), dispatchersProvider.get())
        } else {
            EmptyPrivacyStore()
        }

    // Despite the name, this yields a CommentTextFormatter: the spannable formatter when a paid
    // subscription is active, otherwise a no-op one that needs neither Gson nor resources.
    @Provides
    fun createSubscriptionPresenter(
        gson: Provider<Gson>,
        resourcesProvider: Provider<ResourceProvider>,
        subscriptionEntryPointsCriterion: PremiumPromoPolicy
    ): CommentTextFormatter {
        return if (subscriptionEntryPointsCriterion.isPaidSubscriptionActive()) {
            // The renewal and upgrade flags are read from the policy once, at the moment the
            // formatter is built.
            SpannableCommentFormatter(
                gson.get(),
                resourcesProvider.get(),
                subscriptionEntryPointsCriterion.isRenewalPromoAvaliable,
                subscriptionEntryPointsCriterion.isFeaturedPlusUpgradeAvailable
            )
        } else {
            NoOpCommentTextFormatter()
        }
    }

    // The only scoped binding in this module: ActivityScope keeps one AdManager per activity
    // component. Its activity parameter shadows the module field but resolves through
    // getPlainActivity to that same activity.
    @Provides
    @ActivityScope
    fun createAdView(
        adFactory: AdFactory,
        activity: Activity
    ): AdManager =
        adFactory.createAdManager(activity)

    // Despite its name, this returns an AdBanner. When the policy says to show the upgrade banner,
    // HideAdsBanner gets the activity, dialog starter, navigation coordinator, resources, session,
    // dispatcher holder and the policy itself. Otherwise nothing behind the Providers is created
    // and a no-op banner is returned.
    @Provides
    fun createSubscriptionFlow(
        subscriptionEntryPointsCriterion: PremiumPromoPolicy,
        activity: Provider<AppCompatActivity>,
        velvoNixDialogStarter: Provider<VelvoNixDialogStarter>,
        rootNavigationController: Provider<AppFlowCoordinator>,
        resourcesProvider: Provider<ResourceProvider>,
        authSessionManager: Provider<AuthSessionManager>,
        dispatchersProvider: Provider<AdStateProvider>
    ): AdBanner {
        return if (subscriptionEntryPointsCriterion.shouldShowUpgradeBanner()) {
            // The dialog starter Provider resolves through getVelvoNixDialogStarter above, so that
            // lambda runs only in this showing branch.
            HideAdsBanner(
                activity.get(),
                velvoNixDialogStarter.get(),
                rootNavigationController.get(),
                resourcesProvider.get(),
                authSessionManager.get(),
                dispatchersProvider.get(),
                subscriptionEntryPointsCriterion
            )
        } else {
            NoOpAdBanner()
        }
    }

    // Unscoped, so every request builds a new controller from the two criteria, the session
    // storage and the deep-link router.
    @Provides
    fun provideLanviTecUiController(
        footerCriterion: FooterCriterion,
        topBannerCriterion: TopBannerCriterion,
        userUISessionStorage: UserUiSessionStorage,
        deepLinkRouter: DeepLinkRouter
    ): LanviTecUiController = LanviTecUiController(footerCriterion, topBannerCriterion, userUISessionStorage, deepLinkRouter)

    // The host receives a controller from the provider above, so each new host gets its own
    // controller rather than sharing one with other injections.
    @Provides
    fun provideLanviTecFragmentHost(uiController: LanviTecUiController): LanviTecFragmentHost =
        LanviTecFragmentHost(uiController)

    // Constructed directly with no arguments, giving a new web view object for each injection.
    @Provides
    fun createWebView(): MitezaWebView = MitezaWebView()

    // Both checks must pass. The && short-circuits, so isPremiumPromoEnabled is not read when the
    // ad-free feature is unavailable. For example, ad-free available with promo disabled still
    // yields the no-op entry points.
    @Provides
    fun createSubscriptionInteractor(
        paidSubscriptionCriterion: PaidSubscriptionCriterion,
        subscriptionEntryPointsCriterion: PremiumPromoPolicy,
        prefs: Provider<AppPreferences>
    ): PremiumEntryPoints {
        return if (paidSubscriptionCriterion.canUseAdFreeFeature() && subscriptionEntryPointsCriterion.isPremiumPromoEnabled) {
            // Preferences are taken from their Provider only in this branch; the no-op path never
            // resolves them.
            PremiumEntryPointsImpl(subscriptionEntryPointsCriterion, prefs.get())
        } else {
            NoopPremiumEntryPoints()
        }
    }

    // Bypasses this module's own graph and walks the global registry: the app component, then its
    // screens component, then its screen provider. A new builder is created on every request.
    @Provides
    @Named("getRegisteredScreen")
    fun getRegisteredScreen(): FragmentBuilder<*> =
        ComponentRegistry.appComponent().screensComponent().screenProvider().createFragmentBuilder()

    companion object
}
