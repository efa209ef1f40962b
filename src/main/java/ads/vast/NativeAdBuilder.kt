/*
 * Builds the renderer for VAST native ads: when fullscreen is enabled it swaps in a fullscreen
 * layout, stores the VAST container view id in the builder's extras, and wraps the builder in a
 * VastNativeAdRenderer.
 */
package ads.vast

import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer
import app.codes.MessageType
import co.`milavia`.bricks.ads.native_ad.NativeRendererBuilder
import com.prebid.rendering.R

public class NativeAdBuilder : NativeRendererBuilder(){
    override fun buildInternal(nativeResourceBuilder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        if (isFullscreenEnabled) {
            nativeResourceBuilder.layout = provideFullscreenLayout()
        }
        nativeResourceBuilder.extras["PrebidVastSdkHolder.vast_container_id"] = R.id.a

        return VastNativeAdRenderer(nativeResourceBuilder)
    }

    private fun provideFullscreenLayout(): Int {
        // Only N1 selects layout a; every other type falls back to layout b.
        return when (fullscreenLayoutType) {
            MessageType.N1 -> R.layout.a
            else -> R.layout.b
        }
    }

}
