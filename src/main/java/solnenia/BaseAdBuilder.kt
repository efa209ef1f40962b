/*
 * Builds the default inline native ad model. A new NativeResourcesModelBuilder is filled with view
 * ids, text styles and strings from the given NativeAdResourceIds, and strings and the icon corner
 * radius are resolved through the Context at call time. DecoratedAdBuilder extends this class and
 * restyles its result, so each field set here also reaches that subclass unless the subclass sets
 * it again. Only the max-native-view-fix flag is used; the hint overlay flag is not read.
 */
package solnenia

import android.content.Context
import ads.bidding9.NativeResourcesModelBuilder
import ads3.NativeAdResourceIds

open class BaseAdBuilder : AdViewFactory<NativeResourcesModelBuilder>() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        // getString and getDimension throw Resources.NotFoundException for an id that does not
        // exist, so every id read from resources must be valid for this Context. Both background
        // setters get 0, which as an ARGB color int is fully transparent.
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
            .withTitleStyleId(resources.textAppearance14_16rWhite60StyleId)
            .withTitleDefaultText(context.getString(resources.feedAdsLabelId))
            .withCallToActionStyleId(resources.textAppearance16_18bW75StyleId)

            // Other
            .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            .withBackgroundColor(0)
            .withAdLayoutBackgroundColor(0)
    }
}
