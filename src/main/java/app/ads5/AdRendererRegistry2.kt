/*
 * Assembles the native ad renderers used in comments. It reads the renderer set and the resource
 * ids from the interactor locator, builds resource models from those ids, and passes each model to
 * the renderer that takes it. The Max flag from the bidding manager is read once and handed to
 * every model factory.
 */
package app.ads5

import ads.autoopen.FcBiddingMaxManager
import ads.nativead.model.NativeAdRenderer
import ads3.InteractorLocator
import android.content.Context

class AdRendererRegistry2(
    private val context: Context,
    private val fcBiddingMaxManager: FcBiddingMaxManager
) {
    /**
     * Builds new models and renderers on each call and returns thirteen renderers in the fixed
     * order written below, starting with VAST and fullscreen and ending with the default SDK
     * renderer.
     */
    fun buildRenderers(): List<NativeAdRenderer<*>> {
        val adRenderers = InteractorLocator.getInteractor().commentsAds().renderers()
        val resources = InteractorLocator.getInteractor().defaultLocale
        // Read once so every model built below gets the same value, even if the manager's answer
        // changes during the call.
        val isMaxNativeViewFixEnabled: Boolean = fcBiddingMaxManager.isMaxEnabled()

        // isHintOverlayEnabled is left out here, so this model takes the RendererFactory default
        // of true.
        val nativeResourcesModel = DefaultRendererFactory().create(context, InteractorLocator.getInteractor().defaultLocale, isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)
        val vastResourcesModel = InnerEventsTracker().create(context, resources, isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)
        val galleryResourcesModel = FeatureClickHandler().create(context, resources, true, isMaxNativeViewFixEnabled)
        val fullscreenResourcesModel = GalleryComponent().create(context, resources, true, isMaxNativeViewFixEnabled)

        // Both Applovin renderers get false for double native, and the Google renderer uses its
        // defaults, so vertical scroll and double native are off for it too.
        return listOf(
            adRenderers.vastRenderer(galleryResourcesModel),
            adRenderers.createFullscreenRenderer(fullscreenResourcesModel),
            adRenderers.prebidMrecRenderer(nativeResourcesModel),
            adRenderers.defaultNetworkRenderer(nativeResourcesModel),
            adRenderers.amazonMrecRenderer(nativeResourcesModel),
            adRenderers.smaatoRenderer(nativeResourcesModel),
            adRenderers.inneractiveMrecRenderer(nativeResourcesModel),
            adRenderers.appodealMrecRenderer(nativeResourcesModel),
            adRenderers.googleCommentNativeRenderer(nativeResourcesModel),
            adRenderers.applovinRenderer(nativeResourcesModel, false),
            adRenderers.applovinMediationRenderer(nativeResourcesModel, false),
            adRenderers.prebidNativeRenderer(nativeResourcesModel),
            adRenderers.defaultSdkRenderer(nativeResourcesModel)
        )
    }
}
