/*
 * Builds the app's full list of native ad renderers and hands it to
 * AdditionalNativeRendererRegister. buildItems reads three shared inputs once: the default
 * locale's resource ids, the renderer provider from ModuleFactory and the MAX view fix flag. It
 * then creates one model per factory type through NativeRendererBase.createRenderItem, all from
 * those same inputs. Each model is passed to one or more provider methods, and the collected
 * renderers are registered together with the banner model before the list is returned. Nothing is
 * cached, so every call rebuilds all models and renderers from scratch.
 */
package app.nativeads

import ads.autoopen.AdditionalNativeRendererRegister
import ads.autoopen.FcBiddingMaxManager
import ads.bidding9.ExtendedAdViewConfig
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer
import ads3.InteractorLocator
import ads3.ModuleFactory
import android.content.Context
import solnenia.BaseAdBuilder
import solnenia.ColoredAdBuilder
import solnenia.InHouseVastAdBuilder
import solnenia.RichMediaDoubleVastAdFactory
import javax.inject.Inject

/**
 * Context supplies the resources for every model, and the two ad managers are each used once per
 * buildItems call.
 */
class NativeAdItemsProvider @Inject constructor(
    private val context: Context,
    private val additionalNativeRendererRegister: AdditionalNativeRendererRegister,
    private val fcBiddingMaxManager: FcBiddingMaxManager
) {

    /**
     * Calls must happen after InteractorLocator.interactor and ModuleFactory can serve values,
     * since both are read here with no fallback.
     */
    fun buildItems(): List<NativeAdRenderer<*>> {
        // All models in one call read this same resource id set, so they all resolve strings and
        // dimensions for the default locale.
        val resources = InteractorLocator.interactor.defaultLocale
        // Every entry in the returned list comes from a method on this provider object; the models
        // only configure what those methods produce.
        val rendererProvider = ModuleFactory.getPreferences()
        // The flag is read once and passed to every model, so all models built in one call agree
        // on it.
        val isMaxNativeViewFixEnabled = fcBiddingMaxManager.isMaxNativeViewFixEnabled

        // The first type argument picks the factory and the second the model type; this model is
        // the most reused, feeding 20 list entries and also the register call.
        val bannerModel =
            NativeRendererBase.createRenderItem<BannerAdRenderer, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
            )

        // The interstitial model feeds 12 entries, mostly the same provider methods that the
        // banner model feeds earlier in the list.
        val interstitialModel =
            NativeRendererBase.createRenderItem<BaseAdBuilder, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        // Used by only two entries, nimbusNativeRendererMiteZa and facebookNativeRendererMiteZa,
        // each of which is also called elsewhere with the banner model.
        val nativeBannerModel =
            NativeRendererBase.createRenderItem<ColoredAdBuilder, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        // The overlay and video items are built as ExtendedAdViewConfig instead of
        // NativeResourcesModelBuilder (one class under two names). They go to vastNativeRendererMiteZa.
        val overlayAdConfig = NativeRendererBase.createRenderItem<OverlayConfigFactory, ExtendedAdViewConfig>(
            context = context,
            resources = resources,
            isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        // Feeds the first of the two prebidVastSdkRenderer entries; the second one takes
        // mediaModel.
        val iconModel =
            NativeRendererBase.createRenderItem<NativeIconRenderer, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        // cardModel and fallbackModel are each passed only to nimbusVastRenderer.
        val cardModel =
            NativeRendererBase.createRenderItem<NativeCardRenderer, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        // Built with the same inputs as the overlay config, but it goes to the later of the two
        // vastNativeRendererMiteZa entries.
        val videoAdConfig = NativeRendererBase.createRenderItem<NativeVideoRenderer, ExtendedAdViewConfig>(
            context = context,
            resources = resources,
            isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        // Feeds the second prebidVastSdkRenderer entry, which sits after the video entry in the
        // list.
        val mediaModel =
            NativeRendererBase.createRenderItem<NativeMediaRenderer, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        // Of the two nimbusVastRenderer entries, cardModel feeds the earlier one and this model
        // the later one.
        val fallbackModel =
            NativeRendererBase.createRenderItem<FallbackAdRenderer, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        val rewardedModel =
            NativeRendererBase.createRenderItem<InHouseVastAdBuilder, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)

        val feedModel =
            NativeRendererBase.createRenderItem<RichMediaDoubleVastAdFactory, NativeResourcesModelBuilder>(
                context = context,
                resources = resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)
        // Several factories appear more than once, with another model or the same one (the repeat
        // and shimmer flags of another version's members, which the render type's members lack,
        // are dropped). The list keeps one element per call in this order, so removing or
        // reordering entries changes what the register receives.
        val items = listOf(
            rendererProvider.vastNativeRendererMiteZa(
                builder = overlayAdConfig
            ),

            rendererProvider.prebidVastSdkRenderer(
                builder = iconModel
            ),


            rendererProvider.nimbusInterstitialNativeRendererMiteZa(
                builder = bannerModel
            ),

            rendererProvider.facebookNativeRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.amazonMRECNativeRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.amazonMRECSdkNativeRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.prebidNativeRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.nimbusMRECNativeRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.nimbusNativeRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.nimbusVastRenderer(
                builder = cardModel,
            ),
            rendererProvider.prebidMRECNativeSdkRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.prebidMRECNativeRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.googleNativeRendererMiteZa(
                builder = bannerModel,
            ),


            rendererProvider.prebidMRECNativeRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.appodealMRECNativeRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.stubNativeFeedRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.amazonMRECNativeRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.inneractiveMRECNativeRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.applovinNativeRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.applovinNativeMediationRenderer(
                builder = bannerModel,
            ),
            rendererProvider.smaatoMRECNativeRendererMiteZa(
                builder = bannerModel,
            ),
            rendererProvider.googleNativeRendererMiteZa(
                builder = interstitialModel,
            ),
            rendererProvider.prebidMRECNativeRendererMiteZa(
                builder = interstitialModel,
            ),

            rendererProvider.prebidMRECNativeSdkRendererMiteZa(
                builder = interstitialModel,
            ),
            rendererProvider.nimbusMRECNativeRendererMiteZa(
                builder = bannerModel,
            ),

            rendererProvider.nimbusInterstitialNativeRendererMiteZa(
                builder = bannerModel,
            ),


            rendererProvider.nimbusNativeRendererMiteZa(
                builder = nativeBannerModel,
            ),
            rendererProvider.nimbusVastRenderer(
                builder = fallbackModel,
            ),


            rendererProvider.prebidNativeRendererMiteZa(
                builder = interstitialModel,
            ),

            rendererProvider.vastNativeRendererMiteZa(
                builder = videoAdConfig
            ),



            rendererProvider.prebidVastSdkRenderer(
                builder = mediaModel
            ),

            rendererProvider.facebookNativeRendererMiteZa(
                builder = nativeBannerModel,
            ),
            rendererProvider.amazonMRECNativeRendererMiteZa(
                builder = interstitialModel,
            ),

            rendererProvider.amazonMRECSdkNativeRendererMiteZa(
                builder = interstitialModel,
            ),
            rendererProvider.prebidNativeRendererMiteZa(
                builder = interstitialModel
            ),
            rendererProvider.appodealMRECNativeRendererMiteZa(
                builder = interstitialModel,
            ),
            rendererProvider.inneractiveMRECNativeRendererMiteZa(
                builder = interstitialModel,
            ),
            rendererProvider.applovinNativeRendererMiteZa(
                builder = interstitialModel,
            ),
            rendererProvider.applovinNativeMediationRenderer(
                builder = interstitialModel,
            ),


            rendererProvider.smaatoMRECNativeRendererMiteZa(
                builder = interstitialModel
            )
        )
        // The list holds 40 entries: 20 built from bannerModel, 12 from interstitialModel, 2 from
        // nativeBannerModel, and one each from the overlay, icon, card, fallback, video and media
        // models. bannerModel is also passed on its own as the second argument.
        additionalNativeRendererRegister.register(items, bannerModel)
        // The list handed to register is the same one that is returned; because listOf gives a
        // read-only list, neither side can add entries through this reference.
        return items
    }
}
