/*
 * Takes the inline setup from BaseAdViewFactory and replaces its text, subtitle, title and
 * call-to-action styles with fullscreen ones. The inline layout and every view id are kept.
 */
package ads.nativerender

import ads.bidding9.NativeResourcesModelBuilder
import ads3.DefaultNativeAdResources
import ads3.NativeAdResourceIds
import android.content.Context

class FullscreenAdFactory : BaseAdViewFactory() {

    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean,
                        isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        val config: NativeResourcesModelBuilder = super.create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled)

        // The styles come from DefaultNativeAdResources whatever resource set the caller passed
        // in.
        val defaultResources: NativeAdResourceIds = DefaultNativeAdResources
        return config
                .withTextStyleId(defaultResources.textAppearance12_14w60StyleId)
                .withSubtitleStyleId(defaultResources.textAppearance14_16bW85StyleId)
                .withTitleStyleId(defaultResources.textAppearance14_16rWhite85StyleId)
                .withCallToActionStyleId(defaultResources.textAppearance16_18bWhiteStyleId)
    }
}
