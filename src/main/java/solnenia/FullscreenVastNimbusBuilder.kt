/*
 * Applies the same restyling as FullscreenVastBuilder to the result of NimbusVastAdFactory.create,
 * but switches the layout to fullscreen_vast_nimbus. Being internal, it can be used only within
 * this module. It relies on these later calls taking the place of the layout, styles and
 * call-to-action background set by the parent.
 */
package solnenia

import android.content.Context
import ads.bidding9.NativeResourcesModelBuilder
import ads3.DefaultNativeAdResources
import ads3.NativeAdResourceIds
import co.briroto.x.R

internal open class FullscreenVastNimbusBuilder : NimbusVastAdFactory() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        return super.create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled).withLayout(R.layout.fullscreen_vast_nimbus)
            .withTextStyleId(DefaultNativeAdResources.instance.textAppearance12_14w60StyleId)
            .withSubtitleStyleId(DefaultNativeAdResources.instance.textAppearance14_16bW85StyleId)
            .withTitleStyleId(DefaultNativeAdResources.instance.textAppearance14_16rWhite85StyleId)
            .withCallToActionStyleId(DefaultNativeAdResources.instance.textAppearance16_18bWhiteStyleId)
            .withCallToActionDrawableId(DefaultNativeAdResources.instance.greyButtonBackgroundId)
    }
}
