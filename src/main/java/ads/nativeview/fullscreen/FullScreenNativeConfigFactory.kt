package ads.nativeview.fullscreen

import android.content.Context
import ads3.NativeAdResourceIds
import ads.bidding9.ExtendedAdViewConfig

/**
 * Builds the view config for the vast renderer, with the free-scroll vast layout as its root.
 */
internal class FullScreenNativeConfigFactory : NativeAdFactory<ExtendedAdViewConfig>() {

    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean,
    ): ExtendedAdViewConfig {
        val layoutId = resources.getFreeScrollVastLayoutId()
        val config = ExtendedAdViewConfig(layoutId = layoutId)
        config.headerTextId = resources.getHeaderTextId()
        // Strings are resolved here with the context's configuration at creation time, so a later
        // locale change leaves them as they are.
        config.titleDefaultText = context.getString(resources.getFeedAdsLabelId())
        config.titleStyleId = resources.getTextAppearance14_16rWhite60StyleId()
        config.iconImageId = resources.getProjectIconId()
        config.mainImageId = resources.getAvatarId()
        config.nativeRootId = resources.getRootLayoutId()
        config.privacyInformationIconImageId = resources.getPrivacyIconId()
        config.iconViewId = resources.getIconId()
        config.basicProjectIconId = resources.getBasicProjectIconId()
        // getDimension returns pixels as a float, already scaled for the screen density.
        config.iconCornerRadius = context.resources.getDimension(resources.getIconCornerRadiusId())
        config.titleId = resources.getTitleTextId()
        config.titleTextStyleId = resources.getTextAppearance16bWStyleId()
        config.titleString = context.getString(resources.getTitleStringId())
        config.subtitleId = resources.getSubtitleId()
        config.textStyleId = resources.getTextAppearance11rW50StyleId()
        config.subtitleDefaultText = context.getString(resources.getSubtitleTextId())
        config.textId = resources.getTextId()
        config.captionStyleId = resources.getCaptionTextAppearanceStyleId()
        config.vastAdContainerId = resources.getVastAdContainerId()
        config.overlayGroupId = resources.getVastOverlayGroupId()
        config.backgroundOverlayId = resources.getBackgroundOverlayId()
        // This is resolved to a packed ARGB int now, not kept as a resource id. Context.getColor
        // needs API 23 or later.
        config.backgroundColor = context.getColor(resources.getOverlayDarkColorId())
        config.overlayCtaId = resources.getOverlayCtaId()
        config.brownTextStyleId = resources.getBrownTextAppearanceStyleId()
        config.backgroundActionPrimaryId = resources.getBackgroundActionPrimaryId()
        config.adCtaText = context.getString(resources.getAdCtaTextId())
        config.overlayHintId = resources.getOverlayHintId()
        // When the flag is false, these three fields are never assigned here and keep whatever
        // ExtendedAdViewConfig sets by default.
        if (isHintOverlayEnabled) {
            config.swipeUpIconId = resources.getSwipeUpIconId()
            config.textStyle16rYId = resources.getTextAppearance16rYStyleId()
            config.overlayHintText = context.getString(resources.getVastAdHintTextId())
        }
        config.videoIconId = resources.getVideoIconId()
        config.ratingInfoId = resources.getRatingInfoId()
        config.darkTextStyleId = resources.getTextAppearance11rDgStyleId()
        config.callToActionButtonId = resources.getCallToActionButtonId()
        config.textStyle18bWId = resources.getTextAppearance16_18bWStyleId()
        config.strokeButtonBackgroundId = resources.getStrokeButtonBackgroundId()
        config.callToActionText = context.getString(resources.getCallToActionTextId())
        config.reportIconId = resources.getReportIconId()
        config.horizontalDotsIconId = resources.getHorizontalDotsIconId()
        config.isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
        // Zero is never a valid Android resource id.
        config.defaultIconImageDrawableId = 0
        // As a color int, zero is fully transparent.
        config.adLayoutBackgroundColor = 0
        return config
    }
}
