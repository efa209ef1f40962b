/*
 * Collects the app's experiment settings into one object. Each property is declared with `by
 * experiment(...)`: it passes a newly built config instance to the experiment function inherited
 * from BaseSettings, and later reads of the property go through what that call returns. Most
 * configs are built with their no-argument constructors. The header bidding params for Prebid,
 * Appodeal, Amazon and Smaato instead receive a default taken from BrareRoConfigProvider.config(),
 * and one interstitial clone receives InterstitialExperimentDefaults.cloneDefaults(). Kotlin runs
 * these initializers from top to bottom during construction, so declaration order is the order in
 * which configs are created and handed to experiment(). The one method, adsConfig, only reads a
 * property declared earlier.
 */
package app.experiments2

import adblocker.AdBlockerExperimentSettings
import app.bidding.BrareRoConfigProvider
import app.experiments3.AdIdExperiment
import app.experiments3.AdImpressionMetaSdkExperiment
import app.experiments3.AdLoaderTextConfig
import app.experiments3.AdSdkInitBackgroundExperiment
import app.experiments3.AdBidSettings
import app.experiments3.AdConfig
import app.experiments3.AdInsertionConfig
import app.experiments3.AdNetworkConfig
import app.experiments3.AdUnitBidConfig
import app.experiments3.AdsDefaultConfig
import app.experiments3.AdsSettings
import app.experiments3.AltToggleExperiment
import app.experiments3.AnalyticsSamplingConfig
import app.experiments3.AppOpenAdSettings
import app.experiments3.AskToSmileExperiment
import app.experiments3.AuxiliaryExperimentSettings
import app.experiments3.BasicExperimentConfig
import app.experiments3.BackgroundGoogleInitExperiment
import app.experiments3.BannerWaterfallExperiment
import app.experiments3.BiddingConfig
import app.experiments3.BlockedSelraZoExperiment
import app.experiments3.BoostPostUpsellExperiment
import app.experiments3.CacheSettings
import app.experiments3.CacheSortingByCpmExperiment
import app.experiments3.SmartCacheSettings
import app.experiments3.CanaryExperiment
import app.experiments3.CylaDorExperiment
import app.experiments3.ClickVsPauseVastSettings
import app.experiments3.ConfigIdExperiment
import app.experiments3.ContentEventsExperiment
import app.experiments3.ContentMappingExperiment
import app.experiments3.CreativeLifetimeExperiment
import app.experiments3.CrossPromotionInterstitialConfig
import app.experiments3.CrossPromotionTopBannerConfig
import app.experiments3.DefaultVariantExperiment
import app.experiments3.DeactivatedExperimentsConfig
import app.experiments3.DeeplinkInFeaturedExperiment
import app.experiments3.DesignVariantExperiment
import app.experiments3.DisableEmailSignUpExperiment
import app.experiments3.DisableFacebookBiddingExperiment
import app.experiments3.DisableShortcutExperiment
import app.experiments3.ExecutorPoolSettings
import app.experiments3.ExoPlayerCacheConfig
import app.experiments3.ExperimentFlagA
import app.experiments3.ExperimentFlagB
import app.experiments3.ExperimentFlagSettings
import app.experiments3.ExperimentVariantGate
import app.experiments3.ExperimentalVariantSettings
import app.experiments3.EntryPointsExperiment
import app.experiments3.FallbackCacheConfig
import app.experiments3.FbNativeHorizontalFeedSettings
import app.experiments3.FeaturedSettings
import app.experiments3.FeatureToggleExperiment
import app.experiments3.FeedsNameSettings
import app.experiments3.FixedContentExperiment
import app.experiments3.InappBoostMemeSettings
import app.experiments3.InterBackfillConfig
import app.experiments3.InterstitialAdConfig
import app.experiments3.InterstitialAdConfig2
import app.experiments3.InterstitialCacheConfig
import app.experiments3.InvertedVariantAConfig
import app.experiments3.InvertedVariantBConfig
import app.experiments3.LimitedTimeOfferConfig
import app.experiments3.LoginScreenSwapConfig
import app.experiments3.MaxBannerAdSettings
import app.experiments3.MaxInterstitialAdSettings
import app.experiments3.MemeFromSharingConfig
import app.experiments3.MenuBadgeExperiment
import app.experiments3.MenuChannelsExperiment
import app.experiments3.NativeAdPositionConfig
import app.experiments3.NativeAdUnitSettings
import app.experiments3.NativeAdsInProfileExperiment
import app.experiments3.NativeCommentsWaterfallExperiment
import app.experiments3.GarroZaAlpha
import app.experiments3.GarroZaBeta
import app.experiments3.NewCounterSettings
import app.experiments3.NewTosExperiment
import app.experiments3.NoHideBannerExperiment
import app.experiments3.NotificationsCountScreenConfig
import app.experiments3.OfferFeedConfig
import app.experiments3.OmidPrebidExperiment
import app.experiments3.OnboardingPushAfterInterstitialExperiment
import app.experiments3.OnboardingTermsOfUseExperiment
import app.experiments3.PaidSubscriptionConfig
import app.experiments3.PassiveExperimentSettings
import app.experiments3.EvleLioSettings
import app.experiments3.PrebidConfig
import app.experiments3.PrebidSlotConfig
import app.experiments3.PrebidSlotConfigAlt
import app.experiments3.PrebidUaExperiment
import app.experiments3.PrebidUrls
import app.experiments3.PrebidVastTamRenderingExperiment
import app.experiments3.PromoBannerConfig
import app.experiments3.PushesReminderExperiment
import app.experiments3.RenderTerminationExperiment
import app.experiments3.RestartAfterBackgroundExperiment
import app.experiments3.SecondaryExperimentSettings
import app.experiments3.SharingNoIgSettings
import app.experiments3.ShowTagsInFeedsExperiment
import app.experiments3.ShuffleChannelSettings
import app.experiments3.SimpleExperimentConfig
import app.experiments3.SmoothScrollingExperiment
import app.experiments3.StickyFooterExperiment
import app.experiments3.StoreReviewsExperiment
import app.experiments3.SurveyWebviewConfig
import app.experiments3.TagsInNewStudioExperiment
import app.experiments3.TagsOnVideoExperiment
import app.experiments3.TapticLikesSubsExperiment
import app.experiments3.CyveRoExperiment
import app.experiments3.UnloggedCollectiveSettings
import app.experiments3.Vast4Experiment
import app.experiments3.VideoTimecodeScrollExperiment
import app.experiments3.TorveNiaConfig
import app.interstitial.InterstitialExperimentDefaults
import app.settings.BaseSettings
import mobi.garlavel.app.ab.params.AdsInCommentsExperiment
import mobi.garlavel.app.ab.params.AdsInRepliesExperiment
import mobi.garlavel.app.features.params.AmazonBannerBrareRoParams
import mobi.garlavel.app.features.params.AmazonNativeMRECBrareRoParams
import mobi.garlavel.app.features.params.AmazonVastBrareRoParams
import mobi.garlavel.app.features.params.AntispamChatsExperiment
import mobi.garlavel.app.features.params.AppodealBannerBrareRoParams
import mobi.garlavel.app.features.params.AppodealCommentsMRECParams
import mobi.garlavel.app.features.params.AppodealNativeMRECBrareRoParams
import mobi.garlavel.app.features.params.DynamicIconChangeAbpvExperiment
import mobi.garlavel.app.features.params.DynamicIconChangeExperiment
import mobi.garlavel.app.features.params.GuestsScreenDeleteExperiment
import mobi.garlavel.app.features.params.NewChatExperiment
import mobi.garlavel.app.features.params.OpenChatsExperiment
import mobi.garlavel.app.features.params.PrebidBannerBrareRoParams
import mobi.garlavel.app.features.params.PrebidInitializationAccountIdParams
import mobi.garlavel.app.features.params.PrebidNativeBrareRoParams
import mobi.garlavel.app.features.params.PrebidNativeMRECBrareRoParams
import mobi.garlavel.app.features.params.PrebidVastBrareRoParams
import mobi.garlavel.app.features.params.RoasExperiment
import mobi.garlavel.app.features.params.SmaatoBannerBrareRoParams
import mobi.garlavel.app.features.params.SmaatoNativeMRECBrareRoParams
import mobi.garlavel.app.features.params.ads.bidding.native_.comments.AmazonNativeCommentsMRECBrareRoParams
import mobi.garlavel.app.features.params.ads.bidding.native_.comments.AmazonVastCommentsBrareRoParams
import mobi.garlavel.app.features.params.ads.bidding.native_.comments.PrebidNativeCommentsBrareRoParams
import mobi.garlavel.app.features.params.ads.bidding.native_.comments.PrebidNativeCommentsMRECBrareRoParams
import mobi.garlavel.app.features.params.ads.bidding.native_.comments.PrebidVastCommentsBrareRoParams
import mobi.garlavel.app.features.params.ads.bidding.native_.comments.SmaatoNativeCommentsMRECBrareRoParams

