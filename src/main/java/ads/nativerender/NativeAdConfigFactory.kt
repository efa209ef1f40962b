/*
 * Builds the ExtendedAdViewConfig for in-house VAST video ads. It covers a header row, icon,
 * title, subtitle and body text, a video container, a dark overlay with its own call to action, an
 * optional hint, a video icon, a rating and the main call to action. Ids and styles come from the
 * passed NativeAdResourceIds, and every string, color and dimension is resolved through the
 * Context once, when create runs. ExtendedVideoAdFactory extends this class and replaces its
 * layout and styles after calling this create.
 */
package ads.nativerender

import ads.bidding9.ExtendedAdViewConfig
import ads3.AppFlavor
import ads3.NativeAdResourceIds
import android.content.Context
import android.graphics.Color

/**
 * Open for ExtendedVideoAdFactory. Among the shown factories, only this one sets a VAST ad
 * container id and a video icon id.
 */
open class NativeAdConfigFactory : NativeRenderer<ExtendedAdViewConfig>() {

    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean,
                        isMaxNativeViewFixEnabled: Boolean): ExtendedAdViewConfig {
        // The layout given to the constructor is inHouseVastLayoutId. The custom stub VAST state
        // is on when any of the three AppFlavor flags is true. The overlay background color setter
        // receives a color int already resolved by getColor, not a resource id.
        return ExtendedAdViewConfig(resources.inHouseVastLayoutId)

                .withHeaderId(resources.headerTextId)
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
                .withNeedCustomStubVastState(AppFlavor.isXshorts ||
                        (AppFlavor.isScrolla || AppFlavor.isShortn))

                .withVastAdContainerId(resources.vastAdContainerId)
                .withOverlayGroupId(resources.vastOverlayGroupId)
                .withOverlayBackgroundId(resources.backgroundOverlayId)
                .withOverlayBackgroundColorId(context.getColor(resources.overlayDarkColorId))
                .withOverlayCtaId(resources.overlayCtaId)
                .withOverlayCtaStyleId(resources.brownTextAppearanceStyleId)
                .withOverlayCtaDrawableId(resources.backgroundActionPrimaryId)
                .withOverlayCtaText(context.getString(resources.adCtaTextId))

                .withOverlayHintId(resources.overlayHintId)
                .apply {
                    // The hint overlay is configured only when it is enabled
                    if (isHintOverlayEnabled) {
                        withOverlayHintDrawableId(initialFlags)
                        withOverlayHintStyleId(resources.textAppearance16rYStyleId)
                        // The hint string is looked up only in this branch, so with the flag off a
                        // missing vastAdHintTextId resource is never read. The hint view id above
                        // is set either way.
                        withOverlayHintText(context.getString(resources.vastAdHintTextId))
                    }
                }

                .withVideoIconId(resources.videoIconId)
                .withRatingTextId(resources.ratingInfoId)
                .withRatingTextStyleId(resources.textAppearance11rDgStyleId)
                .withCallToActionId(resources.callToActionButtonId)
                .withCallToActionStyleId(resources.textAppearance16_18bWStyleId)
                .withCallToActionDrawableId(resources.strokeButtonBackgroundId)
                .withCallToActionDefaultText(context.getString(resources.callToActionTextId))
                .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
                .withBackgroundColor(Color.TRANSPARENT)
                .withAdLayoutBackgroundColor(Color.TRANSPARENT)
    }
}
