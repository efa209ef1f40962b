/*
 * Produces the builder settings for a native ad in the free-scroll inline layout, with transparent
 * backgrounds and a stroked call-to-action button. Almost every value is copied straight from
 * NativeAdResourceIds. Only the icon corner radius and three strings are resolved through the
 * context, when create runs. ExtendedNativeAdFactory starts from this result and changes some of
 * its styling.
 */
package ads.nativeview.fullscreen

import android.content.Context
import android.graphics.Color
import ads3.NativeAdResourceIds
import ads.bidding9.NativeResourcesModelBuilder

/**
 * Holds no state, so one instance can serve any number of create calls, and each call starts from
 * a new NativeResourcesModelBuilder.
 */
class BaseNativeAdFactory : NativeAdFactory<NativeResourcesModelBuilder>() {
    /**
     * getDimension gives the corner radius as a float in pixels for the current display. The
     * header text and the title default text are both read from feedAdsLabelId. The double native
     * renderer is switched off, and isMaxNativeViewFixEnabled is passed through unchanged. An
     * unknown resource id makes the context lookups throw Resources.NotFoundException.
     */
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): NativeResourcesModelBuilder =
        NativeResourcesModelBuilder()
            .withLayout(resources.freeScrollInlineLayoutId)
            .withNativeAdLayoutId(resources.nativeAdContentFrameId)
            .withNativeRootId(resources.rootLayoutId)
            .withIconImageId(resources.iconId)
            .withIconCornerRadius(context.resources.getDimension(resources.iconCornerRadiusId))
            .withPrivacyInformationIconImageId(resources.privacyIconId)
            .withTitleId(resources.titleTextId)
            .withTitleDefaultText(context.getString(resources.feedAdsLabelId))
            .withSubtitleId(resources.subtitleId)
            .withSubtitleStyleId(resources.textAppearance11rW50StyleId)
            .withSubtitleText(context.getString(resources.subtitleTextId))
            .withTextId(resources.textId)
            .withTextStyleId(resources.textAppearance14rW75StyleId)
            .withRatingTextId(resources.ratingInfoId)
            .withRatingTextStyleId(resources.textAppearance11rDgStyleId)
            .withCallToActionId(resources.callToActionButtonId)
            .withCallToActionStyleId(resources.boldTextAppearanceStyleId)
            .withReportIconViewId(resources.reportIconId)
            .withReportIconDrawableRes(resources.horizontalDotsIconId)
            .withHeaderId(resources.headerTextId)
            .withHeaderText(context.getString(resources.feedAdsLabelId))
            .withHeaderStyleId(resources.textAppearance14_16rWhite60StyleId)
            .withHeaderIconImageDrawableId(resources.projectIconId)
            .withHeaderIconViewId(resources.avatarId)
            .withCallToActionDrawableId(resources.strokeButtonBackgroundId)
            .withDefaultIconImageDrawableId(resources.basicProjectIconId)
            .withDoubleNativeRenderer(false)
            .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            .withBackgroundColor(Color.TRANSPARENT)
            .withAdLayoutBackgroundColor(Color.TRANSPARENT)
}
