package co.`milavia`.bricks.ads.miteza.nativead.renderers.maxmediation

import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2
import co.`milavia`.bricks.ads.miteza.nativead.renderers.miteza.ApplovinNativeRendererNewFeed

/**
 * The vertical-feed renderer of the MAX mediation units: [ApplovinNativeRendererNewFeed] for the ads of the
 * mediation entry only.
 */
class ApplovinNativeRendererV2NewFeed(
    nativeResourcesModelBuilder: NativeResourcesModelBuilder,
    isFullscreenEnabled: Boolean = false,
) : ApplovinNativeRendererNewFeed(nativeResourcesModelBuilder, isFullscreenEnabled) {

    override fun supports(nativeAd: NativeAd2): Boolean = nativeAd.isMediationAd()
}
