package ads3

import android.os.Build
import app.logging.Logger
import co.briroto.x.R
import content.ContentCategory
import social.auth.LoginMode
import mobi.garlavel.international.domain.RegionCode
import mobi.garlavel.rest.content.Region
import resources.ResourceProvider

/**
 * Members without a getter must be supplied by each project. The rest fall back to the defaults
 * below, which are mostly off, with a few on, such as swipe, sharing, preload and crash reporting.
 */
interface ProjectConfig {

    val projectId: String
    val bundleId: String
        get() = ""
    val packageName: String
    val projectName: String
    val buildType: String
    val apiHost: String?

    val appName: String
    val appVersion: String

    val isDebugBuild: Boolean

    val baseUrl: String
    val userAgent: RegionCodeProvider
    val sessionToken: String?
    val supportedRegions: List<String>

    val supportedLanguages: List<String>

    val isAdsEnabled: Boolean
        get() = false

    val isFeedEnabled: Boolean
        get() = false

    val isFollowEnabled: Boolean
        get() = false

    val isLocalizationEnabled: Boolean
        get() = false

    val isOfflineModeEnabled: Boolean
        get() = false

    val isSearchEnabled: Boolean
        get() = false

    val isTestBuild: Boolean
        get() = false

    val isPhotoUploadEnabled: Boolean
        get() = true

    val optionalSuffix: String?
        get() = null

    val registry: RegionLabelProvider
    val regionCodeResolver: RegionCodeResolver

    val isStoriesEnabled: Boolean
        get() = false

    val isMessengerEnabled: Boolean
        get() = false

    val isSwipeEnabled: Boolean
        get() = true

    val isBlockEnabled: Boolean
        get() = false

    val isLoggingEnabled: Boolean
        get() = false
    val isDevMenuEnabled: Boolean
        get() = false

    val isChatEnabled: Boolean
        get() = false

    val isExperimentsEnabled: Boolean
        get() = false

    val isVideoUploadEnabled: Boolean
        get() = false

    val isPushEnabled: Boolean
        get() = false

    val deviceInfo: TextConfig
    val isDebugDrawerEnabled: Boolean
    val isMaintenanceMode: Boolean
        get() = false

    val isFirebaseEnabled: Boolean
        get() = true

    val isLegacyModeEnabled: Boolean
        get() = false

    val isRtlEnabled: Boolean
        get() = false

    val isAnalyticsEnabled: Boolean
        get() = false

    val isCrashReportingEnabled: Boolean
        get() = true

    val isProfileEnabled: Boolean
        get() = false

    val defaultLocale: NativeAdResourceIds
        get() = DefaultNativeAdResources

    val projectComponents: ProjectComponents
        get() = DefaultProjectComponents

    val defaultPath: String
        get() = ""

    val defaultName: String
        get() = ""
    val defaultSettings: ContentCategory
        get() = ContentCategory.DEFAULT

    val defaultTheme: LoginMode
        get() = LoginMode.DEFAULT

    val isPermissionCheckEnabled: Boolean
        get() = false

    val isWidgetEnabled: Boolean
        get() = false

    val isNetworkLoggingEnabled: Boolean
        get() = true

    /**
     * Fixed key strings paired by name with bundleId and projectId. A project overrides them only
     * to use different keys.
     */
    val bundleIdKey: String
        get() = "garlaVel-Bundle-Id"
    val projectIdKey: String
        get() = "garlaVel-Project-Id"

    /** Header RegionHeaderProvider sends the user's region under, a fixed key like [bundleIdKey]. */
    fun getRegionHeaderName(): String = "garlaVel-Region"

    /** Writes the region as RegionHeaderProvider's header value, by the project's [regionCodeResolver]. */
    fun getRegionFormatter(): RegionFormatter = RegionFormatter { regionCodeResolver.resolveRegionCode(it) }

    val isPremiumEnabled: Boolean
    val isBannerEnabled: Boolean
        get() = false

    val isNotificationsEnabled: Boolean
        get() = false

    val isBackgroundSyncEnabled: Boolean
        get() = true

    val isVibrationEnabled: Boolean
        get() = true

    val isSharingEnabled: Boolean
        get() = true

    val isDarkThemeEnabled: Boolean
        get() = false

    val isTestModeAvailable: Boolean
        get() = false

    val isAdTestModeEnabled: Boolean
        get() = false

    val isPreloadEnabled: Boolean
        get() = true

    val isGuestModeEnabled: Boolean
        get() = false


    /**
     * Read by the experiment and feature classes: the flavour's own switches and defaults for
     * them. No flavour config in the tree sets them, so they stay off and empty.
     */
    fun experimentPrefix(): String = ""

    /** Whether the studio (posting) is part of this project; it is where uploads are made. */
    fun isStudioEnabled(): Boolean = isPhotoUploadEnabled

    /** No flavour in the tree migrates from an older launcher activity. */
    fun getActivityChecker(): ActivityChecker = ActivityChecker { false }

