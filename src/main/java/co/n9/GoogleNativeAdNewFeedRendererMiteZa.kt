package co.n9

import ads.bidding9.NativeResourcesModelBuilder

/**
 * The AdMob renderer of the vertically scrolled feed: the same binding, in the vertical layout the
 * builder chose, without the fullscreen look.
 */
class GoogleNativeAdNewFeedRendererMiteZa(
    nativeResourcesModelBuilder: NativeResourcesModelBuilder,
    isDoubleNative: Boolean,
) : GoogleNativeAdRenderer(nativeResourcesModelBuilder, isDoubleNative)
