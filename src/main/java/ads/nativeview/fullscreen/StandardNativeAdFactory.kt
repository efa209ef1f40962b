/*
 * Builds the configuration for a native ad in the inline layout that has a top-controls area
 * instead of a header and report icon. The top controls get a background color resolved from
 * surfacePrimaryColorId, while the overall and ad-layout backgrounds stay transparent. Double
 * subtitle mode is switched on.
 */
package ads.nativeview.fullscreen

import android.content.Context
import android.graphics.Color
import ads3.NativeAdResourceIds
import ads.bidding9.NativeResourcesModelBuilder

class StandardNativeAdFactory : NativeAdFactory<NativeResourcesModelBuilder>() {
    /**
     * Context.getColor resolves the top-control color against the current theme and needs API
     * level 23 or newer. getDimension returns the corner radius in pixels. Unlike the base
     * factory, no call-to-action background drawable is set.
     */
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): NativeResourcesModelBuilder = NativeResourcesModelBuilder()
        .withLayout(resources.inlineLayoutId)
        .withNativeAdLayoutId(resources.nativeAdContentFrameId)
        .withNativeRootId(resources.rootLayoutId)
        .withIconImageId(resources.iconId)
        .withIconCornerRadius(context.resources.getDimension(resources.iconCornerRadiusId))
        .withPrivacyInformationIconImageId(resources.privacyIconId)
        .withTitleId(resources.titleTextId)
        .withTitleDefaultText(context.getString(resources.feedAdsLabelId))
        .withSubtitleId(resources.subtitleId)
        .withSubtitleStyleId(resources.textAppearance11rW50StyleId)
        .withSubtitleText(context.getString(resources.subtitleTextId))
        .withTextId(resources.textId)
        .withRatingTextId(resources.ratingInfoId)
        .withRatingTextStyleId(resources.textAppearance11rDgStyleId)
        .withCallToActionId(resources.callToActionButtonId)
        .withCallToActionStyleId(resources.textAppearance16_18bW75StyleId)
        .withTextStyleId(resources.blackTextAppearanceStyleId)
        .withTopControlBackgroundColor(context.getColor(resources.surfacePrimaryColorId))
        .withDefaultIconImageDrawableId(resources.projectIconId)
        .withTopControlId(resources.topControlsLayoutId)
        .withDoubleSubtitleEnabled(true)
        .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
        .withBackgroundColor(Color.TRANSPARENT)
        .withAdLayoutBackgroundColor(Color.TRANSPARENT)
}