    /** Activities the restart gate skips: the splash, which opens before the app is ready. */
    val service: ActivityExclusionService
        get() = ActivityExclusionService { appActivities().isSplashActivity(it) }

    /** The market region the ad SDK settings are given (SdkSettings.region); no flavour in the tree names one. */
    val region: String
        get() = ""

    /** The support page the paywall and the privacy screens link to; no flavour in the tree names one. */
    val supportUrl: String
        get() = ""

    /** The address the support links write to; the flavours that have one name it. */
    val supportEmail: String
        get() = ""

    /** Whether the Play install referrer is read and sent at start: part of the project's analytics. */
    val isInstallReferrerEnabled: Boolean
        get() = isAnalyticsEnabled

    /** The regions where the studio's feature limits apply: any region once one is resolved. */
    fun getRegionPredicate(): (Region?) -> Boolean = { region -> region != null }

    /** Hosts whose links in texts open inside the app (posts, pictures, profiles); none unless a flavour names them. */
    fun getShareHosts(): List<String> = emptyList()

    val accountId: String
        get() = ""

    /** The device that ad-fraud checks report an impression from: its model name. */
    val deviceName: String
        get() = Build.MODEL

    fun isForceEnabled(): Boolean = false

    val isShuffleChannelEnable: Boolean
        get() = false

    fun isOnboardingTermsOfUseEnabled(): Boolean = false

    fun isOfferFeedAvailable(): Boolean = false

    fun isTorveNiaAvailable(): Boolean = false

    fun isTrialFeatureEnabled(): Boolean = false

    fun isAdFreeFeatureEnabled(): Boolean = false

    /** The paid profile badge (PaidSubscriptionCriterion.isPaidBadgeEnabled), off like the two above. */
    fun isPaidBadgeFeatureEnabled(): Boolean = false

    /** Whether subscription renewals are reported to AppsFlyer, which the renew dialog waits on; off like the others. */
    fun isRenewSentToAppsFlyer(): Boolean = false

    fun isPrimaryFlagEnabled(): Boolean = false

    fun isSecondaryFlagEnabled(): Boolean = false

    fun isSnapchatEnabled(): Boolean = false

    /** The "made with Fun" credit on the support screen; off unless a project shows it. */
    fun isMadeWithFunVisible(): Boolean = false

    /** The awesome/awful reaction icons and animations in place of smiles (ReactionIcons). */
    fun isAwesomeReactionsEnabled(): Boolean = false

    /** Whether the feeds show the newer upload-content element (view_element_upload_content_ifn). */
    val isActual: Boolean
        get() = false

    /** Whether the feeds' paywall element is the v3 one (element_paywall_v3). */
    fun isPaywallV3Enabled(): Boolean = false

    /** Whether a post in a feed may be pinched to zoom (FeedItemTouchPresenter's gesture handler). */
    val sensitivity: Boolean
        get() = false

    /** Whether the project sells boosts at all (BoostUpsellEligibility); off like the others. */
    fun hasAccess(): Boolean = false

    fun isFeaturedCollectiveTabsInMenuEnabled(): Boolean = false

    fun isNewSectionNamesEnabled(): Boolean = false

    fun isVerticalFeedEnabled(): Boolean = false

    /** Whether the vertical feed shows extra elements (AppModule's ExtraElementsRepository); off like the feed switches above. */
    fun isExtraElementsEnabled(): Boolean = false

    /** Whether shared posts carry a picture/video subject (SharingSubjectProvider) instead of the plain share title. */
    fun isSharingSubjectEnabled(): Boolean = false

    /**
     * The privacy laws whose consent the app asks for (PrivacyController): on by default, so the
     * backend's privacy status decides where each applies.
     */
    fun isTcfEnabled(): Boolean = true

    fun isCcpaEnabled(): Boolean = true

    fun isLgpdEnabled(): Boolean = true

    /** The privacy notice row in settings shows at once instead of waiting for a law to apply. */
    val isNoticeBypassed: Boolean
        get() = false

    /** The meme-experience switch MemeExperienceChecker reads. */
    val isEnabled: Boolean
        get() = false

    /**
     * By default every region passes; a project overrides this to narrow the region list.
     */
    val regionFilter: (Region) -> Boolean get() = { true }

    /**
     * The title is looked up through the ResourceProvider on each call, so it follows the
     * provider's current resources.
     */
    val feedTitleResolver: (ResourceProvider) -> String get() = { it.getString3(R.string.feed_collective_title) }

    /**
     * Brazil maps to its own chat package, and every other region code shares the default one.
     */
    val chatPackageNameResolver: (RegionCode) -> String get() = {
        if (it == RegionCode.BRAZIL) {
            "co.milavia.chat.garlavel_brazil"
        } else
            "co.milavia.chat.garlavel"
    }

    /**
     * By default this only logs a warning naming the current flavor and returns an empty string.
     * Callers get no permalink unless a project overrides it.
     */
    val chatPermalinkResolver: (RegionCode) -> String get() = {
        Logger.warn("There is no chat permalink for the project: ${AppFlavor.currentFlavor()}")

        ""
    }
}
