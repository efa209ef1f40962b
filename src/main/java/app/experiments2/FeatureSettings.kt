/*
 * Gathers the app's feature and experiment parameters into one settings object. Each read-only
 * property is a Kotlin delegated property, built by the setting function inherited from
 * BaseSettings and seeded with a default instance. Plain on/off switches use FeatureParams built
 * from a string key. The richer features get their own parameter classes, all constructed with no
 * arguments except FacebookNativeBrareRoParams. Kotlin evaluates every delegate expression once,
 * in declaration order, while FeatureSettings is being constructed. So any work done by these
 * default constructors, including the bidding config lookup near the end, happens at that moment
 * and not on first read.
 */
package app.experiments2

import app.bidding.BrareRoConfigProvider
import app.explore.settings.ExploreSettings
import mobi.garlavel.app.features.params.AgeRestrictionParams
import mobi.garlavel.app.features.params.AmazonMraidSettings
import mobi.garlavel.app.features.params.AppodealCacheSizeParams
import mobi.garlavel.app.features.params.AppsFlyerRevenueParams
import mobi.garlavel.app.features.params.BackgroundUnreadDelayJobParams
import mobi.garlavel.app.features.params.BatteryAnalyticsParams
import mobi.garlavel.app.features.params.BitmapPoolParams
import mobi.garlavel.app.features.params.CacheParams
import mobi.garlavel.app.features.params.CorrectSizeBannerMrecParams
import mobi.garlavel.app.features.params.EnableCompressRequest
import mobi.garlavel.app.features.params.FacebookDelayClearFix
import mobi.garlavel.app.features.params.FacebookMaxImageSize
import mobi.garlavel.app.features.params.FacebookNativeBrareRoParams
import mobi.garlavel.app.features.params.FacebookPermissionUsageParams
import mobi.garlavel.app.features.params.FeedFeatureActivityParams
import mobi.garlavel.app.features.params.FeedGarlaVelElementParams
import mobi.garlavel.app.features.params.FetchParams
import mobi.garlavel.app.features.params.FirebaseRevenueParams
import mobi.garlavel.app.features.params.FrameRateAnalyticsParams
import mobi.garlavel.app.features.params.FraudSensor
import mobi.garlavel.app.features.params.GarlaVelForceUpdateParams
import mobi.garlavel.app.features.params.InAppUpdates
import mobi.garlavel.app.features.params.InnerStatParams
import mobi.garlavel.app.features.params.LowMemoryAnalyticsParams
import mobi.garlavel.app.features.params.NativeAdRetryTimeParams
import mobi.garlavel.app.features.params.OpenedChatsRemoveContentParams
import mobi.garlavel.app.features.params.PinnedMemesParams
import mobi.garlavel.app.features.params.PlayerAnalyticsParams
import mobi.garlavel.app.features.params.PrebidCustomCreative
import mobi.garlavel.app.features.params.PushImageLoadTimeout
import mobi.garlavel.app.features.params.PushImageUrlAnalyticsParams
import mobi.garlavel.app.features.params.RecyclerPoolAdjustmentParams
import mobi.garlavel.app.features.params.SendLocationParams
import mobi.garlavel.app.features.params.SplashAnimationParams
import mobi.garlavel.app.features.params.StudioParams
import mobi.garlavel.app.features.params.TagsParams
import mobi.garlavel.app.features.params.TerminationWebViewAnalyticsParams
import mobi.garlavel.app.features.params.TrimThreadsParams2
import mobi.garlavel.app.features.params.VastVideoSettingsParams
import mobi.garlavel.app.features.params.VerticalFeedCustomPrefetchParams
import mobi.garlavel.app.features.params.ads.bidding.native_.comments.FacebookNativeCommentsBrareRoParams
import mobi.garlavel.app.features.params.ads.bidding.native_.comments.RemoveAdsInNativeCommentsParams
import mobi.garlavel.app.features.params.safemode.HideCollectiveParams
import mobi.garlavel.app.features.params.safemode.StoreInstallerWatchdog
import mobi.garlavel.app.settings.entities.FeatureParams
import settings.BaseSettings

/**
 * Extends BaseSettings only to reach its setting delegate factory. Reading a field such as inapps
 * or fraudSensor calls the getValue of the delegate that setting returned. What a read yields is
 * therefore decided by BaseSettings, and the constructor argument here is only the value handed to
 * setting.
 */
