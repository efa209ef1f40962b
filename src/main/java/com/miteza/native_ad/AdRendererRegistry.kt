package com.miteza.native_ad

import ads.nativead.model.NativeAd2
import ads.nativead.model.NativeAdRenderer

/**
 * The renderers a screen can draw native ads with; a loaded ad is kept only if one of them
 * supports it, and the first that does draws it.
 */
class AdRendererRegistry(private val renderers: List<NativeAdRenderer<*>>) {

    fun findRenderer(nativeAd: NativeAd2): NativeAdRenderer<*>? = renderers.firstOrNull { it.supports(nativeAd) }

    /** The view type of the ads [renderer] draws: its place in the registry. */
    fun viewTypeOf(renderer: NativeAdRenderer<*>): Int = renderers.indexOf(renderer)
}
