/*
 * Sets up the shared resource model for the Nimbus VAST renderer and returns a
 * CustomStubVastRenderer built on it. The layout comes from the inherited fullscreenLayoutType.
 * The container id and free-scroll flag go into extras, which CustomStubVastViewHolder reads back
 * under the same keys.
 */
package ads.nimbus.vast

import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer
import app.util2.booleanToInt
import app.codes.MessageType as FullscreenLayoutType
import co.`milavia`.bricks.ads.native_ad.NativeRendererBuilder
import co.`milavia`.bricks.ads.nimbus.R

class CustomStubVastResourceBuilder : NativeRendererBuilder() {

    override fun buildInternal(nativeResourceBuilder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        nativeResourceBuilder.setLayout(getLayoutId())
        nativeResourceBuilder.extras["NIMBUS_VAST_CONTAINER_ID"] = R.id.nimbus_vast_container
        nativeResourceBuilder.extras["IS_VERTICAL_FREE_SCROLL_ID"] = isVerticalScrollEnabled.booleanToInt()

        return CustomStubVastRenderer(nativeResourceBuilder)
    }

    /**
     * N1 gets its own layout; every other type falls back to the default fullscreen layout.
     */
    private fun getLayoutId(): Int {
        return when (fullscreenLayoutType) {
            FullscreenLayoutType.N1 -> R.layout.nimbus_native_fullscreen_n1
            else -> {
                R.layout.nimbus_native_fullscreen
            }
        }
    }
}
