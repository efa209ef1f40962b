/*
 * Builds the configuration for a VAST native ad in the Prebid free-scroll layout, passing that
 * layout id to the builder's constructor. Its header, icon, title, subtitle, overlay, hint,
 * rating, call-to-action and report-icon settings match VastNimbusNativeAdFactory call for call.
 * Unlike that factory, it calls neither background color setter, so both keep whatever the builder
 * holds by default.
 */
package ads.nativeview.fullscreen

import android.content.Context
import co.briroto.x.R
import ads3.NativeAdResourceIds
import ads.bidding9.NativeResourcesModelBuilder

class VastPrebidNativeAdFactory : NativeAdFactory<NativeResourcesModelBuilder>() {
    /**
     * The block inside apply configures the builder through side effects, and apply hands back
     * that same builder as the result.
     */
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): NativeResourcesModelBuilder = NativeResourcesModelBuilder(R.layout.native_ad_free_scroll_vast_prebid)
        .apply {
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
            // The title default text comes from titleStringId, while the header text uses
            // feedAdsLabelId.
            withTitleDefaultText(context.getString(resources.titleStringId))
            withSubtitleId(resources.subtitleId)
            withSubtitleStyleId(resources.textAppearance11rW50StyleId)
            withSubtitleText(context.getString(resources.subtitleTextId))
            withTextId(resources.textId)
            withTextStyleId(resources.captionTextAppearanceStyleId)
            withOverlayGroupId(resources.vastOverlayGroupId)
            withOverlayBackgroundId(resources.backgroundOverlayId)
            // The overlay background setter receives a resolved color int from Context.getColor,
            // which needs API level 23 or newer.
            withOverlayBackgroundColorId(context.getColor(resources.overlayDarkColorId))
            withOverlayCtaId(resources.overlayCtaId)
            withOverlayCtaStyleId(resources.brownTextAppearanceStyleId)
            withOverlayCtaDrawableId(resources.backgroundActionPrimaryId)
            withOverlayCtaText(context.getString(resources.adCtaTextId))
            // Only the hint's drawable, style and text depend on isHintOverlayEnabled. The hint
            // view id is passed either way, so with the flag false the builder still gets the hint
            // view but no content for it.
            withOverlayHintId(resources.overlayHintId)
            if(isHintOverlayEnabled) {
                withOverlayHintDrawableId(resources.swipeUpIconId)
                withOverlayHintStyleId(resources.textAppearance16rYStyleId)
                withOverlayHintText(context.getString(resources.vastAdHintTextId))
            }
            withRatingTextId(resources.ratingInfoId)
            withRatingTextStyleId(resources.textAppearance11rDgStyleId)
            withCallToActionId(resources.callToActionButtonId)
            withCallToActionStyleId(resources.textAppearance16_18bWStyleId)
            withCallToActionDrawableId(resources.strokeButtonBackgroundId)
            // The default call-to-action label comes from callToActionTextId, and the button
            // background comes from strokeButtonBackgroundId.
            withCallToActionDefaultText(context.getString(resources.callToActionTextId))
            withReportIconViewId(resources.reportIconId)
            withReportIconDrawableRes(resources.horizontalDotsIconId)
            withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
        }
}
