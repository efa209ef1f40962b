/*
 * Builds the configuration for a VAST native ad in the Nimbus free-scroll layout, whose layout id
 * goes into the builder's constructor. Besides the usual header, icon, title, subtitle, rating and
 * call-to-action slots, it wires an overlay group with its own background, call-to-action and
 * hint. What the hint shows depends on isHintOverlayEnabled. VastPrebidNativeAdFactory repeats
 * these settings for another layout.
 */
package ads.nativeview.fullscreen

import android.content.Context
import android.graphics.Color
import co.briroto.x.R
import ads3.NativeAdResourceIds
import ads.bidding9.NativeResourcesModelBuilder

class VastNimbusNativeAdFactory : NativeAdFactory<NativeResourcesModelBuilder>() {
    /**
     * apply returns the builder itself, so the result is the same object whatever each setter
     * returns. The settings reach the result only because the setters change that builder in
     * place.
     */
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): NativeResourcesModelBuilder = NativeResourcesModelBuilder(R.layout.native_ad_free_scroll_vast_nimbus)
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
            // Unlike the base and in-house factories, the title default text comes from
            // titleStringId rather than feedAdsLabelId.
            withTitleDefaultText(context.getString(resources.titleStringId))
            withSubtitleId(resources.subtitleId)
            withSubtitleStyleId(resources.textAppearance11rW50StyleId)
            withSubtitleText(context.getString(resources.subtitleTextId))
            withTextId(resources.textId)
            withTextStyleId(resources.captionTextAppearanceStyleId)
            withOverlayGroupId(resources.vastOverlayGroupId)
            withOverlayBackgroundId(resources.backgroundOverlayId)
            // This setter receives the color value already resolved by Context.getColor, not the
            // resource id.
            withOverlayBackgroundColorId(context.getColor(resources.overlayDarkColorId))
            withOverlayCtaId(resources.overlayCtaId)
            withOverlayCtaStyleId(resources.brownTextAppearanceStyleId)
            withOverlayCtaDrawableId(resources.backgroundActionPrimaryId)
            withOverlayCtaText(context.getString(resources.adCtaTextId))
            // The hint view id is always set. Its drawable, style and text are added only when
            // isHintOverlayEnabled is true, which is also the default inherited from
            // NativeAdFactory.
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
            // Only the two VAST free-scroll factories set a default call-to-action text.
            withCallToActionDefaultText(context.getString(resources.callToActionTextId))
            withReportIconViewId(resources.reportIconId)
            withReportIconDrawableRes(resources.horizontalDotsIconId)
            withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            withBackgroundColor(Color.TRANSPARENT)
            withAdLayoutBackgroundColor(Color.TRANSPARENT)
        }
}
