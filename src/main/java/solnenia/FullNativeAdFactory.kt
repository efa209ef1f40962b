package solnenia

import ads3.AppFlavor
import ads3.NativeAdResourceIds
import ads.bidding9.ExtendedAdViewConfig
import android.content.Context
import android.graphics.Color

class FullNativeAdFactory : AdViewFactory<ExtendedAdViewConfig>() {
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): ExtendedAdViewConfig {
        // The layout comes from resources.doubleVastLayoutId. Every string, color and dimension
        // below is looked up now from the given context.
        val config = ExtendedAdViewConfig(resources.doubleVastLayoutId)
        config.apply {
            setHeaderTextId(resources.headerTextId)
            setHeaderText(context.getString(resources.feedAdsLabelId))
            setHeaderStyleId(resources.textAppearance14_16rWhite60StyleId)
            setHeaderIconImageDrawableId(resources.projectIconId)
            setHeaderIconViewId(resources.avatarId)
            setNativeRootId(resources.rootLayoutId)
            setPrivacyInformationIconImageId(resources.privacyIconId)
            setIconImageId(resources.iconId)
            setDefaultIconImageDrawableId(resources.basicProjectIconId)
            setIconCornerRadius(context.resources.getDimension(resources.iconCornerRadiusId))
            setTitleId(resources.titleTextId)
            setTextStyleId(resources.textAppearance16bWStyleId)
            setTitleDefaultText(context.getString(resources.titleStringId))
            setSubtitleId(resources.subtitleId)
            setSubtitleStyleId(resources.textAppearance11rW50StyleId)
            setSubtitleText(context.getString(resources.subtitleTextId))
            setTextId(resources.textId)
            setTextStyleId(resources.boldTextAppearanceStyleId)
            setVastAdContainerId(resources.vastAdContainerId)
            setVastOverlayGroupId(resources.vastOverlayGroupId)
            setBackgroundOverlayId(resources.backgroundOverlayId)
            // Passes the resolved color value, not the resource id.
            setOverlayDarkColor(context.getColor(resources.overlayDarkColorId))
            setBackgroundActionPrimaryId(resources.backgroundActionPrimaryId)
            setAdCtaText(context.getString(resources.adCtaTextId))
            setOverlayHintId(resources.overlayHintId)
            // When the hint overlay is disabled, the tap icon, its text style and the comments CTA
            // text are never set.
            takeIf { isHintOverlayEnabled }?.apply {
                setTapButtonIconId(resources.tapButtonIconId)
                setTextAppearance16rYStyleId(resources.textAppearance16rYStyleId)
                setVastCommentsCtaText(context.getString(resources.vastCommentsCtaTextId))
            }
            setVideoIconId(resources.videoIconId)
            setRatingInfoId(resources.ratingInfoId)
            setTextAppearance11rDgStyleId(resources.textAppearance11rDgStyleId)
            // True only when the app flavor is Xshorts, Scrolla or Shortn.
            setShortsFlavor(AppFlavor.isXshorts || AppFlavor.isScrolla || AppFlavor.isShortn)
            setCallToActionButtonId(resources.callToActionButtonId)
            setTextAppearance16_18bWhite60StyleId(resources.textAppearance16_18bWhite60StyleId)
            setCallToActionText(context.getString(resources.callToActionTextId))
            // These flags and the transparent backgrounds are fixed and do not depend on the
            // arguments.
            setHintDrawableOnTop(true)
            setKeepCallToAction(true)
            setDoubleNativeRenderer(true)
            setMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            setBackgroundColor(Color.TRANSPARENT)
            setAdLayoutBackgroundColor(Color.TRANSPARENT)
        }
        return config
    }
}
