/*
 * Builds an inline native ad model with a separate top control area, whose background gets the
 * surface color resolved from the Context. It repeats most of BaseAdBuilder's fields instead of
 * extending that class, so changes to the base inline setup do not reach it. Unlike the base, it
 * sets no title style, turns on the double subtitle and wires the top control view. Only the
 * max-native-view-fix flag is used.
 */
package solnenia

import android.content.Context
import ads.bidding9.NativeResourcesModelBuilder
import ads3.NativeAdResourceIds

class ColoredAdBuilder : AdViewFactory<NativeResourcesModelBuilder>() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        // getColor returns a resolved ARGB value rather than the resource id, so the top control
        // color follows the Context's current theme and configuration; a missing color id throws
        // Resources.NotFoundException.
        return NativeResourcesModelBuilder()
            .withNativeAdLayoutId(resources.nativeAdContentFrameId)
            .withNativeRootId(resources.rootLayoutId)
            .withIconImageId(resources.iconId)
            .withIconCornerRadius(context.resources.getDimension(resources.iconCornerRadiusId))
            .withTitleId(resources.titleTextId)
            .withSubtitleId(resources.subtitleId)
            .withSubtitleStyleId(resources.textAppearance11rW50StyleId)
            .withSubtitleText(context.getString(resources.subtitleTextId))
            .withRatingTextId(resources.ratingInfoId)
            .withRatingTextStyleId(resources.textAppearance11rDgStyleId)
            .withCallToActionId(resources.callToActionButtonId)
            .withLayout(resources.inlineLayoutId)
            .withTopControlBackgroundColor(context.getColor(resources.surfaceBgColorId))
            .withDefaultIconImageDrawableId(resources.projectIconId)
            .withPrivacyInformationIconImageId(resources.privacyIconId)
            .withTopControlId(resources.topControlsLayoutId)
            .withTextId(resources.textId)
            .withTextStyleId(resources.blackTextAppearanceStyleId)
            .withTitleDefaultText(context.getString(resources.feedAdsLabelId))
            .withCallToActionStyleId(resources.textAppearance16_18bW75StyleId)
            .withDoubleSubtitleEnabled(true)

            // Other
            .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            .withBackgroundColor(0)
            .withAdLayoutBackgroundColor(0)
    }
}
