/*
 * Configures the native ad for the in-house VAST layout, which is fixed to
 * R.layout.native_ad_in_house_vast rather than taken from NativeAdResourceIds. Like the base
 * factory, it fills the icon, title, subtitle, text, rating, header and report-icon slots and
 * keeps both backgrounds transparent. Unlike the base factory, it also sets a title style, uses
 * projectIconId as the default icon and sets no call-to-action background drawable.
 */
package ads.nativeview.fullscreen

import android.content.Context
import android.graphics.Color
import co.briroto.x.R
import ads3.NativeAdResourceIds
import ads.bidding9.NativeResourcesModelBuilder

class InHouseVastNativeAdFactory : NativeAdFactory<NativeResourcesModelBuilder>() {
    /**
     * The header icon drawable and the default icon both use projectIconId. The header text and
     * the title default text both read feedAdsLabelId. The context lookups throw
     * Resources.NotFoundException for an unknown id.
     */
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): NativeResourcesModelBuilder = NativeResourcesModelBuilder()
        .withLayout(R.layout.native_ad_in_house_vast)
        .withNativeAdLayoutId(resources.nativeAdContentFrameId)
        .withNativeRootId(resources.rootLayoutId)
        .withPrivacyInformationIconImageId(resources.privacyIconId)
        .withIconImageId(resources.iconId)
        .withIconCornerRadius(context.resources.getDimension(resources.iconCornerRadiusId))
        .withTitleId(resources.titleTextId)
        .withSubtitleId(resources.subtitleId)
        .withSubtitleStyleId(resources.textAppearance11rW50StyleId)
        .withTextId(resources.textId)
        .withRatingTextId(resources.ratingInfoId)
        .withRatingTextStyleId(resources.textAppearance11rDgStyleId)
        .withCallToActionId(resources.callToActionButtonId)
        .withTextStyleId(resources.blackTextAppearanceStyleId)
        .withTitleStyleId(resources.textAppearance14_16rWhite60StyleId)
        .withCallToActionStyleId(resources.textAppearance16_18bW75StyleId)
        .withDefaultIconImageDrawableId(resources.projectIconId)
        .withTitleDefaultText(context.getString(resources.feedAdsLabelId))
        .withSubtitleText(context.getString(resources.subtitleTextId))
        .withHeaderId(resources.headerTextId)
        .withHeaderText(context.getString(resources.feedAdsLabelId))
        .withHeaderStyleId(resources.textAppearance14_16rWhite60StyleId)
        .withHeaderIconImageDrawableId(resources.projectIconId)
        .withHeaderIconViewId(resources.avatarId)
        .withDoubleNativeRenderer(false)
        .withReportIconViewId(resources.reportIconId)
        .withReportIconDrawableRes(resources.horizontalDotsIconId)
        .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
        .withBackgroundColor(Color.TRANSPARENT)
        .withAdLayoutBackgroundColor(Color.TRANSPARENT)
}
