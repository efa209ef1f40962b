/*
 * Builds the native ad setup for the free-scroll inline layout. It adds a header row with its own
 * icon, a report icon with a horizontal-dots drawable and a call-to-action background to the
 * fields the basic inline factory also sets. All ids and styles come from the passed
 * NativeAdResourceIds, and strings and the corner radius are resolved through the Context each
 * time create runs.
 */
package ads.nativerender

import ads.bidding9.NativeResourcesModelBuilder
import ads3.NativeAdResourceIds
import android.content.Context
import android.graphics.Color

/**
 * This class builds its setup from scratch rather than extending BaseAdViewFactory, so a change to
 * one does not carry over to the other.
 */
class ExtendedAdViewFactory : NativeRenderer<NativeResourcesModelBuilder>() {

    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean,
                        isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        // The feed-ads label is loaded twice, as header text and as the title fallback, so both
        // use the same string. The project icon goes to the header avatar view, while the ad icon
        // falls back to the basic project icon; BaseAdViewFactory uses the project icon for that
        // fallback.
        return NativeResourcesModelBuilder()
                .withNativeAdLayoutId(resources.nativeAdContentFrameId)
                .withNativeRootId(resources.rootLayoutId)
                .withPrivacyInformationIconImageId(resources.privacyIconId)
                .withIconImageId(resources.iconId)
                .withIconCornerRadius(context.resources.getDimension(resources.iconCornerRadiusId))
                .withTitleId(resources.titleTextId)
                .withSubtitleId(resources.subtitleId)
                .withSubtitleStyleId(resources.textAppearance11rW50StyleId)
                .withSubtitleText(context.getString(resources.subtitleTextId))
                .withTextId(resources.textId)
                .withRatingTextId(resources.ratingInfoId)
                .withRatingTextStyleId(resources.textAppearance11rDgStyleId)
                .withCallToActionId(resources.callToActionButtonId)
                .withLayout(resources.freeScrollInlineLayoutId)
                .withReportIconViewId(resources.reportIconId)
                .withReportIconDrawableRes(resources.horizontalDotsIconId)
                .withHeaderId(resources.headerTextId)
                .withHeaderText(context.getString(resources.feedAdsLabelId))
                .withHeaderStyleId(resources.textAppearance14_16rWhite60StyleId)
                .withTitleDefaultText(context.getString(resources.feedAdsLabelId))
                .withHeaderIconImageDrawableId(resources.projectIconId)
                .withHeaderIconViewId(resources.avatarId)
                .withDefaultIconImageDrawableId(resources.basicProjectIconId)
                .withDoubleNativeRenderer(false)
                .withTextStyleId(resources.blackTextAppearanceStyleId)
                .withCallToActionStyleId(resources.textAppearance16_18bW75StyleId)
                .withCallToActionDrawableId(resources.defaultButtonBackgroundId)
                .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
                .withBackgroundColor(Color.TRANSPARENT)
                .withAdLayoutBackgroundColor(Color.TRANSPARENT)
    }
}
