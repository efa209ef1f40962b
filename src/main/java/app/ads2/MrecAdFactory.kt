/*
 * Puts the MREC layout on the given native resource builder and passes the content view id as an
 * extra. It then wraps the built model in an MrecAd renderer.
 */
package app.ads2

import ads.bidding9.NativeResourcesModelBuilder
import ads.mrec.MrecAd
import ads.nativead.model.NativeAdRenderer
import co.`milavia`.bricks.ads.R

internal object MrecAdFactory {

    fun createMrecAd(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ): NativeAdRenderer<*> {
        val feedContentViewId = R.id.mrec_content_view

        nativeResourceBuilder.setLayout(R.layout.mrec_native_ad)
        nativeResourceBuilder.putExtra(
            "EXTRA_MITEZA_COMMON_MREC_CONTENT_VIEW",
            feedContentViewId
        )

        // build() runs after both settings, so the model carries the layout and the extra.
        return MrecAd(nativeResourceBuilder.build())
    }
}
