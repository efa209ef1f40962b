package app.nativeads

import ads.autoopen.AdditionalNativeRendererRegister
import ads.autoopen.FcBiddingMaxManager
import ads.bidding9.ExtendedAdViewConfig
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer
import ads3.InteractorLocator
import android.content.Context

/**
 * Assembles the full list of native ad renderers from a fixed set of layout models. Each ad
 * network factory comes from the configured creative render type.
 */
class NativeAdItemsProvider(
    private val context: Context,
    private val additionalNativeRendererRegister: AdditionalNativeRendererRegister,
    private val fcBiddingMaxManager: FcBiddingMaxManager
) {

    /**
     * Builds fresh models and renderers on every call, so the result reflects the resource ids and
     * fix flag current at that moment. Nothing is cached between calls.
     */
    fun buildItems(): List<NativeAdRenderer<*>> {
        // Resources, render type and the fix flag are read once up front, so every model in this
        // build sees the same values even if the locator's state changes mid-call.
        val resources = InteractorLocator.interactor.defaultLocale
        val rendererProvider = InteractorLocator.interactor.renderConfig.creativeRenderType
        val isMaxNativeViewFixEnabled = fcBiddingMaxManager.isMaxNativeViewFixEnabled

        // bannerModel is shared by most entries below and is also handed to the register, so
        // changing how BannerAdRenderer builds it changes all of them at once.
        val bannerModel =
            NativeRendererBase.createRenderItem<BannerAdRenderer, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
            )

        val interstitialModel =
            NativeRendererBase.createRenderItem<InterstitialAdRenderer, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        val nativeBannerModel =
            NativeRendererBase.createRenderItem<NativeBannerRenderer, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        // The overlay and video items are built as ExtendedAdViewConfig instead of
        // NativeResourcesModelBuilder. They go to vastNativeRendererMiteZa as config rather than
        // model.
        val overlayAdConfig = NativeRendererBase.createRenderItem<OverlayConfigFactory, ExtendedAdViewConfig>(
            context = context,
            resources = resources,
            isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        val iconModel =
            NativeRendererBase.createRenderItem<NativeIconRenderer, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        // cardModel and fallbackModel are each passed only to nimbusVastRenderer: the card entry
        // with repeat and shimmer, the fallback entry with repeat only.
        val cardModel =
            NativeRendererBase.createRenderItem<NativeCardRenderer, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        val videoAdConfig = NativeRendererBase.createRenderItem<NativeVideoRenderer, ExtendedAdViewConfig>(
            context = context,
            resources = resources,
            isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        val mediaModel =
            NativeRendererBase.createRenderItem<NativeMediaRenderer, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        val fallbackModel =
            NativeRendererBase.createRenderItem<FallbackAdRenderer, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        val rewardedModel =
            NativeRendererBase.createRenderItem<RewardedAdRenderer, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        val feedModel =
            NativeRendererBase.createRenderItem<NativeFeedRenderer, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)
        // Several factories appear more than once with a different model or flag set. For example,
        // prebidMRECNativeRendererMiteZa takes bannerModel once with isRepeatedAd and shimmer and
        // once with shimmer only. The list keeps one element per call in this order, so an entry
        // that looks like a duplicate is a separate configuration, and removing or reordering
        // entries changes what the register receives.
        val items = listOf(
            rendererProvider.vastNativeRendererMiteZa(
                config = overlayAdConfig
            ),

            rendererProvider.prebidVastSdkRenderer(
                model = iconModel
            ),


            rendererProvider.nimbusInterstitialNativeRendererMiteZa(
                model = bannerModel
            ),

            rendererProvider.facebookNativeRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true,
                isNeedShimmerEffect = true
            ),
            rendererProvider.amazonMRECNativeRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true,
                isNeedShimmerEffect = true
            ),
            rendererProvider.amazonMRECSdkNativeRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true,
                isNeedShimmerEffect = true
            ),
            rendererProvider.prebidNativeRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true,
                isNeedShimmerEffect = true
            ),
            rendererProvider.nimbusMRECNativeRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true,
                isNeedShimmerEffect = true
            ),
            rendererProvider.nimbusNativeRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true,
                isNeedShimmerEffect = true
            ),
            rendererProvider.nimbusVastRenderer(
                model = cardModel,
                isRepeatedAd = true,
                isNeedShimmerEffect = true
            ),
            rendererProvider.prebidMRECNativeSdkRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true,
                isNeedShimmerEffect = true
            ),
            rendererProvider.prebidMRECNativeRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true,
                isNeedShimmerEffect = true
            ),
            rendererProvider.googleNativeRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true,
                isNeedShimmerEffect = true
            ),


            rendererProvider.prebidMRECNativeRendererMiteZa(
                model = bannerModel,
                isNeedShimmerEffect = true
            ),
            rendererProvider.appodealMRECNativeRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true
            ),
            rendererProvider.stubNativeFeedRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true
            ),
            rendererProvider.amazonMRECNativeRendererMiteZa(
                model = bannerModel,
                isNeedShimmerEffect = true
            ),
            rendererProvider.inneractiveMRECNativeRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true
            ),
            rendererProvider.applovinNativeRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true,
                isNeedShimmerEffect = true
            ),
            rendererProvider.applovinNativeMediationRenderer(
                model = bannerModel,
                isRepeatedAd = true,
                isNeedShimmerEffect = true
            ),
            rendererProvider.smaatoMRECNativeRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true
            ),
            rendererProvider.googleNativeRendererMiteZa(
                model = interstitialModel,
                isRepeatedAd = true
            ),
            rendererProvider.prebidMRECNativeRendererMiteZa(
                model = interstitialModel,
                isRepeatedAd = true
            ),

            rendererProvider.prebidMRECNativeSdkRendererMiteZa(
                model = interstitialModel,
                isRepeatedAd = true
            ),
            rendererProvider.nimbusMRECNativeRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true
            ),

            rendererProvider.nimbusInterstitialNativeRendererMiteZa(
                model = bannerModel,
                isRepeatedAd = true
            ),


            rendererProvider.nimbusNativeRendererMiteZa(
                model = nativeBannerModel,
                isRepeatedAd = true
            ),
            rendererProvider.nimbusVastRenderer(
                model = fallbackModel,
                isRepeatedAd = true
            ),


            rendererProvider.prebidNativeRendererMiteZa(
                model = interstitialModel,
                isRepeatedAd = true
            ),

            rendererProvider.vastNativeRendererMiteZa(
                config = videoAdConfig
            ),



            rendererProvider.prebidVastSdkRenderer(
                model = mediaModel
            ),

            rendererProvider.facebookNativeRendererMiteZa(
                model = nativeBannerModel,
                isRepeatedAd = true
            ),
            rendererProvider.amazonMRECNativeRendererMiteZa(
                model = interstitialModel,
                isRepeatedAd = true
            ),

            rendererProvider.amazonMRECSdkNativeRendererMiteZa(
                model = interstitialModel,
                isRepeatedAd = true
            ),
            rendererProvider.prebidNativeRendererMiteZa(
                model = interstitialModel
            ),
            rendererProvider.appodealMRECNativeRendererMiteZa(
                model = interstitialModel,
                isNeedShimmerEffect = true
            ),
            rendererProvider.inneractiveMRECNativeRendererMiteZa(
                model = interstitialModel,
                isNeedShimmerEffect = true
            ),
            rendererProvider.applovinNativeRendererMiteZa(
                model = interstitialModel,
                isRepeatedAd = true
            ),
            rendererProvider.applovinNativeMediationRenderer(
                model = interstitialModel,
                isRepeatedAd = true
            ),


            rendererProvider.smaatoMRECNativeRendererMiteZa(
                model = interstitialModel
            )
        )
        // Registration gets the same list instance that is returned, plus bannerModel on its own.
        // It runs before returning, so callers only get items that have already been registered.
        additionalNativeRendererRegister.register(items, bannerModel)
        return items
    }
}
