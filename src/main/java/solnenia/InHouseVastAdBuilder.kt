/*
 * Builds the model for the native_ad_in_house_vast layout in one chain on a new builder. It sets
 * the inline fields like BaseAdBuilder, plus a header block and the flavor-dependent custom stub
 * VAST state. It sets no overlay views, ignores the hint overlay flag and passes false to
 * withDoubleNativeRenderer. InHouseVastBrandedBuilder extends it and changes only the subtitle
 * style.
 */
package solnenia

import android.content.Context
import ads.bidding9.NativeResourcesModelBuilder
import ads3.AppFlavor
import ads3.NativeAdResourceIds
import co.briroto.x.R

open class InHouseVastAdBuilder : AdViewFactory<NativeResourcesModelBuilder>() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        // The custom stub VAST state is true when any of AppFlavor.isXshorts, isScrolla or
        // isShortn is true, and it is read again on each call. feedAdsLabelId supplies both the
        // default title text and the header text, so the two show the same string.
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
            .withLayout(R.layout.native_ad_in_house_vast)
            .withNeedCustomStubVastState(AppFlavor.isXshorts || AppFlavor.isScrolla || AppFlavor.isShortn)
            .withDefaultIconImageDrawableId(resources.projectIconId)
            .withTitleDefaultText(context.getString(resources.feedAdsLabelId))
            .withHeaderId(resources.headerTextId)
            .withHeaderText(context.getString(resources.feedAdsLabelId))
            .withHeaderStyleId(resources.textAppearance14_16rWhite60StyleId)
            .withHeaderIconImageDrawableId(resources.projectIconId)
            .withHeaderIconViewId(resources.avatarId)
            .withDoubleNativeRenderer(false)

            // Other
            .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            .withBackgroundColor(0)
            .withAdLayoutBackgroundColor(0)
    }
}
