/*
 * Assembles the list of native ad renderers used for full-screen native ads. buildRenderers reads
 * a resource id bundle and a renderer provider from global locators, builds one view config per
 * factory type, hands each config to the matching provider methods, registers the finished list
 * with AdditionalNativeRendererRegister together with the most widely shared config, and returns
 * that same list. createFactory maps a requested factory class to a new factory instance. Each
 * call builds fresh factories, configs and renderers; nothing is cached between calls.
 */
package ads.nativeview.fullscreen

import android.content.Context
import ads3.InteractorLocator
import ads3.ModuleFactory
import ads.nativead.model.NativeAdRenderer
import ads.autoopen.AdditionalNativeRendererRegister
import ads.autoopen.FcBiddingMaxManager
import ads.fullscreen.FullScreenNativeConfig
import javax.inject.Inject

class NativeRendererSetBuilder @Inject constructor(
    private val context: Context,
    private val additionalNativeRendererRegister: AdditionalNativeRendererRegister,
    private val fullScreenNativeConfig: FullScreenNativeConfig,
    private val fcBiddingMaxManager: FcBiddingMaxManager,
) {
    fun buildRenderers(): List<NativeAdRenderer<*>> {
        // The resource bundle comes from a global locator rather than an injected dependency, so
        // that locator must be initialized before this method runs.
        val resources = InteractorLocator.interactor.defaultLocale
        val rendererProvider = ModuleFactory.getPreferences()
        // This flag reaches only the four renderers that take isHintOverlayEnabled explicitly in
        // the list below.
        val isHintOverlayEnabled = fullScreenNativeConfig.isFullScreen
        val isMaxNativeViewFixEnabled = fcBiddingMaxManager.isMaxNativeViewFixEnabled

        // This config object is passed to 13 of the 19 renderers and to the register, so all of
        // them hold the same instance and see any change made to its fields.
        val amazonMRECNativeResourcesModelBuilder = createFactory<BaseNativeAdFactory>().create(
            context, resources,
            isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled,
        )
        // Shared by two renderers in the list below.
        val prebidNativeResourcesModelBuilder = createFactory<ExtendedNativeAdFactory>().create(
            context, resources,
            isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled,
        )
        val facebookNativeResourcesModelBuilder = createFactory<StandardNativeAdFactory>().create(
            context, resources,
            isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled,
        )
        // isHintOverlayEnabled is not passed here, so whether this config gets its hint overlay
        // fields depends on the default declared for create.
        val vastNativeRendererMiteZa = createFactory<FullScreenNativeConfigFactory>().create(
            context, resources,
            isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled,
        )
        val prebidVastNativeResourcesModelBuilder = createFactory<VastPrebidNativeAdFactory>().create(
            context, resources,
            isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled,
        )
        val nimbusNativeVastSdkResourceModelBuilder = createFactory<VastNimbusNativeAdFactory>().create(
            context, resources,
            isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled,
        )
        // built but not passed to any renderer
        val auxiliaryNativeResourcesModelBuilder = createFactory<InHouseVastNativeAdFactory>().create(
            context, resources,
            isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled,
        )
        // Holds 19 renderers; the order here is the order of the returned list and of the list
        // handed to the register.
        val vastRenderers = listOf(
            rendererProvider.amazonMRECNativeRendererMiteZa(
                amazonMRECNativeResourcesModelBuilder
            ), rendererProvider.amazonMRECSdkNativeRendererMiteZa(
                amazonMRECNativeResourcesModelBuilder
            ), rendererProvider.prebidMRECNativeRendererMiteZa(
                amazonMRECNativeResourcesModelBuilder
            ), rendererProvider.prebidMRECNativeSdkRendererMiteZa(
                amazonMRECNativeResourcesModelBuilder
            ), rendererProvider.applovinNativeRendererMiteZa(
                amazonMRECNativeResourcesModelBuilder, isHintOverlayEnabled = isHintOverlayEnabled
            ), rendererProvider.applovinNativeMediationRenderer(
                amazonMRECNativeResourcesModelBuilder, isHintOverlayEnabled = isHintOverlayEnabled
            ), rendererProvider.stubNativeFeedRendererMiteZa(
                amazonMRECNativeResourcesModelBuilder
            ), rendererProvider.appodealMRECNativeRendererMiteZa(
                amazonMRECNativeResourcesModelBuilder
            ), rendererProvider.smaatoMRECNativeRendererMiteZa(
                amazonMRECNativeResourcesModelBuilder
            ), rendererProvider.inneractiveMRECNativeRendererMiteZa(
                amazonMRECNativeResourcesModelBuilder
            ), rendererProvider.prebidNativeRendererMiteZa(
                prebidNativeResourcesModelBuilder
            ), rendererProvider.nimbusMRECNativeRendererMiteZa(
                amazonMRECNativeResourcesModelBuilder
            ), rendererProvider.nimbusInterstitialNativeRendererMiteZa(
                amazonMRECNativeResourcesModelBuilder
            ), rendererProvider.nimbusNativeRendererMiteZa(
                amazonMRECNativeResourcesModelBuilder
            ), rendererProvider.nimbusVastRenderer(
                nimbusNativeVastSdkResourceModelBuilder
            ), rendererProvider.googleNativeRendererMiteZa(
                prebidNativeResourcesModelBuilder, isHintOverlayEnabled = isHintOverlayEnabled
            ), rendererProvider.facebookNativeRendererMiteZa(
                facebookNativeResourcesModelBuilder, isHintOverlayEnabled = isHintOverlayEnabled
            ), rendererProvider.vastNativeRendererMiteZa(
                vastNativeRendererMiteZa
            ), rendererProvider.prebidVastSdkRenderer(
                prebidVastNativeResourcesModelBuilder
            )
        )
        // Registration gets the same list instance that is returned, together with the config
        // built from BaseNativeAdFactory.
        additionalNativeRendererRegister.addRenderers(vastRenderers, amazonMRECNativeResourcesModelBuilder)
        return vastRenderers
    }

    // Picks the factory instance matching the requested factory class
    private inline fun <reified T : NativeAdFactory<*>> createFactory(): T {
        // Matching on the reified KClass compares exact classes, so a subclass of a listed factory
        // does not match its parent's branch and falls through to the exception.
        val factory: NativeAdFactory<*> = when (T::class) {
            StandardNativeAdFactory::class -> StandardNativeAdFactory()
            BaseNativeAdFactory::class -> BaseNativeAdFactory()
            ExtendedNativeAdFactory::class -> ExtendedNativeAdFactory()
            FullScreenNativeConfigFactory::class -> FullScreenNativeConfigFactory()
            InHouseVastNativeAdFactory::class -> InHouseVastNativeAdFactory()
            VastPrebidNativeAdFactory::class -> VastPrebidNativeAdFactory()
            VastNimbusNativeAdFactory::class -> VastNimbusNativeAdFactory()
            else -> throw IllegalArgumentException("unsupported param = ${T::class.simpleName}")
        }
        // The cast cannot fail because the chosen branch built an instance of exactly T; for
        // example, createFactory<BaseNativeAdFactory>() matches the BaseNativeAdFactory branch and
        // returns that new instance as T.
        return factory as T
    }
}
