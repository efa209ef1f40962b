/*
 * Builds the model for a double-VAST native ad: an ExtendedAdViewConfig on
 * resources.doubleVastLayoutId, filled with view ids, text styles, default strings and overlay
 * settings from the resource bundle. It sets the same fields as NimbusDoubleVastAdFactory, plus a
 * VAST ad container id and a video icon id. Strings, colors and dimensions are read through
 * context, so a missing resource id fails while the model is being built, before any ad is shown.
 */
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
        // The with calls inside apply run on config, and their return values are discarded. Each
        // call must therefore change config itself for the returned config to carry the setting.
        val config = ExtendedAdViewConfig(resources.doubleVastLayoutId)
        config.apply {
            withHeaderId(resources.headerTextId)
            withHeaderText(context.getString(resources.feedAdsLabelId))
            withHeaderStyleId(resources.textAppearance14_16rWhite60StyleId)
            withHeaderIconImageDrawableId(resources.projectIconId)
            withHeaderIconViewId(resources.avatarId)
            withNativeRootId(resources.rootLayoutId)
            withPrivacyInformationIconImageId(resources.privacyIconId)
            withIconImageId(resources.iconId)
            withDefaultIconImageDrawableId(resources.basicProjectIconId)
            withIconCornerRadius(context.resources.getDimension(resources.iconCornerRadiusId))
            withTitleId(resources.titleTextId)
            withTitleStyleId(resources.textAppearance16bWStyleId)
            withTitleDefaultText(context.getString(resources.titleStringId))
            withSubtitleId(resources.subtitleId)
            withSubtitleStyleId(resources.textAppearance11rW50StyleId)
            withSubtitleText(context.getString(resources.subtitleTextId))
            withTextId(resources.textId)
            withTextStyleId(resources.boldTextAppearanceStyleId)
            withVastAdContainerId(resources.vastAdContainerId)
            withOverlayGroupId(resources.vastOverlayGroupId)
            withOverlayBackgroundId(resources.backgroundOverlayId)
            // Receives a color already resolved to an int by context.getColor, not a color
            // resource id.
            withOverlayBackgroundColorId(context.getColor(resources.overlayDarkColorId))
            withOverlayCtaDrawableId(resources.backgroundActionPrimaryId)
            withOverlayCtaText(context.getString(resources.adCtaTextId))
            withOverlayHintId(resources.overlayHintId)
            // takeIf yields config when the hint overlay is enabled and null otherwise. With the
            // overlay off, the hint drawable, style and text stay unset, while the hint view id
            // above is still set.
            takeIf { isHintOverlayEnabled }?.apply {
                withOverlayHintDrawableId(resources.tapButtonIconId)
                withOverlayHintStyleId(resources.textAppearance16rYStyleId)
                withOverlayHintText(context.getString(resources.vastCommentsCtaTextId))
            }
            withVideoIconId(resources.videoIconId)
            withRatingTextId(resources.ratingInfoId)
            withRatingTextStyleId(resources.textAppearance11rDgStyleId)
            // True only when AppFlavor.isXshorts, isScrolla or isShortn holds; every other flavor
            // gets false.
            withNeedCustomStubVastState(AppFlavor.isXshorts || AppFlavor.isScrolla || AppFlavor.isShortn)
            withCallToActionId(resources.callToActionButtonId)
            withCallToActionStyleId(resources.textAppearance16_18bWhite60StyleId)
            withCallToActionDefaultText(context.getString(resources.callToActionTextId))
            withHintDrawableOnTop(true)
            withKeepCallToAction(true)
            withDoubleNativeRenderer(true)
            // This is the only setting taken from the caller's last flag. The helpers in
            // AdViewFactory pass it through from their own argument.
            withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            withBackgroundColor(Color.TRANSPARENT)
            withAdLayoutBackgroundColor(Color.TRANSPARENT)
        }
        return config
    }
}
