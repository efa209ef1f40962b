/*
 * Restyles the ExtendedAdViewConfig from NativeAdDataBuilder much as the fullscreen VAST builders
 * restyle theirs. It takes the layout from
 * DefaultNativeAdResources.instance.fullscreenVastLayoutId instead of an R.layout constant. It
 * also replaces the text, subtitle, title and call-to-action styles and the call-to-action
 * background. Because the return type stays ExtendedAdViewConfig, each chained with* call must
 * return that type.
 */
package solnenia

import android.content.Context
import ads.bidding9.ExtendedAdViewConfig
import ads3.DefaultNativeAdResources
import ads3.NativeAdResourceIds

open class NativeAdDataBrandedBuilder : NativeAdDataBuilder() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean): ExtendedAdViewConfig {
        return super.create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled).withLayout(DefaultNativeAdResources.instance.fullscreenVastLayoutId)
            .withTextStyleId(DefaultNativeAdResources.instance.textAppearance12_14w60StyleId)
            .withSubtitleStyleId(DefaultNativeAdResources.instance.textAppearance14_16bW85StyleId)
            .withTitleStyleId(DefaultNativeAdResources.instance.textAppearance14_16rWhite85StyleId)
            .withCallToActionStyleId(DefaultNativeAdResources.instance.textAppearance16_18bWhiteStyleId)
            .withCallToActionDrawableId(DefaultNativeAdResources.instance.greyButtonBackgroundId)
    }
}