/**
 * Construction does all the work here. Creating an instance evaluates every initializer below, so
 * each config object and each provider call is made once per ExperimentSettings, not on first
 * read. Every property is a val, so the delegate chosen at construction stays bound for the life
 * of the instance. canaryExperiment is the only private property; the rest are public.
 */
class ExperimentSettings : BaseSettings() {
    /**
     * This is the first initializer to run. The order of these lines is the order of experiment()
     * calls made during construction, so moving a line changes when its config is created relative
     * to the others.
     */
    val askToSmilePeriodicity by experiment(AskToSmileExperiment())
    val collectiveForUnlogged by experiment(UnloggedCollectiveSettings())
    val storeReviewsExperiment by experiment(StoreReviewsExperiment())
    val swapLoginScreens by experiment(LoginScreenSwapConfig())
    val cyveRo by experiment(CyveRoExperiment())
    val addMemeFromSharing by experiment(MemeFromSharingConfig())
    val sharingNoInstagram by experiment(SharingNoIgSettings())
    val deeplinkInFeatured by experiment(DeeplinkInFeaturedExperiment())
    val mMenuBadgeExperiment by experiment(MenuBadgeExperiment())
    val termsOfServiceOnboarding by experiment(OnboardingTermsOfUseExperiment())
    val backgroundThreadGoogleInitialization by experiment(BackgroundGoogleInitExperiment())
    val newTos by experiment(NewTosExperiment())
    val evleLio by experiment(EvleLioSettings())
    val shortcutDisabled by experiment(DisableShortcutExperiment())
    val ap by experiment(FeaturedSettings())
    val exoPlayerGlideCacheExperiment by experiment(ExoPlayerCacheConfig())
    val surveyExperiment by experiment(SurveyWebviewConfig())
    val deeplinkProjectElementExperiment by experiment(PromoBannerConfig())
    val hapticLikesSubs by experiment(TapticLikesSubsExperiment())
    val offerFeed by experiment(OfferFeedConfig())
    /**
     * NewChatExperiment and the next few types come from mobi.garlavel.app.features.params rather
     * than app.experiments3. They still go through the same experiment() call and need no
     * constructor arguments here.
     */
    val newChats by experiment(NewChatExperiment())
    val openChats by experiment(OpenChatsExperiment())
    val antispamChatsExperiment by experiment(AntispamChatsExperiment())
    val newFeedNameExperiment by experiment(FeedsNameSettings())
    val newMenuExperiment by experiment(MenuChannelsExperiment())
    val dynamicIconChangeExperiment by experiment(DynamicIconChangeExperiment())
    val dynamicIconChangeAbpvExperiment by experiment(DynamicIconChangeAbpvExperiment())
    val mGuestsScreenDeleteExperiment by experiment(GuestsScreenDeleteExperiment())
    val roasExperiment by experiment(RoasExperiment())
    val tagsInNewStudio by experiment(TagsInNewStudioExperiment())
    val tagsInFeedExperiment by experiment(ShowTagsInFeedsExperiment())
    val shuffleChannelExperiment by experiment(ShuffleChannelSettings())
    val scrollVideoTimeCodeExperiment by experiment(VideoTimecodeScrollExperiment())
    val torveNiaExperiment by experiment(TorveNiaConfig())
    val newCounterAndroidExperiment by experiment(NewCounterSettings())
    val notificationsScreenExperiment by experiment(NotificationsCountScreenConfig())
    val paidSubscriptionExperiment by experiment(PaidSubscriptionConfig())
    val paidSubscriptionEntryPointsExperiment by experiment(EntryPointsExperiment())
    val limitedTimeOfferExperiment by experiment(LimitedTimeOfferConfig())
    val fixedPositionContentExperiment by experiment(FixedContentExperiment())
    val scaleTagsOnVideo by experiment(TagsOnVideoExperiment())
    val cylaDorSettingExperiment by experiment(CylaDorExperiment())
    val blockedSelraZoExperiment by experiment(BlockedSelraZoExperiment())
    val boostPostUpsellExperiment by experiment(BoostPostUpsellExperiment())
    private val canaryExperiment by experiment(CanaryExperiment())
    val disableEmailSignUpExperiment by experiment(DisableEmailSignUpExperiment())
    val inAppBoostMeme2 by experiment(InappBoostMemeSettings())
    /**
     * From here to nativeAdCpmSortExperiment, the property names and config types rarely share
     * wording. When tracing a caller, look up its property here to learn which config type it
     * wraps.
     */
    val adsEngineV3 by experiment(AdsDefaultConfig())
    val facebookBiddingDisable by experiment(DisableFacebookBiddingExperiment())
    /**
     * Each of these four interstitial properties has its own config type and its own instance, so
     * they share no object through this class.
     */
    val interstitialOnRepublishing by experiment(InvertedVariantBConfig())
    val interstitialOnAppLeft by experiment(InvertedVariantAConfig())
    val interstitialOnSave by experiment(FeatureToggleExperiment())
    val interstitialOnShare by experiment(AltToggleExperiment())
    val interstitialAction by experiment(InterstitialAdConfig())
    val interstitialInFeed by experiment(NativeAdPositionConfig())
    val interstitialBackFill by experiment(InterBackfillConfig())
    val amazonVastUseRenderingPrebidExperiment by experiment(PrebidVastTamRenderingExperiment())
    /**
     * These two types come from mobi.garlavel.app.ab.params. They are registered exactly like the
     * app.experiments3 types around them.
     */
    val nativeAdsInRepliesParams by experiment(AdsInRepliesExperiment())
    val nativeAdsInCommentsParams by experiment(AdsInCommentsExperiment())
    val geoEdgeProtectionExperiment by experiment(AdsSettings())
    val verticalFeedAdsEngineV3 by experiment(FallbackCacheConfig())
    val clickVsPauseOnVast by experiment(ClickVsPauseVastSettings())
    val maxAdsBannersV2Experiment by experiment(MaxBannerAdSettings())
    val ironSourceBannerExperiment by experiment(AdUnitBidConfig())
    val ironSourceInterstitialOnStartExperiment by experiment(InterstitialCacheConfig())
    val ironSourceNativeExperiment by experiment(AdInsertionConfig())
    val nativeAdCustomLifetimeExperiment by experiment(CreativeLifetimeExperiment())
    /**
     * This is the last no-argument config before the header bidding block. Every property above it
     * is built without calling BrareRoConfigProvider, so these are already initialized if a
     * provider call below throws.
     */
    val nativeAdCpmSortExperiment by experiment(CacheSortingByCpmExperiment())

