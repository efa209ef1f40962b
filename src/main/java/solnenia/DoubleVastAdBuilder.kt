/*
 * Builds the model for the double VAST layout on a builder bound to native_ad_double_vast_prebid,
 * filling it in separate statements: header, ad info, text and VAST overlay, then an optional hint
 * overlay, then rating and call to action. The results of these chains are discarded and builder
 * itself is returned, so each with* call must change the builder it is called on. Unlike
 * VastAdBuilder, it sets no overlay CTA view, CTA style or CTA drawable.
 */
package solnenia

import android.content.Context
import ads.bidding9.NativeResourcesModelBuilder
import ads3.AppFlavor
import ads3.NativeAdResourceIds
import co.briroto.x.R

class DoubleVastAdBuilder : AdViewFactory<NativeResourcesModelBuilder>() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        val builder = NativeResourcesModelBuilder(R.layout.native_ad_double_vast_prebid)
        builder
            // Header Block
            .withHeaderId(resources.headerTextId)
            .withHeaderText(context.getString(resources.feedAdsLabelId))
            .withHeaderStyleId(resources.textAppearance14_16rWhite60StyleId)
            .withHeaderIconImageDrawableId(resources.projectIconId)
            .withHeaderIconViewId(resources.avatarId)

            // General ads information block
            .withNativeRootId(resources.rootLayoutId)
            .withPrivacyInformationIconImageId(resources.privacyIconId)
            .withIconImageId(resources.iconId)
            .withDefaultIconImageDrawableId(resources.basicProjectIconId)
            .withIconCornerRadius(context.resources.getDimension(resources.iconCornerRadiusId))
            .withTitleId(resources.titleTextId)

            .withTitleStyleId(resources.textAppearance16bWStyleId)
            .withTitleDefaultText(context.getString(resources.titleStringId))
            .withSubtitleId(resources.subtitleId)
            .withSubtitleStyleId(resources.textAppearance11rW50StyleId)
            .withSubtitleText(context.getString(resources.subtitleTextId))

        // The custom stub VAST state is true when any of the three AppFlavor flags is true. For
        // example, with only isScrolla set it is true, and with none set it is false.
        builder
            // Text block
            .withTextId(resources.textId)
            .withTextStyleId(resources.captionTextAppearanceStyleId)

            // Vast ads Block
            .withNeedCustomStubVastState(AppFlavor.isXshorts || AppFlavor.isScrolla || AppFlavor.isShortn)
            .withOverlayGroupId(resources.vastOverlayGroupId)
            .withOverlayBackgroundId(resources.backgroundOverlayId)
            .withOverlayBackgroundColorId(context.getColor(resources.overlayDarkColorId))
            .withOverlayCtaDrawableId(resources.backgroundActionPrimaryId)
            .withOverlayCtaText(context.getString(resources.adCtaTextId))
            .withOverlayHintId(resources.overlayHintId)

        // Hint overlay
        if (isHintOverlayEnabled) {
            // Runs only when isHintOverlayEnabled is true. This hint takes its icon from
            // tapButtonIconId and its text from vastCommentsCtaTextId, not the resources
            // VastAdBuilder uses. When the flag is false, the hint view id above is still set but
            // gets no drawable, style or text.
            builder.withOverlayHintDrawableId(resources.tapButtonIconId)
                .withOverlayHintStyleId(resources.textAppearance16rYStyleId)
                .withOverlayHintText(context.getString(resources.vastCommentsCtaTextId))
        }

        // The call to action is kept, the hint drawable goes on top and the double native renderer
        // is on. Among the builders here, only this one passes true to those three setters;
        // InHouseVastAdBuilder passes false to withDoubleNativeRenderer.
        builder
            // Rating
            .withRatingTextId(resources.ratingInfoId)
            .withRatingTextStyleId(resources.textAppearance11rDgStyleId)

            // CallToAction Block
            .withCallToActionId(resources.callToActionButtonId)
            .withCallToActionStyleId(resources.textAppearance16_18bWhite60StyleId)
            .withCallToActionDefaultText(context.getString(resources.callToActionTextId))

            .withHintDrawableOnTop(true)
            .withKeepCallToAction(true)
            .withDoubleNativeRenderer(true)

            // Other
            .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            .withBackgroundColor(0)
            .withAdLayoutBackgroundColor(0)

        // Each call creates and returns a new builder, so results are never shared between ads.
        return builder
    }
}
