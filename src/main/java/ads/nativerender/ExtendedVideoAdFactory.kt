/*
 * Reuses the in-house VAST setup from NativeAdConfigFactory and points it at the fullscreen VAST
 * layout. It also swaps in other text styles and a grey call-to-action background.
 */
package ads.nativerender

import ads.bidding9.ExtendedAdViewConfig
import ads3.DefaultNativeAdResources
import ads3.NativeAdResourceIds
import android.content.Context

open class ExtendedVideoAdFactory : NativeAdConfigFactory() {

    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean,
                        isMaxNativeViewFixEnabled: Boolean): ExtendedAdViewConfig {
        // The parent sets every id, string and overlay field first. Below, only the layout, four
        // text styles and the button drawable are replaced.
        val configBase: ExtendedAdViewConfig = super.create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled)

        // These overrides come from DefaultNativeAdResources, not from the passed resources, so a
        // caller's own resource set cannot change them.
        val defaultResources: NativeAdResourceIds = DefaultNativeAdResources
        return configBase
                .withLayout(defaultResources.fullscreenVastLayoutId)
                .withTextStyleId(defaultResources.textAppearance12_14w60StyleId)
                .withSubtitleStyleId(defaultResources.textAppearance14_16bW85StyleId)
                .withTitleStyleId(defaultResources.textAppearance14_16rWhite85StyleId)
                .withCallToActionStyleId(defaultResources.textAppearance16_18bWhiteStyleId)
                .withCallToActionDrawableId(defaultResources.greyButtonBackgroundId)
    }
}
