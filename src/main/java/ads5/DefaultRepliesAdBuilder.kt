/*
 * Configures the shared replies native layout by chaining view ids, text styles and fixed values
 * onto a new NativeResourcesModelBuilder. Dimension and string resources are resolved through the
 * context at build time, so a missing resource fails here rather than at render time.
 */
package ads5

import android.content.Context
import android.graphics.Color
import ads.bidding9.NativeResourcesModelBuilder
import ads3.NativeAdResourceIds
import co.briroto.x.R

/**
 * Open so it can be subclassed, but AdBuilder.provideAdBuilder matches only this exact class.
 */
open class DefaultRepliesAdBuilder : AdBuilder<NativeResourcesModelBuilder>() {
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): NativeResourcesModelBuilder {
        // nativeAdContentFrameId serves as both the native ad layout id and the native root id,
        // and isHintOverlayEnabled is ignored by this builder.
        return NativeResourcesModelBuilder()
            .withLayout(R.layout.native_ad_replies_item_view)
            .withNativeAdLayoutId(resources.nativeAdContentFrameId)
            .withPrivacyInformationIconImageId(resources.privacyIconId)
            .withIconImageId(resources.iconId)
            .withIconCornerRadius(context.resources.getDimension(resources.iconCornerRadiusId))
            .withTitleId(resources.titleTextId)
            .withSubtitleId(resources.subtitleId)
            .withSubtitleStyleId(resources.textAppearance11rW50StyleId)
            .withSubtitleText(context.getString(resources.subtitleTextId))
            .withTextId(resources.textId)
            .withRatingTextId(resources.ratingInfoId)
            .withRatingTextStyleId(resources.textAppearance11rDgStyleId)
            .withCallToActionId(resources.callToActionButtonId)
            .withDefaultIconImageDrawableId(resources.projectIconId)
            .withTextStyleId(R.style.TextAppearance_Main_16_18r_w85)
            .withNativeRootId(resources.nativeAdContentFrameId)
            .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            .withBackgroundColor(Color.TRANSPARENT)
            .withAdLayoutBackgroundColor(Color.TRANSPARENT)
    }
}
