/*
 * Produces the fullscreen variant of the VAST model. It takes the finished result of
 * VastAdBuilder.create, including its hint overlay handling, and switches the layout to
 * fullscreen_vast_prebid. It then replaces the text, subtitle, title and call-to-action styles and
 * the call-to-action background with values from DefaultNativeAdResources.instance.
 */
package solnenia

import android.content.Context
import ads.bidding9.NativeResourcesModelBuilder
import ads3.DefaultNativeAdResources
import ads3.NativeAdResourceIds
import co.briroto.x.R

open class FullscreenVastBuilder : VastAdBuilder() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        return super.create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled).withLayout(R.layout.fullscreen_vast_prebid)
            .withTextStyleId(DefaultNativeAdResources.instance.textAppearance12_14w60StyleId)
            .withSubtitleStyleId(DefaultNativeAdResources.instance.textAppearance14_16bW85StyleId)
            .withTitleStyleId(DefaultNativeAdResources.instance.textAppearance14_16rWhite85StyleId)
            .withCallToActionStyleId(DefaultNativeAdResources.instance.textAppearance16_18bWhiteStyleId)
            .withCallToActionDrawableId(DefaultNativeAdResources.instance.greyButtonBackgroundId)
    }
}
