/*
 * Builds the view configuration for one full-screen native ad layout by copying view, style,
 * drawable, string and color resource ids from a NativeAdResourceIds bundle into a new
 * ExtendedAdViewConfig. Strings, the overlay color and the icon corner radius are resolved through
 * the Context while the config is built, so those fields hold resolved values rather than resource
 * ids. Of the two boolean inputs, one decides whether the hint overlay fields are filled and the
 * other is copied straight onto the config.
 */
package ads.nativeview.fullscreen

import android.content.Context
import ads3.NativeAdResourceIds
import ads.bidding9.ExtendedAdViewConfig

/**
 * Produces a new ExtendedAdViewConfig on every create call, so callers never share state through
 * this factory.
 */
internal class FullScreenNativeConfigFactory : NativeAdFactory<ExtendedAdViewConfig>() {

    /**
     * Reads Context resources, so a Context with the current configuration should be passed to get
     * matching strings and dimensions.
     */
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean,
    ): ExtendedAdViewConfig {
        // The layout id is the only value the config constructor takes; every other field is
        // assigned after construction.
        val layoutId = resources.freeScrollVastLayoutId
        val config = ExtendedAdViewConfig(layoutId)
        config.headerId = resources.headerTextId
        config.headerText = context.getString(resources.feedAdsLabelId)
        config.headerStyleId = resources.textAppearance14_16rWhite60StyleId
        config.headerIconImageDrawableId = resources.projectIconId
        config.headerIconViewId = resources.avatarId
        config.nativeRootId = resources.rootLayoutId
        config.privacyInformationIconImageId = resources.privacyIconId
        config.iconImageId = resources.iconId
        config.defaultIconImageDrawableId = resources.basicProjectIconId
        // getDimension returns pixels scaled for screen density as a float, so a value of 8dp on a
        // density-2.0 screen becomes 16f.
        config.iconCornerRadius = context.resources.getDimension(resources.iconCornerRadiusId)
        config.titleId = resources.titleTextId
        config.titleStyleId = resources.textAppearance16bWStyleId
        config.titleDefaultText = context.getString(resources.titleStringId)
        config.subtitleId = resources.subtitleId
        config.subtitleStyleId = resources.textAppearance11rW50StyleId
        config.subtitleText = context.getString(resources.subtitleTextId)
        config.textId = resources.textId
        config.textStyleId = resources.captionTextAppearanceStyleId
        config.withVastAdContainerId(resources.vastAdContainerId)
        config.overlayGroupId = resources.vastOverlayGroupId
        config.overlayBackgroundId = resources.backgroundOverlayId
        // getColor resolves the resource to an ARGB int, so this field holds a color value, not a
        // resource id.
        config.overlayBackgroundColorId = context.getColor(resources.overlayDarkColorId)
        config.overlayCtaId = resources.overlayCtaId
        config.overlayCtaStyleId = resources.brownTextAppearanceStyleId
        config.overlayCtaDrawableId = resources.backgroundActionPrimaryId
        config.overlayCtaText = context.getString(resources.adCtaTextId)
        // The hint view id is set either way; only its drawable, style and text depend on the
        // flag.
        config.overlayHintId = resources.overlayHintId
        // When the flag is false the three hint fields keep whatever initial values
        // ExtendedAdViewConfig gives them.
        if (isHintOverlayEnabled) {
            config.overlayHintDrawableId = resources.swipeUpIconId
            config.overlayHintStyleId = resources.textAppearance16rYStyleId
            config.overlayHintText = context.getString(resources.vastAdHintTextId)
        }
        config.withVideoIconId(resources.videoIconId)
        config.ratingTextId = resources.ratingInfoId
        config.ratingTextStyleId = resources.textAppearance11rDgStyleId
        config.callToActionId = resources.callToActionButtonId
        config.callToActionStyleId = resources.textAppearance16_18bWStyleId
        config.callToActionDrawableId = resources.strokeButtonBackgroundId
        config.callToActionDefaultText = context.getString(resources.callToActionTextId)
        config.reportIconViewId = resources.reportIconId
        config.reportIconDrawableRes = resources.horizontalDotsIconId
        config.isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
        // A color int of 0 is fully transparent, so both backgrounds let the content behind them
        // show through.
        config.backgroundColor = 0
        config.adLayoutBackgroundColor = 0
        return config
    }
}
