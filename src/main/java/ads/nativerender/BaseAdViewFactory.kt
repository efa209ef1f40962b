/*
 * Builds the view-binding setup for an inline native ad. Each view id, text style and default
 * string comes from the passed NativeAdResourceIds, and strings and the icon corner radius are
 * resolved through the given Context when create runs. FullscreenAdFactory calls this create, then
 * changes the text styles on the returned builder, so any field set here also reaches that
 * subclass unless it is replaced there.
 */
package ads.nativerender

import ads.bidding9.NativeResourcesModelBuilder
import ads3.NativeAdResourceIds
import android.content.Context
import android.graphics.Color

/**
 * Open so FullscreenAdFactory can reuse and restyle this setup.
 */
open class BaseAdViewFactory : NativeRenderer<NativeResourcesModelBuilder>() {

    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean,
                        isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        // A new builder is made on every call, so no two callers share one. getString and
        // getDimension throw Resources.NotFoundException for an absent id, and getDimension
        // returns pixels already scaled for display density.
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
                .withLayout(resources.inlineLayoutId)
                .withDefaultIconImageDrawableId(resources.projectIconId)
                .withTextStyleId(resources.blackTextAppearanceStyleId)
                .withTitleStyleId(resources.textAppearance14_16rWhite60StyleId)
                .withTitleDefaultText(context.getString(resources.feedAdsLabelId))
                .withCallToActionStyleId(resources.textAppearance16_18bW75StyleId)
                .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
                .withBackgroundColor(Color.TRANSPARENT)
                .withAdLayoutBackgroundColor(Color.TRANSPARENT)
    }
}