    // Header bidding params take their defaults from the shared bidding config
    val prebidBannerBrareRoParams by experiment(PrebidBannerBrareRoParams(BrareRoConfigProvider.config().prebidBanner()))
    /**
     * Each header bidding line calls BrareRoConfigProvider.config() on its own, once per
     * property, during construction. The provider must already be able to return a config when
     * this class is built. Otherwise construction fails here, before any later property is
     * created.
     */
    val prebidNativeBrareRoParams by experiment(PrebidNativeBrareRoParams(BrareRoConfigProvider.config().prebidNative()))
    /**
     * Each params type receives only the slice for its own format. This MREC variant reads
     * prebidNativeMrec(), a separate accessor from the prebidNative() used on the line before.
     */
    val prebidNativeMRECBrareRoParams by experiment(PrebidNativeMRECBrareRoParams(BrareRoConfigProvider.config().prebidNativeMrec()))
    /**
     * Counting every BrareRoConfigProvider.config() call in this class gives 18 per construction.
     * Seven are for the Prebid params, ending at prebidNativeVastCommentsVastBrareRoParams, and
     * eleven are for Appodeal, Amazon and Smaato. For example, if the third call, for
     * prebidNativeMRECBrareRoParams, throws, the two Prebid params before it have already made
     * their experiment() calls, but no instance is returned.
     */
    val prebidVastBrareRoParams by experiment(PrebidVastBrareRoParams(BrareRoConfigProvider.config().prebidVast()))
    /**
     * Comments placements have their own accessors: prebidNativeComments() here and
     * prebidNativeCommentsMrec() on the next line, kept apart from the feed accessors above.
     */
    val prebidNativeCommentsBrareRoParams by experiment(PrebidNativeCommentsBrareRoParams(BrareRoConfigProvider.config().prebidNativeComments()))
    val prebidNativeCommentsMRECBrareRoParams by experiment(PrebidNativeCommentsMRECBrareRoParams(BrareRoConfigProvider.config().prebidNativeCommentsMrec()))
    /**
     * The property name says Native and repeats Vast, but its value is a
     * PrebidVastCommentsBrareRoParams built from prebidVastComments(). Callers must use the name
     * exactly as written.
     */
    val prebidNativeVastCommentsVastBrareRoParams by experiment(PrebidVastCommentsBrareRoParams(BrareRoConfigProvider.config().prebidVastComments()))
    /**
     * From here to maxNativeMediationComments, the configs take no provider value. They therefore
     * do not share the construction-time requirement of the params around them.
     */
    val prebidServerLiveExperiment by experiment(PrebidUrls())
    val prebidInitializationAccountIdParams by experiment(PrebidInitializationAccountIdParams())
    val facebookPrebidBidding by experiment(ConfigIdExperiment())
    val prebidUserAgentMatchFs by experiment(PrebidUaExperiment())
    val allowOmidPrebid by experiment(OmidPrebidExperiment())
    val facebookHorizontalFeedRenderingV2Enabled by experiment(FbNativeHorizontalFeedSettings())
    /**
     * Three separate types back these three properties, one instance each, all built with no
     * arguments.
     */
    val maxNativeMediation by experiment(PassiveExperimentSettings())
    val maxNativeMediationVerticalFeed by experiment(SecondaryExperimentSettings())
    val maxNativeMediationComments by experiment(AuxiliaryExperimentSettings())
    /**
     * Appodeal, Amazon and Smaato params also take their defaults from
     * BrareRoConfigProvider.config(), each from its own accessor. They carry the same
     * construction-time requirement as the Prebid params above.
     */
    val appodealBannerBrareRoParams by experiment(AppodealBannerBrareRoParams(BrareRoConfigProvider.config().appodealBanner()))
    /**
     * The Appodeal MREC params follow the same pattern. The comments MREC property on the next
     * line drops the BrareRo suffix from its name but still reads appodealCommentsMrec() from the
     * provider.
     */
    val appodealNativeMRECBrareRoParams by experiment(AppodealNativeMRECBrareRoParams(BrareRoConfigProvider.config().appodealNativeMrec()))
    val appodealCommentsMrecParams by experiment(AppodealCommentsMRECParams(BrareRoConfigProvider.config().appodealCommentsMrec()))
    val amazonBannerBrareRoParams by experiment(AmazonBannerBrareRoParams(BrareRoConfigProvider.config().amazonBanner()))
    val amazonNativeMRECBrareRoParams by experiment(AmazonNativeMRECBrareRoParams(BrareRoConfigProvider.config().amazonNativeMrec()))
    val amazonVastBrareRoParams by experiment(AmazonVastBrareRoParams(BrareRoConfigProvider.config().amazonVast()))
    val amazonNativeCommentsMRECBrareRoParams by experiment(AmazonNativeCommentsMRECBrareRoParams(BrareRoConfigProvider.config().amazonNativeCommentsMrec()))
    /**
     * Like the similarly named Prebid line above, this property says Native but holds an
     * AmazonVastCommentsBrareRoParams built from amazonVastComments().
     */
    val amazonNativeCommentsVastBrareRoParams by experiment(AmazonVastCommentsBrareRoParams(BrareRoConfigProvider.config().amazonVastComments()))
    /**
     * The Smaato params close the provider-dependent block. Their three accessors are the last of
     * the 18 provider calls made during construction.
     */
    val smaatoBannerBrareRoParams by experiment(SmaatoBannerBrareRoParams(BrareRoConfigProvider.config().smaatoBanner()))
    val smaatoNativeMRECBrareRoParams by experiment(SmaatoNativeMRECBrareRoParams(BrareRoConfigProvider.config().smaatoNativeMrec()))
    val smaatoNativeCommentsMRECBrareRoParams by experiment(SmaatoNativeCommentsMRECBrareRoParams(BrareRoConfigProvider.config().smaatoNativeCommentsMrec()))
    /**
     * These four waterfall experiments go back to no-argument construction. The last of them is
     * the one adsConfig() returns.
     */
    val bannerInHouseWaterfallV2 by experiment(BannerWaterfallExperiment())
    val nativeInHouseWaterfallV2 by experiment(GarroZaAlpha())
    val nativeInHouseWaterfallVerticalFeedV2 by experiment(GarroZaBeta())
    val nativeCommentsInHouseWaterfallV2 by experiment(NativeCommentsWaterfallExperiment())

