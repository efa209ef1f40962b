/*
 * Assembles the ordered list of native ad renderers. buildAdList reads the current flags from the
 * injected configs and builds one model per renderer type through the private
 * NativeRenderer.Companion.create helper. It then hands those models to methods of the preferences
 * object, which wrap each one into a list entry. Entries that honor the fullscreen config pick
 * either a fullscreen model or a regular model based on the isFullScreen flag. The finished
 * mutable list goes through the additional renderer register before it is returned.
 */
package ads.nativerender

import android.content.Context

import ads.autoopen.AdditionalNativeRendererRegister
import ads.autoopen.FcBiddingMaxManager
import ads.fullscreen.FullScreenNativeConfig
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer

import ads3.DefaultNativeAdResources
import ads3.InteractorLocator
import ads3.ModuleFactory
import ads3.NativeAdResourceIds
import javax.inject.Inject

/**
 * All dependencies are injected through the constructor and only read or called inside
 * buildAdList, so the class keeps no state between calls.
 */
class NativeAdListBuilder @Inject constructor(
    private val context: Context,
    private val additionalNativeRendererRegister: AdditionalNativeRendererRegister,
    private val fullScreenNativeConfig: FullScreenNativeConfig,
    private val fcBiddingMaxManager: FcBiddingMaxManager
) {

    /**
     * Each call rereads the config flags and builds new model objects. A flag change therefore
     * shows up in the next list built, not in lists already returned.
     */
    fun buildAdList(): List<NativeAdRenderer<*>> {
        // One resource set from the default locale is shared by every model below, including the
        // separate ironSource one.
        val resources = InteractorLocator.interactor.defaultLocale
        // Its methods turn a model, plus optional fullscreen flags, into the NativeAdRenderer
        // entries of the list.
        val renderType = ModuleFactory.getPreferences()
        // This flag is used only to build the models below. The list entries take the separate
        // fullscreen config flag read two lines down instead.
        val isMaxNativeViewFixEnabled = fcBiddingMaxManager.isMaxNativeViewFixEnabled
        // isFullScreen acts as the hint overlay switch. It picks the fullscreen model for the
        // entries that have one, and it is passed on to them as isHintOverlayEnabled.
        val isFullscreenHintOverlayEnabled = fullScreenNativeConfig.isFullScreen
        val isFullscreenMaxNativeViewFixEnabled = fullScreenNativeConfig.isMaxNativeViewFixEnabled
        // This value is forwarded unchanged to each entry that takes fullscreen flags. The stub,
        // MREC and ironSource entries are called without it.
        val fullscreenMessageType = fullScreenNativeConfig.messageType

        // Each helper call makes a new renderer instance and a new model, all with the hint
        // overlay on, because the helper leaves isHintOverlayEnabled at its default of true. This
        // one model object is shared, not copied: the stub and MREC entries use it, the Google,
        // AppLovin and Nimbus interstitial entries use it when the overlay is off, and the
        // register receives it too.
        val baseNativeRenderer = NativeRenderer.create<BaseAdViewFactory, NativeResourcesModelBuilder>(
            context,
            resources,
            isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled,
        )
        // This model is used only for the Facebook, Prebid and Nimbus native entries when the
        // overlay is off.
        val baseExtendedSolneNia =
            NativeRenderer.create<ExtendedAdViewFactory, NativeResourcesModelBuilder>(
                context,
                resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled,
            )

        // This is the regular counterpart of baseVideoSolneNia. With isFullScreen false the VAST
        // entry gets this model; with true it gets the video one.
        val baseNativeAdConfigRender =
            NativeRenderer.create<NativeAdConfigFactory, NativeResourcesModelBuilder>(
                context,
                resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled,
            )

        // This model pairs with baseFullscreenVastPrebidRender for the Prebid VAST SDK entry. For
        // example, isFullScreen false selects this one.
        val baseNativeVastPrebidFactoryRender =
            NativeRenderer.create<NativeVastPrebidFactory, NativeResourcesModelBuilder>(
                context,
                resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
            )

        // This model pairs with baseFullscreenVastNimbusRender for the Nimbus VAST entry in the
        // same way.
        val baseNativeVastNimbusFactoryRender =
            NativeRenderer.create<NativeVastNimbusFactory, NativeResourcesModelBuilder>(
                context,
                resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
            )
        // This model is chosen for the VAST entry only when isFullScreen is true.
        val baseVideoSolneNia =
            NativeRenderer.create<ExtendedVideoAdFactory, NativeResourcesModelBuilder>(
                context,
                resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled,
            )

        val baseFullscreenVastPrebidRender =
            NativeRenderer.create<FullscreenVastPrebidFactory, NativeResourcesModelBuilder>(
                context,
                resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
            )

        val baseFullscreenVastNimbusRender =
            NativeRenderer.create<FullscreenVastNimbusFactory, NativeResourcesModelBuilder>(
                context,
                resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
            )

        val inHouseVastRenderer =
            NativeRenderer.create<InHouseVastRenderer, NativeResourcesModelBuilder>(
                context,
                resources,
                isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
            )
        // When isFullScreen is true, this one object is shared by the seven non-VAST entries that
        // switch to a fullscreen model. The ironSource entry builds its own instance instead.
        val baseFullscreenAdRenderer =
                NativeRenderer.create<FullscreenAdFactory, NativeResourcesModelBuilder>(
                    context,
                    resources,
                    isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
                )
        val shortAdRenderer =
                NativeRenderer.create<ShortAdFactory, NativeResourcesModelBuilder>(
                    context,
                    resources,
                    isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
                )
        // Entries that take fullscreen flags get the fullscreen model when the hint overlay is on
        // and a base model otherwise. For example, with the overlay off, the Facebook, Prebid and
        // Nimbus native entries get baseExtendedSolneNia, while Google and AppLovin get
        // baseNativeRenderer. The stub and MREC entries always use baseNativeRenderer.
        val rendererList = mutableListOf<NativeAdRenderer<*>>(
            renderType.stubNativeFeedRendererMiteZa(
                baseNativeRenderer
            ),
            renderType.smaatoMRECNativeRendererMiteZa(
                baseNativeRenderer
            ),
            renderType.amazonMRECNativeRendererMiteZa(
                baseNativeRenderer
            ),
            renderType.amazonMRECSdkNativeRendererMiteZa(
                baseNativeRenderer
            ),
            renderType.prebidMRECNativeRendererMiteZa(
                baseNativeRenderer
            ),
            renderType.prebidMRECNativeSdkRendererMiteZa(
                baseNativeRenderer
            ),
            renderType.nimbusMRECNativeRendererMiteZa(
                baseNativeRenderer
            ),
            renderType.appodealMRECNativeRendererMiteZa(
                baseNativeRenderer
            ),
            renderType.inneractiveMRECNativeRendererMiteZa(
                baseNativeRenderer
            ),
            renderType.nimbusInterstitialNativeRendererMiteZa(
                if (isFullscreenHintOverlayEnabled) baseFullscreenAdRenderer else baseNativeRenderer,
                isHintOverlayEnabled = isFullscreenHintOverlayEnabled,
                isMaxNativeViewFixEnabled = isFullscreenMaxNativeViewFixEnabled,
                messageType = fullscreenMessageType
            ),
            renderType.googleNativeRendererMiteZa(
                if (isFullscreenHintOverlayEnabled) baseFullscreenAdRenderer else baseNativeRenderer,
                isHintOverlayEnabled = isFullscreenHintOverlayEnabled,
                isMaxNativeViewFixEnabled = isFullscreenMaxNativeViewFixEnabled,
                messageType = fullscreenMessageType
            ),
            renderType.applovinNativeRendererMiteZa(
                if (isFullscreenHintOverlayEnabled) baseFullscreenAdRenderer else baseNativeRenderer,
                isHintOverlayEnabled = isFullscreenHintOverlayEnabled,
                isMaxNativeViewFixEnabled = isFullscreenMaxNativeViewFixEnabled,
                messageType = fullscreenMessageType
            ),
            renderType.applovinNativeMediationRenderer(
                if (isFullscreenHintOverlayEnabled) baseFullscreenAdRenderer else baseNativeRenderer,
                isHintOverlayEnabled = isFullscreenHintOverlayEnabled,
                isMaxNativeViewFixEnabled = isFullscreenMaxNativeViewFixEnabled,
                messageType = fullscreenMessageType
            ),
            renderType.ironSourceNativeMediationRenderer(
                NativeRenderer.create<FullscreenAdFactory, NativeResourcesModelBuilder>(
                    context,
                    resources,
                    isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
                ).apply {
                    // apply returns a separate fullscreen model built only for this entry, so
                    // other fullscreen entries keep their own background. This entry always uses
                    // the fullscreen model with the hint overlay on, whatever the config says.
                    withCallToActionDrawableId(
                        DefaultNativeAdResources.greyButtonBackgroundId
                    )
                },
                isHintOverlayEnabled = true
            ),
            renderType.facebookNativeRendererMiteZa(
                if (isFullscreenHintOverlayEnabled) baseFullscreenAdRenderer else baseExtendedSolneNia,
                isHintOverlayEnabled = isFullscreenHintOverlayEnabled,
                isMaxNativeViewFixEnabled = isFullscreenMaxNativeViewFixEnabled,
                messageType = fullscreenMessageType
            ),
            renderType.prebidNativeRendererMiteZa(
                if (isFullscreenHintOverlayEnabled) baseFullscreenAdRenderer else baseExtendedSolneNia,
                isHintOverlayEnabled = isFullscreenHintOverlayEnabled,
                isMaxNativeViewFixEnabled = isFullscreenMaxNativeViewFixEnabled,
                messageType = fullscreenMessageType
            ),
            renderType.nimbusNativeRendererMiteZa(
                if (isFullscreenHintOverlayEnabled) baseFullscreenAdRenderer else baseExtendedSolneNia,
                isHintOverlayEnabled = isFullscreenHintOverlayEnabled,
                isMaxNativeViewFixEnabled = isFullscreenMaxNativeViewFixEnabled,
                messageType = fullscreenMessageType
            ),
            renderType.vastNativeRendererMiteZa(
                if (isFullscreenHintOverlayEnabled) baseVideoSolneNia else baseNativeAdConfigRender,
                isHintOverlayEnabled = isFullscreenHintOverlayEnabled,
                isMaxNativeViewFixEnabled = isFullscreenMaxNativeViewFixEnabled,
                messageType = fullscreenMessageType
            ),
            renderType.prebidVastSdkRenderer(
                if (isFullscreenHintOverlayEnabled) baseFullscreenVastPrebidRender else baseNativeVastPrebidFactoryRender,
                isHintOverlayEnabled = isFullscreenHintOverlayEnabled,
                isMaxNativeViewFixEnabled = isFullscreenMaxNativeViewFixEnabled,
                messageType = fullscreenMessageType
            ),
            renderType.nimbusVastRenderer(
                if (isFullscreenHintOverlayEnabled) baseFullscreenVastNimbusRender else baseNativeVastNimbusFactoryRender,
                isHintOverlayEnabled = isFullscreenHintOverlayEnabled,
                isMaxNativeViewFixEnabled = isFullscreenMaxNativeViewFixEnabled,
                messageType = fullscreenMessageType
            )
        )
        // The register receives the list while it is still mutable, along with the same
        // baseNativeRenderer instance. Whatever the list holds once this call returns is what the
        // caller gets.
        additionalNativeRendererRegister.register(
            listRendererList = rendererList,
            baseRenderer = baseNativeRenderer
        )
        // The list is returned as a List, so callers see it as read-only through this type even
        // though the object underneath is mutable.
        return rendererList
    }
}

