package ads5

import ads.bidding9.ExtendedAdViewConfig
import ads3.NativeAdResourceIds
import android.content.Context
import android.graphics.Color

/**
 * The replies' in-house VAST item: the view config of the replies' vastRenderer, laid out as
 * VastRepliesAdBuilder's fullscreen model but in the replies VAST item, whose player goes into the
 * VAST container.
 */
class VastOnlyAdBuilder : AdBuilder<ExtendedAdViewConfig>() {

    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): ExtendedAdViewConfig = ExtendedAdViewConfig(resources.repliesVastItemLayoutId).apply {
        withNativeRootId(resources.rootLayoutId)
        withPrivacyInformationIconImageId(resources.privacyIconId)
        withIconImageId(resources.iconId)
        withDefaultIconImageDrawableId(resources.projectIconId)
        withIconCornerRadius(context.resources.getDimension(resources.iconCornerRadiusId))
        withTitleId(resources.titleTextId)
        withTitleStyleId(resources.textAppearance16bWStyleId)
        withTitleDefaultText(context.getString(resources.titleStringId))
        withSubtitleId(resources.subtitleId)
        withSubtitleStyleId(resources.textAppearance11rW50StyleId)
        withSubtitleText(context.getString(resources.subtitleTextId))
        withVastAdContainerId(resources.vastAdContainerId)
        withOverlayGroupId(resources.vastOverlayGroupId)
        withOverlayBackgroundId(resources.backgroundOverlayId)
        withOverlayBackgroundColorId(context.getColor(resources.overlayDarkColorId))
        withOverlayCtaId(resources.overlayCtaId)
        withOverlayCtaStyleId(resources.brownTextAppearanceStyleId)
        withOverlayCtaDrawableId(resources.backgroundActionPrimaryId)
        withOverlayCtaText(context.getString(resources.adCtaTextId))
        withOverlayHintId(resources.overlayHintId)
        if (isHintOverlayEnabled) {
            withOverlayHintDrawableId(resources.tapButtonIconId)
        }
        withRatingTextId(resources.ratingInfoId)
        withRatingTextStyleId(resources.textAppearance11rDgStyleId)
        withCallToActionId(resources.callToActionButtonId)
        withCallToActionStyleId(resources.textAppearance16_18bWStyleId)
        withCallToActionDrawableId(resources.strokeButtonBackgroundId)
        withCallToActionDefaultText(context.getString(resources.callToActionTextId))
        withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
        withBackgroundColor(Color.TRANSPARENT)
        withAdLayoutBackgroundColor(Color.TRANSPARENT)
    }
}
