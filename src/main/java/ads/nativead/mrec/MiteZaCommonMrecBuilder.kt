/*
 * Builds the common MREC native renderer. It picks one of four layouts from the double-native and
 * vertical-scroll flags. It then sets the report icon id and the content container id on the
 * resources builder and wraps the built model in a MiteZaCommonMrecRenderer.
 */
package ads.nativead.mrec

import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer
import co.`milavia`.bricks.ads.R
import co.`milavia`.bricks.ads.native_ad.NativeRendererBuilder

class MiteZaCommonMrecBuilder : NativeRendererBuilder() {

    override fun buildInternal(nativeResourceBuilder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        val layoutID = when {
            // The combined case must be checked first; otherwise the double-native branch would
            // match when both flags are on, and the double-vertical layout would never be chosen.
            isDoubleNativeEnabled() && isVerticalScrollEnabled() -> R.layout.common_mrec_native_ad_double_vertical
            isDoubleNativeEnabled() -> R.layout.common_mrec_native_ad_double
            isVerticalScrollEnabled() -> R.layout.common_mrec_native_ad_vertical
            else -> R.layout.common_mrec_native_ad
        }
        nativeResourceBuilder.setLayout(layoutID)
        nativeResourceBuilder.setReportIconViewId(R.id.report_icon)
        nativeResourceBuilder.putExtra("EXTRA_FUN_PUB_COMMON_MREC_CONTENT_VIEW", R.id.common_mrec_content_view)
        return MiteZaCommonMrecRenderer(nativeResourceBuilder.build())
    }
}
