/*
 * Builds the view configuration for an ad shown with the double native renderer on the free-scroll
 * double VAST layout. It maps the ad's header, icon, title, subtitle, text, rating and
 * call-to-action views to their ids and text styles. It resolves the labels to strings through the
 * given context when the config is created. It also sets up the VAST overlay: background, a CTA
 * drawable and text, and an optional hint.
 */
package app.nativeads

import ads3.NativeAdResourceIds
import ads.bidding9.ExtendedAdViewConfig
import android.content.Context

public class OverlayConfigFactory : NativeRendererBase<ExtendedAdViewConfig>() {
    public override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean): ExtendedAdViewConfig {
        // Strings and dimensions are read from the context once, here, so the config keeps the
        // values of the configuration current at creation time.
        return ExtendedAdViewConfig(resources.freeScrollDoubleVastLayoutId).apply {
            this@apply.headerId = resources.headerTextId
            this@apply.headerText = context.getString(resources.feedAdsLabelId)
            this@apply.headerStyleId = resources.textAppearance14_16rWhite60StyleId
            this@apply.headerIconImageDrawableId = resources.projectIconId
            this@apply.headerIconViewId = resources.avatarId
            this@apply.nativeRootId = resources.rootLayoutId
            this@apply.privacyInformationIconImageId = resources.privacyIconId
            this@apply.iconImageId = resources.iconId
            this@apply.defaultIconImageDrawableId = resources.basicProjectIconId
            // getDimension converts the dimension resource into a pixel float for the current
            // display density.
            this@apply.iconCornerRadius = context.getResources().getDimension(resources.iconCornerRadiusId)
            this@apply.titleId = resources.titleTextId
            this@apply.titleStyleId = resources.textAppearance16bWStyleId
            this@apply.titleDefaultText = context.getString(resources.titleStringId)
            this@apply.subtitleId = resources.subtitleId
            this@apply.subtitleStyleId = resources.textAppearance11rW50StyleId
            this@apply.subtitleText = context.getString(resources.subtitleTextId)
            this@apply.textId = resources.textId
            this@apply.textStyleId = resources.captionTextAppearanceStyleId
            this@apply.withVastAdContainerId(resources.vastAdContainerId)
            this@apply.overlayGroupId = resources.vastOverlayGroupId
            this@apply.overlayBackgroundId = resources.backgroundOverlayId
            // Stored as a resolved color int, whereas overlayCtaDrawableId just below keeps the
            // resource id.
            this@apply.overlayBackgroundColorId = context.getColor(resources.overlayDarkColorId)
            this@apply.overlayCtaDrawableId = resources.backgroundActionPrimaryId
            this@apply.overlayCtaText = context.getString(resources.adCtaTextId)
            this@apply.overlayCtaStyleId = resources.textAppearance16bWStyleId
            // When the hint overlay is disabled, the hint drawable, style and text keep
            // ExtendedAdViewConfig's defaults.
            if (isHintOverlayEnabled) {
                this@apply.overlayHintDrawableId = resources.tapButtonIconId
                this@apply.overlayHintStyleId = resources.textAppearance16_18bW75StyleId
                this@apply.overlayHintText = context.getString(resources.vastCommentsCtaTextId)
            }
            this@apply.withVideoIconId(resources.videoIconId)
            this@apply.ratingTextId = resources.ratingInfoId
            this@apply.ratingTextStyleId = resources.textAppearance11rDgStyleId
            this@apply.callToActionId = resources.callToActionButtonId
            this@apply.reportIconDrawableRes = resources.horizontalDotsIconId
            this@apply.callToActionDefaultText = context.getString(resources.callToActionTextId)
            // These three renderer flags are always on for this factory. Only
            // isMaxNativeViewFixEnabled comes from the caller.
            this@apply.isHintDrawableOnTop = true
            this@apply.isKeepCallToAction = true
            this@apply.isDoubleNativeRenderer = true
            this@apply.isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
            // A color int of 0 is fully transparent ARGB, so neither the config nor the ad layout
            // paints its own background.
            this@apply.backgroundColor = 0
            this@apply.adLayoutBackgroundColor = 0
        }
    }
}
