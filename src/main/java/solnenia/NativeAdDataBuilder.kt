/*
 * Fills a new ExtendedAdViewConfig in three statements. The first sets header, ad info, text and
 * VAST overlay fields. The second adds hint overlay fields only when isHintOverlayEnabled is true.
 * The third sets video icon, rating, call to action and background settings. The chains' results
 * are discarded and config itself is returned, so each with* call must change the config it is
 * called on. Most values match VastAdBuilder's, but the two are filled separately, so a change in
 * one does not reach the other.
 */
package solnenia

import android.content.Context
import ads.bidding9.ExtendedAdViewConfig
import ads3.AppFlavor
import ads3.NativeAdResourceIds

/**
 * Produces an ExtendedAdViewConfig rather than a NativeResourcesModelBuilder. It adds the VAST container
 * id and a video icon id on top of the VAST fields.
 */
open class NativeAdDataBuilder : AdViewFactory<ExtendedAdViewConfig>() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean): ExtendedAdViewConfig {
        // The layout comes from the NativeAdResourceIds passed in, not from an R.layout constant,
        // so each resource set decides it.
        val config = ExtendedAdViewConfig(resources.inHouseVastLayoutId)
        // The custom stub VAST state is true when any of the three flavor flags is set. For
        // example, it is true with only AppFlavor.isShortn and false with none.
        config.withHeaderId(resources.headerTextId)
            .withHeaderText(context.getString(resources.feedAdsLabelId))
            .withHeaderStyleId(resources.textAppearance14_16rWhite60StyleId)
            .withHeaderIconImageDrawableId(resources.projectIconId)
            .withHeaderIconViewId(resources.avatarId)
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
            .withTextId(resources.textId)
            .withTextStyleId(resources.captionTextAppearanceStyleId)
            .withNeedCustomStubVastState(AppFlavor.isXshorts || AppFlavor.isScrolla || AppFlavor.isShortn)
            .withVastAdContainerId(resources.vastAdContainerId)
            .withOverlayGroupId(resources.vastOverlayGroupId)
            .withOverlayBackgroundId(resources.backgroundOverlayId)
            .withOverlayBackgroundColorId(context.getColor(resources.overlayDarkColorId))
            .withOverlayCtaId(resources.overlayCtaId)
            .withOverlayCtaStyleId(resources.brownTextAppearanceStyleId)
            .withOverlayCtaDrawableId(resources.backgroundActionPrimaryId)
            .withOverlayCtaText(context.getString(resources.adCtaTextId))
            .withOverlayHintId(resources.overlayHintId)

        // When the flag is false, the hint view id set above remains but gets no hint drawable,
        // style or text.
        if (isHintOverlayEnabled) {
            config.withOverlayHintDrawableId(version)
                .withOverlayHintStyleId(resources.textAppearance16rYStyleId)
                .withOverlayHintText(context.getString(resources.vastAdHintTextId))
        }

        // The call-to-action default text is resolved from callToActionTextId on each call, so it
        // follows the Context's current locale.
        config.withVideoIconId(resources.videoIconId)
            .withRatingTextId(resources.ratingInfoId)
            .withRatingTextStyleId(resources.textAppearance11rDgStyleId)
            .withCallToActionId(resources.callToActionButtonId)
            .withCallToActionStyleId(resources.textAppearance16_18bWStyleId)
            .withCallToActionDrawableId(resources.strokeButtonBackgroundId)
            .withCallToActionDefaultText(context.getString(resources.callToActionTextId))
            .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            .withBackgroundColor(0)
            .withAdLayoutBackgroundColor(0)

        // Each call returns a new config, so NativeAdDataBrandedBuilder can restyle it without
        // touching other ads.
        return config
    }
}
