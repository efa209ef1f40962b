/*
 * Builds a non-VAST native ad model as one fluent chain on a NativeResourcesModelBuilder, with no
 * overlay, header or hint fields. It ignores isHintOverlayEnabled and takes only the last flag
 * from the caller. The double-renderer and double-subtitle flags are both turned on.
 */
package solnenia

import ads3.NativeAdResourceIds
import ads.bidding9.NativeResourcesModelBuilder
import android.content.Context
import android.graphics.Color

class PlainNativeAdFactory : AdViewFactory<NativeResourcesModelBuilder>() {
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): NativeResourcesModelBuilder {
        // Each with call's result feeds the next, so the chain relies on every call returning a
        // builder. The result of the last call is what create returns.
        return NativeResourcesModelBuilder()
            .withNativeAdLayoutId(resources.nativeAdContentFrameId)
            .withNativeRootId(resources.rootLayoutId)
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
            .withLayout(resources.inlineLayoutId)
            .withDefaultIconImageDrawableId(resources.projectIconId)
            .withTextStyleId(resources.blackTextAppearanceStyleId)
            .withTitleDefaultText(context.getString(resources.feedAdsLabelId))
            .withCallToActionStyleId(resources.textAppearance16_18bW75StyleId)
            .withDoubleNativeRenderer(true)
            .withDoubleSubtitleEnabled(true)
            .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            .withBackgroundColor(Color.TRANSPARENT)
            .withAdLayoutBackgroundColor(Color.TRANSPARENT)
    }
}
