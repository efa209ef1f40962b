package ads.autoopen

import ads.nativead.model.NativeAdRenderer

/**
 * A hook the native renderer builders call with the finished renderer list and the model behind it, so that a
 * flavor can look at (log) the renderers a placement will use; which one applies is chosen per flavor by
 * AdsModuleFactory.createLogsBannerLoggerMode.
 */
interface AdditionalNativeRendererRegister {
    fun register(listRendererList: List<NativeAdRenderer<*>>, baseRenderer: Any?)

    fun addRenderers(listRendererList: List<NativeAdRenderer<*>>, baseRenderer: Any?) =
        register(listRendererList, baseRenderer)
}
