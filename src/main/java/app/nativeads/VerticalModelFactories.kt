package app.nativeads

import ads.bidding9.ExtendedAdViewConfig
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativeview.fullscreen.FullScreenNativeConfigFactory
import ads.nativeview.fullscreen.VastNimbusNativeAdFactory
import ads.nativeview.fullscreen.VastPrebidNativeAdFactory
import ads3.NativeAdResourceIds
import android.content.Context
import co.briroto.x.R
import solnenia.DoubleVastAdBuilder
import solnenia.NimbusDoubleVastAdFactory

/** The first Prebid VAST entry's model: solnenia's double one, in the vertical (free-scroll) Prebid VAST layout. */
class NativeIconRenderer : NativeRendererBase<NativeResourcesModelBuilder>() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean) =
        DoubleVastAdBuilder().create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled)
            .withLayout(R.layout.native_ad_free_scroll_vast_prebid)
}

/** The first Nimbus VAST entry's model: solnenia's double one, in the vertical (free-scroll) Nimbus VAST layout. */
class NativeCardRenderer : NativeRendererBase<NativeResourcesModelBuilder>() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean) =
        NimbusDoubleVastAdFactory().create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled)
            .withLayout(R.layout.native_ad_free_scroll_vast_nimbus)
}

/** The second in-house VAST entry's model: the free-scroll list's (ads/nativeview/fullscreen) VAST config. */
class NativeVideoRenderer : NativeRendererBase<ExtendedAdViewConfig>() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean) =
        FullScreenNativeConfigFactory().create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled)
}

/** The second Prebid VAST entry's model: the free-scroll list's Prebid VAST one. */
class NativeMediaRenderer : NativeRendererBase<NativeResourcesModelBuilder>() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean) =
        VastPrebidNativeAdFactory().create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled)
}

/** The second Nimbus VAST entry's model: the free-scroll list's Nimbus VAST one. */
class FallbackAdRenderer : NativeRendererBase<NativeResourcesModelBuilder>() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean) =
        VastNimbusNativeAdFactory().create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled)
}
