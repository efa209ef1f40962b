/*
 * Builds the replies model for VAST prebid ads, adding an overlay with its own background color,
 * CTA and optional hint icon on top of the usual title, subtitle, rating and call-to-action setup.
 * Strings, the overlay color and the icon radius are resolved through the context while the model
 * is built. The configured builder is handed to RepliesRendererFactory.fullscreenRenderer by
 * AdRenderersProvider.
 */
package ads5

import android.content.Context
import android.graphics.Color
import ads.bidding9.NativeResourcesModelBuilder
import ads3.NativeAdResourceIds
import co.briroto.x.R

/**
 * Final, unlike DefaultRepliesAdBuilder.
 */
class VastRepliesAdBuilder : AdBuilder<NativeResourcesModelBuilder>() {

    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): NativeResourcesModelBuilder = NativeResourcesModelBuilder().apply {
        withLayout(R.layout.native_ad_replies_vast_prebid)
        // The root id here is rootLayoutId, whereas the default replies builder uses the content
        // frame id.
        withNativeRootId(resources.rootLayoutId)
        withPrivacyInformationIconImageId(resources.privacyIconId)
        withIconImageId(resources.iconId)
        withDefaultIconImageDrawableId(resources.projectIconId)
        // getDimension returns the radius already converted to pixels as a float.
        withIconCornerRadius(context.resources.getDimension(resources.iconCornerRadiusId))
        withTitleId(resources.titleTextId)
        withTitleStyleId(resources.textAppearance16bWStyleId)
        withTitleDefaultText(context.getString(resources.titleStringId))
        withSubtitleId(resources.subtitleId)
        withSubtitleStyleId(resources.textAppearance11rW50StyleId)
        withSubtitleText(context.getString(resources.subtitleTextId))
        withOverlayGroupId(resources.vastOverlayGroupId)
        withOverlayBackgroundId(resources.backgroundOverlayId)
        // The argument is the resolved color value from context.getColor, not the color resource
        // id.
        withOverlayBackgroundColorId(context.getColor(resources.overlayDarkColorId))
        withOverlayCtaId(resources.overlayCtaId)
        withOverlayCtaStyleId(resources.brownTextAppearanceStyleId)
        withOverlayCtaDrawableId(resources.backgroundActionPrimaryId)
        withOverlayCtaText(context.getString(resources.adCtaTextId))
        withOverlayHintId(resources.overlayHintId)
        // When the hint overlay is off, the hint view id is still set but no drawable is assigned
        // to it.
        if (isHintOverlayEnabled) {
            withOverlayHintDrawableId(resources.tapButtonIconId)
        }
        withRatingTextId(resources.ratingInfoId)
        withRatingTextStyleId(resources.textAppearance11rDgStyleId)
        withCallToActionId(resources.callToActionButtonId)
        withCallToActionStyleId(resources.textAppearance16_18bWStyleId)
        withCallToActionDrawableId(resources.strokeButtonBackgroundId)
        withCallToActionDefaultText(context.getString(resources.callToActionTextId))
        // These three switches are fixed to false whatever flags the caller passes.
        withHintDrawableOnTop(false)
        withKeepCallToAction(false)
        withDoubleNativeRenderer(false)
        withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
        withBackgroundColor(Color.TRANSPARENT)
        withAdLayoutBackgroundColor(Color.TRANSPARENT)
    }
}
