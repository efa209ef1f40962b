package ads.autoopen

import ads.nativead.model.NativeAdRenderer

/** The renderer hook of the store flavors: renderer lists pass through unlogged. */
object DefaultBannerLoggerMode : AdditionalNativeRendererRegister {
    override fun register(listRendererList: List<NativeAdRenderer<*>>, baseRenderer: Any?) = Unit
}
