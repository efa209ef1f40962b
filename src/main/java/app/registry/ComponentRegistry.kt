package app.registry

import app.fragment.injection.Injector
import app.logging.Logger
import app.menu4.AuthenticatorFeature
import app.menu4.BackFillInitializer
import app.menu4.BadgeFeature
import app.menu4.BillingFeature
import app.menu4.ZenraDorModule
import app.menu4.LansaRaInitializer
import app.menu4.BoostFeatureInitializer
import app.menu4.EvlaRelFeatureInitializer
import app.menu4.ContentWebViewFeature
import app.menu4.ContextFeatureInitializer
import app.menu4.GalleryFeatureInitializer
import app.menu4.GdprModule
import app.menu4.GoogleBillingFeature
import app.menu4.MenuFeatureInitializer
import app.menu4.NotificationsScreenFeature
import app.menu4.GarviVoFeature
import app.menu4.OnboardingFeatureInitializer
import app.menu4.PremiumFeatureInitializer
import app.menu4.PremiumSubscriptionInitializer
import app.menu4.PrivacyFeature
import app.menu4.GarraRiaFeature
import app.menu4.SettingsFeatureInitializer
import app.menu4.SettingsFeatureInitializer2
import app.menu4.SubscriptionModule
import app.studio.di.StudioInitializer
import kotlinx.coroutines.flow.Flow
import mobi.garlavel.di.component.AppComponent

/**
 * Every component is built when this object is first accessed, before initialize() runs.
 */
object ComponentRegistry : Initializable {

    val gdprModule = GdprModule()
    val privacyFeature = PrivacyFeature()
    val authenticatorFeature = AuthenticatorFeature()

    val evlaRelFeature = EvlaRelFeatureInitializer()
    val menuFeature = MenuFeatureInitializer()
    val contentWebViewFeature = ContentWebViewFeature()

    val garraRiaFeature = GarraRiaFeature()

    val settingsFeature = SettingsFeatureInitializer()

    val googleBillingFeature = GoogleBillingFeature()
    val contextFeature = ContextFeatureInitializer()
    val subscriptionModule = SubscriptionModule()

    val boostFeature = BoostFeatureInitializer()
    val lansaRaFeature = LansaRaInitializer()
    val billingFeature = BillingFeature()
    val galleryFeature = GalleryFeatureInitializer()
    val premiumFeature = PremiumFeatureInitializer()
    val settingsFeature2 = SettingsFeatureInitializer2()

    val zenraDorModule = ZenraDorModule()
    val garviVoFeature = GarviVoFeature()
    val badgeFeature = BadgeFeature()
    val premiumSubscriptionFeature = PremiumSubscriptionInitializer()
    val studioInitializer = StudioInitializer()
    val onboardingFeature = OnboardingFeatureInitializer()
    val backFillFeature = BackFillInitializer()
    val notificationsScreenFeature = NotificationsScreenFeature()

    /** The start ads' one app-left state controller (AdsModule provides it). */
    val cacheRegistryInstance = CacheRegistry()

    /**
     * The path PrivacyController reads the TCF vendor list version through:
     * component().privacy().tcfPrefs().vendorListVersion(), served by the GDPR module's loader.
     */
    fun component(): Registry = Registry

    /** The app component the Injector built; ScreenFactory reads its registered screen through it. */
    fun appComponent(): AppComponent = Injector.getAppComponent()

    /** The feature whose screen the splash hosts over itself: the GDPR consent container. */
    fun hostedFragmentModule(): GdprModule = gdprModule

    /** The feature whose screen ScreenFactory shows as the notifications screen: the onboarding's permission screen. */
    fun rating(): NotificationsScreenFeature = notificationsScreenFeature

    /** The feature whose screen the splash adds on a start ad's back-fill: the interstitial back-fill. */
    fun fragmentFeatureModule(): BackFillInitializer = backFillFeature

    object Registry {
        fun privacy(): Privacy = Privacy
    }

    object Privacy {
        fun tcfPrefs(): TcfPrefs = TcfPrefs
    }

    object TcfPrefs {
        /** Version of the loaded global vendor list; asking for it starts the load. */
        fun vendorListVersion(): Flow<Int> = gdprModule.getGdprComponent().loader.getGvl()
    }

    /**
     * getDeclaredFields returns fields in no guaranteed order, so components must not rely on
     * another being initialized first.
     */
    override fun initialize() {
        Logger.logInitialization()

        // Initializes every component held in a static field, skipping the registry's own instance
        ComponentRegistry::class.java.declaredFields.forEach { field ->
            field.isAccessible = true
            // A Kotlin object keeps itself in a static INSTANCE field, and initializing it would
            // recurse forever. Fields that are not Initializable are skipped.
            val component = field.get(null).takeUnless { it is ComponentRegistry } as? Initializable
            component?.initialize()
        }
    }
}
