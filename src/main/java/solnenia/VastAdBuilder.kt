/*
 * Builds the VAST ad model on a builder bound to native_ad_vast_prebid. It fills the builder in
 * separate statements: header, ad info, text and VAST overlay, then an optional hint overlay, then
 * rating, call to action and background settings. The chains' results are discarded and builder
 * itself is returned, so each with* call must change the builder it is called on.
 * FullscreenVastBuilder extends this class and restyles its result, so fields set here, including
 * the hint overlay, reach that subclass.
 */
package solnenia

import android.content.Context
import ads.bidding9.NativeResourcesModelBuilder
import ads3.AppFlavor
import ads3.NativeAdResourceIds
import co.briroto.x.R

open class VastAdBuilder : AdViewFactory<NativeResourcesModelBuilder>() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        // Resolving a missing string, color or dimen id through the Context throws
        // Resources.NotFoundException, so every id used here must exist.
        val builder = NativeResourcesModelBuilder(R.layout.native_ad_vast_prebid)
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

        // The custom stub VAST state is true when any of the three AppFlavor flags is set. The
        // overlay background receives a color already resolved by getColor, not a resource id.
        builder
            // Text block
            .withTextId(resources.textId)
            .withTextStyleId(resources.captionTextAppearanceStyleId)

            // Vast ads Block
            .withNeedCustomStubVastState(AppFlavor.isXshorts || AppFlavor.isScrolla || AppFlavor.isShortn)
            .withOverlayGroupId(resources.vastOverlayGroupId)
            .withOverlayBackgroundId(resources.backgroundOverlayId)
            .withOverlayBackgroundColorId(context.getColor(resources.overlayDarkColorId))
            .withOverlayCtaId(resources.overlayCtaId)
            .withOverlayCtaStyleId(resources.brownTextAppearanceStyleId)
            .withOverlayCtaDrawableId(resources.backgroundActionPrimaryId)
            .withOverlayCtaText(context.getString(resources.adCtaTextId))
            .withOverlayHintId(resources.overlayHintId)

        // Hint overlay
        if (isHintOverlayEnabled) {
            // Runs only when isHintOverlayEnabled is true. Otherwise the hint view id is set but
            // has no drawable, style or text.
            builder
                .withOverlayHintDrawableId(version)
                .withOverlayHintStyleId(resources.textAppearance16rYStyleId)
                .withOverlayHintText(context.getString(resources.vastAdHintTextId))
        }

        // The same builder is reused, so these rating and call-to-action settings are added to the
        // fields set before the hint block, whatever the flag was.
        builder
            // Rating
            .withRatingTextId(resources.ratingInfoId)
            .withRatingTextStyleId(resources.textAppearance11rDgStyleId)

            // CallToAction Block
            .withCallToActionId(resources.callToActionButtonId)
            .withCallToActionStyleId(resources.textAppearance16_18bWStyleId)
            .withCallToActionDrawableId(resources.strokeButtonBackgroundId)
            .withCallToActionDefaultText(context.getString(resources.callToActionTextId))

            // Other
            .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            .withBackgroundColor(0)
            .withAdLayoutBackgroundColor(0)

        // Each call makes a new builder, so FullscreenVastBuilder can change its layout and styles
        // without affecting other ads.
        return builder
    }
}
