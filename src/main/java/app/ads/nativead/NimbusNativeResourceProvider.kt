/*
 * Configures the shared builder with a layout, the native container id and the scroll flag, then
 * builds the model that NativeAdRenderer is created with. The extras keys must match the ones
 * NativeAdViewHolder reads.
 */
package app.ads.nativead

import co.`milavia`.bricks.ads.native_ad.NativeRendererBuilder
import co.`milavia`.bricks.ads.nimbus.R
import ads.nativead.model.NativeAdRenderer as AdRenderer
import ads.bidding9.NativeResourcesModelBuilder
import app.util2.booleanToInt

class NimbusNativeResourceProvider : NativeRendererBuilder() {
    override fun buildInternal(nativeResourceBuilder: NativeResourcesModelBuilder): AdRenderer<*>{
        nativeResourceBuilder.apply {
            setLayout(R.layout.f)
            extras["NIMBUS_NATIVE_CONTAINER_ID"] = R.id.g
            // The flag is stored as the Int that the holder compares with 1.
            extras["IS_VERTICAL_FREE_SCROLL_ID"] = isVerticalScrollEnabled().booleanToInt()
        }
        return NativeAdRenderer(nativeResourceBuilder.build())
    }

}
