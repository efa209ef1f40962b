package co.`milavia`.bricks.ads.miteza.nativead.renderers.maxmediation

import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2
import co.`milavia`.bricks.ads.miteza.nativead.ApplovinNativeAd
import co.`milavia`.bricks.ads.miteza.nativead.ApplovinNativeMediationAd
import co.`milavia`.bricks.ads.miteza.nativead.renderers.miteza.ApplovinNativeRenderer

/**
 * The MAX mediation units' renderer: AppLovin's renderer, taking only the ads that [ApplovinNativeMediationAd]
 * loaded, so the mediation and in-house entries keep their own layouts.
 */
open class ApplovinNativeRendererV2(
    nativeResourcesModelBuilder: NativeResourcesModelBuilder,
    isDoubleNative: Boolean = false,
    isFullscreenEnabled: Boolean = false,
    isBlurEnabled: Boolean = false,
    needResizeCTA: Boolean = true,
) : ApplovinNativeRenderer(nativeResourcesModelBuilder, isDoubleNative, isFullscreenEnabled, isBlurEnabled, needResizeCTA) {

    override fun supports(nativeAd: NativeAd2): Boolean = nativeAd.isMediationAd()
}

/** True for an AppLovin ad that the MAX mediation entry loaded. */
internal fun NativeAd2.isMediationAd(): Boolean =
    this is ApplovinNativeAd.ApplovinStaticNativeAd && eventNative is ApplovinNativeMediationAd
