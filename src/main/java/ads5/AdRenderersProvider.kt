/*
 * Builds four ad models from the shared resource ids and the max native view fix flag, then hands
 * them to the renderer factory to produce a fixed, ordered list of thirteen renderers. Each call
 * to createRenderers creates new builders and models, so renderers from separate calls share
 * nothing created here. The factory and the resource ids come from iAdComponent, which must be
 * ready before this runs.
 */
package ads5

import android.content.Context
import ads.autoopen.FcBiddingMaxManager
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer
import ads3.iAdComponent

/**
 * The context is used to resolve dimensions, strings and colors inside the builders, and the
 * manager is read only for its flag.
 */
class AdRenderersProvider(
    private val context: Context,
    private val fcBiddingMaxManager: FcBiddingMaxManager
) {

    fun createRenderers(): List<NativeAdRenderer<*>> {
        val renderersModule = iAdComponent.renderersModule()
        // The factory that creates every renderer below comes from getSecurity on the renderers
        // module.
        val rendererFactory = renderersModule.getSecurity()
        val resourcesIds = iAdComponent.nativeAdResourceIds()
        // The flag is read once, so all four models in one call get the same value even if the
        // manager changes meanwhile.
        val hasMaxNativeViewFixActivated = fcBiddingMaxManager.isMaxNativeViewFixEnabled

        // This default replies builder is shared by every renderer in the list after the first
        // two, except the reply native renderer.
        val builder: NativeResourcesModelBuilder =
            AdBuilder.provideAdBuilder<DefaultRepliesAdBuilder>().create(context, iAdComponent.nativeAdResourceIds(), isMaxNativeViewFixEnabled = hasMaxNativeViewFixActivated)
        // This model uses the default hint overlay value of true and is used only by the last
        // renderer in the list.
        val replyNativeModel = AdBuilder.provideAdBuilder<FlexAdBuilder>().create(context, resourcesIds, isMaxNativeViewFixEnabled = hasMaxNativeViewFixActivated)
        // Passing true positionally gives the same hint overlay value as the default used by the
        // two builders above.
        val vastModel = AdBuilder.provideAdBuilder<VastOnlyAdBuilder>().create(context, resourcesIds, true, hasMaxNativeViewFixActivated)
        val fullscreenVastModel = AdBuilder.provideAdBuilder<VastRepliesAdBuilder>().create(context, resourcesIds, true, hasMaxNativeViewFixActivated)

        // VAST, fullscreen and reply native renderers get their own models. All the others share
        // the default replies builder.
        return listOf(
                rendererFactory.vastRenderer(vastBuilder = vastModel),
                rendererFactory.fullscreenRenderer(builder = fullscreenVastModel),
                rendererFactory.commentsRenderer(builder),
                rendererFactory.prebidCommentRenderer(builder),
                rendererFactory.amazonCommentsRenderer(builder),
                rendererFactory.smaatoCommentsRenderer(builder),
                rendererFactory.inneractiveCommentsRenderer(builder),
                rendererFactory.appodealCommentsRenderer(builder),
                rendererFactory.googleRepliesNativeRenderer(builder),
                rendererFactory.applovinRepliesRenderer(builder),
                rendererFactory.applovinRepliesMediationRenderer(builder),
                rendererFactory.prebidRepliesRenderer(builder),
                rendererFactory.replyNativeRenderer(replyNativeModel)
        )
    }
}