class FeatureSettings : BaseSettings() {
    val ageRestrictionParams: AgeRestrictionParams by setting(AgeRestrictionParams())
    /**
     * The string given to FeatureParams is separate from the property name: inapps carries
     * inapps_enabled_android. Neither can be derived from the other, so search by the key string
     * as well as by the property when tracing a switch.
     */
    val inapps: FeatureParams by setting(FeatureParams("inapps_enabled_android"))
    val feedGarlaVelElementParams: FeedGarlaVelElementParams by setting(FeedGarlaVelElementParams())
    val openedChatsRemoveContentParams: OpenedChatsRemoveContentParams by setting(OpenedChatsRemoveContentParams())
    val pinnedMemesParams: PinnedMemesParams by setting(PinnedMemesParams())
    val splashAnimationParams: SplashAnimationParams by setting(SplashAnimationParams())
    val tagsParams: TagsParams by setting(TagsParams())
    val forceUpdateParams: GarlaVelForceUpdateParams by setting(GarlaVelForceUpdateParams())
    val disableEmailVerification: FeatureParams by setting(FeatureParams("disable_email_verification"))
    val pushImageLoadTimeout: PushImageLoadTimeout by setting(PushImageLoadTimeout())
    val fbRegistrationDisabled: FeatureParams by setting(FeatureParams("fb_registration_disabled"))
    val enableCompressRequest: EnableCompressRequest by setting(EnableCompressRequest())
    val openChatsAnnouncement: FeatureParams by setting(FeatureParams("chat_open_chats_announcement"))
    /**
     * This is one of exactly three FeatureParams entries that pass defaultEnabled = true, together
     * with customStyleNotification and deleteWebViewLock. Every other FeatureParams call here
     * leaves that parameter at the constructor's own default, so adding or removing the named
     * argument changes the default for just this switch.
     */
    val customFeaturedNotificationIcon: FeatureParams by setting(FeatureParams("custom_featured_notification_icon_android", defaultEnabled = true))
    val customStyleNotification: FeatureParams by setting(FeatureParams("custom_style_notification_android", defaultEnabled = true))
    val mapFeature: FeatureParams by setting(FeatureParams("map_feature"))
    /**
     * ExploreSettings is imported from the explore settings package rather than the features
     * params package. It is still registered through the same setting delegate as every other
     * entry, so it follows the same construction-time evaluation.
     */
    val explore: ExploreSettings by setting(ExploreSettings())
    val fbPermissionUsage: FacebookPermissionUsageParams by setting(FacebookPermissionUsageParams())
    val pushImageUrlAnalyticsParams: PushImageUrlAnalyticsParams by setting(PushImageUrlAnalyticsParams())
    val dataDeletionRequestFeature: FeatureParams by setting(FeatureParams("data_deletion_request_client"))
    val studioFeature: StudioParams by setting(StudioParams())
    val disableEditingComments: FeatureParams by setting(FeatureParams("disable_editing_comments"))
    val bitmapPoolParams: BitmapPoolParams by setting(BitmapPoolParams())
    val cacheParams: CacheParams by setting(CacheParams())
    val fetchParams: FetchParams by setting(FetchParams())
    val recyclerPoolAdjustmentParams: RecyclerPoolAdjustmentParams by setting(RecyclerPoolAdjustmentParams())
    /**
     * The numeric suffix is part of the key string itself and is not computed anywhere in this
     * class. Editing it points this property at a different key while the Kotlin name stays the
     * same.
     */
    val terminationApiParams: FeatureParams by setting(FeatureParams("android_termination_api_3"))
    val nativeCrashLogs: FeatureParams by setting(FeatureParams("android_native_crash_logs"))
    val deleteWebViewLock: FeatureParams by setting(FeatureParams("delete_webview_lock", defaultEnabled = true))
    val loadThumbWorkManager: FeatureParams by setting(FeatureParams("android_load_thumb_work_manager"))
    val terminationWebViewAnalyticsParams: TerminationWebViewAnalyticsParams by setting(TerminationWebViewAnalyticsParams())
    val terminationWebViewInAd: FeatureParams by setting(FeatureParams("termination_webview_in_ad"))
    val backgroundUnreadDelayJobParams: BackgroundUnreadDelayJobParams by setting(BackgroundUnreadDelayJobParams())
    val verticalFeedCustomPrefetchParams: VerticalFeedCustomPrefetchParams by setting(VerticalFeedCustomPrefetchParams())
    val terminationOnBackground: FeatureParams by setting(FeatureParams("termination_on_background"))
    val storeSafeModeAndroid: FeatureParams by setting(FeatureParams("store_safe_mode_android"))
    val newDataDeletionScreenArchAndroid: FeatureParams by setting(FeatureParams("2022_03_07_ddr_without_auth_screen"))
    val inAppUpdates: InAppUpdates by setting(InAppUpdates())
    val batteryAnalyticsParams: BatteryAnalyticsParams by setting(BatteryAnalyticsParams())
    val frameRateAnalyticsParams: FrameRateAnalyticsParams by setting(FrameRateAnalyticsParams())
    /**
     * The property name analyticsStatsParams does not match its type InnerStatParams. Tracing its
     * uses is easier by type than by name.
     */
    val analyticsStatsParams: InnerStatParams by setting(InnerStatParams())
    val lowMemoryAnalyticsParams: LowMemoryAnalyticsParams by setting(LowMemoryAnalyticsParams())
    val playerAnalyticsParams: PlayerAnalyticsParams by setting(PlayerAnalyticsParams())
    val trimThreadsAnalyticsParams2: TrimThreadsParams2 by setting(TrimThreadsParams2())
    val requestMetrics: FeatureParams by setting(FeatureParams("request_metrics"))
    val feedFeaturedActivityEvent: FeedFeatureActivityParams by setting(FeedFeatureActivityParams())
    val sendLocationParams: SendLocationParams by setting(SendLocationParams())
    val vastVideoSettingsParams: VastVideoSettingsParams by setting(VastVideoSettingsParams())
    val nativeAdRetryTimeParams: NativeAdRetryTimeParams by setting(NativeAdRetryTimeParams())
    val appsFlyerRevenueParams: AppsFlyerRevenueParams by setting(AppsFlyerRevenueParams())
    val amazonMraidSettings: AmazonMraidSettings by setting(AmazonMraidSettings())
    val appodealCacheSize: AppodealCacheSizeParams by setting(AppodealCacheSizeParams())
    /**
     * Unlike every other parameter class here, FacebookNativeBrareRoParams receives a computed
     * argument. BrareRoConfigProvider.config().facebookNative() runs once, while FeatureSettings
     * is initialised. BrareRoConfigProvider must therefore be usable before this class is
     * instantiated. The call is not repeated on later reads of facebookNativeBrareRoParams,
     * because a delegate expression is evaluated only at initialisation.
     */
    val facebookNativeBrareRoParams: FacebookNativeBrareRoParams by setting(
        FacebookNativeBrareRoParams(
            BrareRoConfigProvider.config().facebookNative()
        )
    )
    val facebookNativeAdImageSize: FacebookMaxImageSize by setting(FacebookMaxImageSize())
    val facebookClearDelay: FacebookDelayClearFix by setting(FacebookDelayClearFix())
    val correctSizeBannerMrecParams: CorrectSizeBannerMrecParams by setting(CorrectSizeBannerMrecParams())
    val fixGoogleInitialization: FeatureParams by setting(FeatureParams("fix_google_initialization_android"))
    val interstitialOnAppLeftKilling: FeatureParams by setting(FeatureParams("interstitials_on_app_left_killing"))
    val firebaseRevenueAnalytics: FirebaseRevenueParams by setting(FirebaseRevenueParams())
    val fraudSensor: FraudSensor by setting(FraudSensor())
    val prebidCustomCreative: PrebidCustomCreative by setting(PrebidCustomCreative())
    /**
     * FacebookNativeCommentsBrareRoParams, unlike the feed variant above, is built with no
     * argument. It takes nothing from BrareRoConfigProvider at this point.
     */
    val facebookNativeCommentsBrareRoParams: FacebookNativeCommentsBrareRoParams by setting(
        FacebookNativeCommentsBrareRoParams()
    )
    val removingAdsInCommentsParams: RemoveAdsInNativeCommentsParams by setting(RemoveAdsInNativeCommentsParams())
    val hideCollective: HideCollectiveParams by setting(HideCollectiveParams())
    /**
     * Like hideCollective, this type comes from the safemode params package. As the last declared
     * property, its delegate is created last during construction, after every entry above
     * including the bidding config lookup.
     */
    val storeInstallerWatchdog: StoreInstallerWatchdog by setting(StoreInstallerWatchdog())
}