// Instantiates the renderer of type T and builds its model with the default hint overlay setting.
private inline fun <reified T : NativeRenderer<R>, R> NativeRenderer.Companion.create(
    context: Context,
    resources: NativeAdResourceIds,
    isMaxNativeViewFixEnabled: Boolean
): R {
    // Matching uses exact class equality, so only the listed classes are accepted. A subclass of
    // one of them, such as one derived from the open InHouseVastRenderer, falls through to the
    // else branch and throws IllegalArgumentException with the class name.
    val renderer = when (T::class) {
        BaseAdViewFactory::class -> BaseAdViewFactory()
        NativeAdConfigFactory::class -> NativeAdConfigFactory()
        InHouseVastRenderer::class -> InHouseVastRenderer()
        ExtendedAdViewFactory::class -> ExtendedAdViewFactory()
        FullscreenAdFactory::class -> FullscreenAdFactory()
        ExtendedVideoAdFactory::class -> ExtendedVideoAdFactory()
        ShortAdFactory::class -> ShortAdFactory()
        FullscreenVastPrebidFactory::class -> FullscreenVastPrebidFactory()
        FullscreenVastNimbusFactory::class -> FullscreenVastNimbusFactory()
        NativeVastPrebidFactory::class -> NativeVastPrebidFactory()
        NativeVastNimbusFactory::class -> NativeVastNimbusFactory()
        else -> throw IllegalArgumentException("unsupported param = " + T::class.simpleName)
    }
    // The cast holds because the branch that ran created an instance of exactly T::class. Adding a
    // new renderer type needs a new branch above, or every call with that type throws.
    return (renderer as T).create(
        context,
        resources,
        isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
    )
}
