/*
 * Reuses the inline model from BaseAdBuilder and keeps every id, string and flag that the base
 * set, but swaps the text, subtitle, title and call-to-action styles for styles from
 * DefaultNativeAdResources.instance. It relies on a later with* call for a field taking the place
 * of the value already set.
 */
package solnenia

import android.content.Context
import ads.bidding9.NativeResourcesModelBuilder
import ads3.DefaultNativeAdResources
import ads3.NativeAdResourceIds

open class DecoratedAdBuilder : BaseAdBuilder() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        return super.create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled).withTextStyleId(DefaultNativeAdResources.instance.textAppearance12_14w60StyleId).withSubtitleStyleId(DefaultNativeAdResources.instance.textAppearance14_16bW85StyleId)
            .withTitleStyleId(DefaultNativeAdResources.instance.textAppearance14_16rWhite85StyleId)
            .withCallToActionStyleId(DefaultNativeAdResources.instance.textAppearance16_18bWhiteStyleId)
    }
}