    /** The comments' in-house native ads config (NativeAdsModule): the comments waterfall experiment. */
    fun adsConfig(): NativeCommentsWaterfallExperiment = nativeCommentsInHouseWaterfallV2
    /**
     * This instance uses the type's own no-argument defaults. It and the clone below are distinct
     * instances of the same type, so each has its own delegate and its own experiment() call.
     */
    val admobInterstitialSeparatedActivity by experiment(InterstitialAdConfig2())

    // Same experiment type as above, but built with the clone's own defaults
    val admobInterstitialSeparatedActivityClone by experiment(InterstitialAdConfig2(InterstitialExperimentDefaults.cloneDefaults()))
    /**
     * Every remaining property uses a no-argument constructor and takes no value from anywhere
     * else in this class.
     */
    val maxInterstitialOnStart by experiment(MaxInterstitialAdSettings())
    val admobAppOpenSeparatedActivity by experiment(AppOpenAdSettings())
    val amazonBannerSdkRendering by experiment(SimpleExperimentConfig())
    val amazonMrecSdkRendering by experiment(BasicExperimentConfig())
    val prebidBannerSdkRendering by experiment(DefaultVariantExperiment())
    val prebidMrecSdkRendering by experiment(ExperimentalVariantSettings())
    val prebidVastSdkRendering by experiment(Vast4Experiment())
    /**
     * These two cache configs have different types and sit side by side. Each is its own property
     * with its own instance, and this class does not link them.
     */
    val adsSmartCache by experiment(CacheSettings())
    val adsSmartCache2 by experiment(SmartCacheSettings())
    val fullscreenNative by experiment(DesignVariantExperiment())
    val nativeAdsRefreshOnSwipe by experiment(ExperimentVariantGate())
    val contentMapping by experiment(ContentMappingExperiment())
    val nativeAdsInProfileFeedExperiment by experiment(NativeAdsInProfileExperiment())
    val blockingProblematicCreatives by experiment(AdIdExperiment())
    val pixalatePostbidSdkExperiment by experiment(AnalyticsSamplingConfig())
    val nimbusSdkBannerExperiment by experiment(AdNetworkConfig())
    val graviteBannerBiddingExperiment by experiment(AdBidSettings())
    val nimbusSdkNativeExperiment by experiment(AdConfig())
    /**
     * The four on-start bidding experiments each wrap a distinct type: PrebidSlotConfigAlt,
     * PrebidSlotConfig, BiddingConfig and PrebidConfig. The type names do not follow the network
     * named in each property, so check this block when mapping one to the other.
     */
    val amazonInterstitialVideoOnStartBiddingExperiment by experiment(PrebidSlotConfigAlt())
    val amazonInterstitialStaticOnStartBiddingExperiment by experiment(PrebidSlotConfig())
    val nimbusInterstitialOnStartBiddingExperiment by experiment(BiddingConfig())
    val facebookInterstitialOnStartBiddingExperiment by experiment(PrebidConfig())
    val pixalatePrebidSdkExperiment by experiment(ExperimentFlagSettings())
    val pushesReminderPopupExperiment by experiment(PushesReminderExperiment())
    val safetyAdExperiment by experiment(ExperimentFlagA())
    val hideNavAndAppBarInterstitialAd by experiment(ExperimentFlagB())
    val fcBiddingMaxExperiment by experiment(NativeAdUnitSettings())
    val noHideBannerExperiment by experiment(NoHideBannerExperiment())
    val metaSdkAdImpression by experiment(AdImpressionMetaSdkExperiment())
    val pushRequestAfterInterstitialExperiment by experiment(OnboardingPushAfterInterstitialExperiment())
    val smoothScrollingExperiment by experiment(SmoothScrollingExperiment())
    val crossPromotionTopBannerExperiment by experiment(CrossPromotionTopBannerConfig())
    val crossPromotionInterstitialExperiment by experiment(CrossPromotionInterstitialConfig())
    val crossPromotionFooterExperiment by experiment(StickyFooterExperiment())
    val restartAfterBackground by experiment(RestartAfterBackgroundExperiment())
    /**
     * AdBlockerExperimentSettings comes from the adblocker package, outside the app and mobi
     * packages used elsewhere, but it is registered like the rest.
     */
    val adBlockerAnalyticsExperiment by experiment(AdBlockerExperimentSettings())
    /**
     * disabledExperiments is one more experiment() entry, built after nearly every other property.
     * Nothing in this class reads it or uses it to skip any of the others.
     */
    val disabledExperiments by experiment(DeactivatedExperimentsConfig())
    val terminationHandlingV3Experiment by experiment(RenderTerminationExperiment())
    val extraFetchThreadsExperiment by experiment(ExecutorPoolSettings())
    val contentEventsInRealtimeExperiment by experiment(ContentEventsExperiment())
    val adSdkInitializationExperiment by experiment(AdSdkInitBackgroundExperiment())
    /**
     * This is the last initializer. Once it returns, construction is complete and every property
     * above has its delegate.
     */
    val explanationOnIntDownloadingExperiment by experiment(AdLoaderTextConfig())
}
