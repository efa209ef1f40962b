/*
 * Adapts the NativeVastPrebidFactory setup for fullscreen. It requests the fullscreen_vast_prebid
 * layout and applies the default text styles and the grey call-to-action background.
 */
package ads.nativerender

import ads.bidding9.NativeResourcesModelBuilder
import ads3.DefaultNativeAdResources
import ads3.NativeAdResourceIds
import android.content.Context
import co.briroto.x.R

class FullscreenVastPrebidFactory : NativeVastPrebidFactory() {

    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean,
                        isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        val config: NativeResourcesModelBuilder = super.create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled)
        // This runs after super.create, so it comes after the native_ad_vast_prebid layout the
        // parent gave the builder's constructor. The style chain below continues on the same
        // config object.
        config.withLayout(R.layout.fullscreen_vast_prebid)

        val defaultResources: NativeAdResourceIds = DefaultNativeAdResources
        return config
                .withTextStyleId(defaultResources.textAppearance12_14w60StyleId)
                .withSubtitleStyleId(defaultResources.textAppearance14_16bW85StyleId)
                .withTitleStyleId(defaultResources.textAppearance14_16rWhite85StyleId)
                .withCallToActionStyleId(defaultResources.textAppearance16_18bWhiteStyleId)
                .withCallToActionDrawableId(defaultResources.greyButtonBackgroundId)
    }
}
