package com.miteza.native_ad

import ads.nativead.model.NativeAd2
import ads.nativead.model.NativeAdRenderer

/**
 * The feed's stub renderer (the render type's stub member): a stub holds an ad slot's place, so it
 * draws the plain look of [renderer] with the model's default texts and icon, and takes no
 * network's loaded ad, which it would otherwise draw before that network's own renderer.
 */
class StubNativeAdRenderer(
    private val renderer: NativeAdRenderer<StaticNativeAd>,
) : NativeAdRenderer<StaticNativeAd> by renderer {

    override fun supports(nativeAd: NativeAd2): Boolean = false
}
