/*
 * Picks the interstitial layout, stores the container id and a free-scroll flag as an Int in the
 * builder extras under keys the view holder reads back, and wraps the built resources in an
 * interstitial renderer.
 */
package ads.nativead.interstitial

import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer
import app.util2.booleanToInt
import co.`milavia`.bricks.ads.native_ad.NativeRendererBuilder
import co.`milavia`.bricks.ads.nimbus.R

class InterstitialNativeAdConfig : NativeRendererBuilder() {

    override fun buildInternal(nativeResourceBuilder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        nativeResourceBuilder.setLayout(R.layout.d)
        nativeResourceBuilder.extras["NIMBUS_INTERSTITIAL_CONTAINER_ID"] = R.id.f
        nativeResourceBuilder.extras["IS_VERTICAL_FREE_SCROLL_ID"] =
            isVerticalScrollEnabled().booleanToInt()
        return InterstitialNativeRenderer(nativeResourceBuilder.build())
    }
}
